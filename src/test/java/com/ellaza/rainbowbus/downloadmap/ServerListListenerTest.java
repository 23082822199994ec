package com.ellaza.rainbowbus.downloadmap;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the pack list (pack.jsn) becomes the screen's server list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListListenerTest {

	private static String pack(String name, String file) {
		return "{\"name\":\"" + name + "\",\"files\":[\"a.mvf\",\"" + file + ".pvf\",\"" + file + ".zip\"],"
				+ "\"urls\":[\"u0\",\"http://h/" + file + ".pvf\",\"http://h/" + file + ".zip\"],"
				+ "\"versions\":[\"Mapbar1\",\"Mapbar2012.07.05\",\"Mapbar2012.05.29\"],\"datalens\":[1,200,300]}";
	}

	@Test
	public void packsAfterAByteOrderMarkSplitIntoCitiesAndBaseData() {
		MapDownloadManager.reset();
		String json = "[" + pack("虹城", "hongcheng") + "," + pack("中国", "all") + ","
				+ pack("基础数据", "base") + "," + pack("外面", "../out") + "]";
		byte[] text = json.getBytes(StandardCharsets.UTF_8);
		byte[] content = new byte[text.length + 3];
		content[0] = (byte) 0xef;
		content[1] = (byte) 0xbb;
		content[2] = (byte) 0xbf;
		System.arraycopy(text, 0, content, 3, text.length);

		new ServerListListener(RuntimeEnvironment.getApplication(), false).onResponse(200, "OK", content);

		assertEquals(2, MapDownloadManager.getServerMapList().size());
		DownloadItem country = (DownloadItem) MapDownloadManager.getServerMapList().get(0);
		assertEquals("all.zip", country.getFileName());
		assertEquals(300, country.getSize());
		assertEquals(20120529, country.getVersion());
		DownloadItem city = (DownloadItem) MapDownloadManager.getServerMapList().get(1);
		assertEquals("虹城", city.getTitle());
		assertEquals("http://h/hongcheng.pvf", city.getDownloadUrl());
		assertEquals(20120705, city.getVersion());
		assertEquals("base.pvf", MapDownloadManager.baseMapItem.getFileName());
	}
}
