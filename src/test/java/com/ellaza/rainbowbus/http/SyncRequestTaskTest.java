package com.ellaza.rainbowbus.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SyncRequestTask against a server that takes the connection and never answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRequestTaskTest {

	@Test
	public void silentServerEndsInReadTimeout() throws Exception {
		String server = System.getProperty("rainbowbus.server");
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("rainbowbus.server", "http://127.0.0.1:" + silent.getLocalPort());
			final Exception[] error = new Exception[1];
			SyncRequestTask task = new SyncRequestTask(null, "http://bus.example/x?a=1", null, new ResultCallback() {
				@Override
				public void onSuccess(Object result) {
				}

				@Override
				public void onError(Exception exception) {
					error[0] = exception;
				}
			}, true);
			task.socketTimeout = 1000;
			Thread run = new Thread(task);
			run.setDaemon(true);
			run.start();
			run.join(10000);
			assertFalse("request still waiting", run.isAlive());
			assertEquals("网络读取超时", error[0].getMessage());
		} finally {
			System.setProperty("rainbowbus.server", server);
		}
	}
}
