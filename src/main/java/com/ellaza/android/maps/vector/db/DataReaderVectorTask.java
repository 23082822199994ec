/*
 * Downloads one vector tile URL and hands its bytes to GLMap.invokeCallback. The URL prefix fixes
 * a layer id that selects the DataReaderVector cache. run first tries that cache: a hit goes
 * straight to the callback, and is evicted if the callback returns false. On a miss it fetches
 * over HTTP, through a carrier WAP proxy when the APN asks for one, validates layer 0 data with
 * checkContents, and reports code 0 with data or code 1 with null. Only data the callback accepted
 * is cached. The task stays registered with its parent downloader until run ends.
 */
package com.ellaza.android.maps.vector.db;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellaza.android.maps.GLMapRenderer;
import com.ellaza.android.maps.net.ConnectedReceiver;
import com.ellaza.android.maps.util.Configs;
import com.ellaza.map.GLMap;
import com.ellaza.map.MapURLDownloader;
import com.ellaza.map.URLTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * DataReaderVectorTask: 读取任务
 */
public class DataReaderVectorTask extends URLTask {
	public static boolean USECACHE = true;
	/**
	 * Masks for the first byte of each block: the low three bits give the record type, and bit
	 * 0x08 selects 3-byte coordinates.
	 */
	public static int DIMENSION_MASK = 0x07;
	public static int PRECISION_MASK = 0x08;
	public static Object SyncObject = new Object();
	/**
	 * This prefix is swapped for Configs.imgCurrentHost when building the URL actually sent.
	 */
	private static final String DEFAUT_HOST = "http://wimg1.tiles.example";
	private static final String BASE_HOST = "http://wimg1.tiles.example/kvf/";
	private static final String V3D_HOST = "http://wimg1.tiles.example/kvf/v3d/";
	private static final String TMC_HOST = "http://wimg1.tiles.example/kvf/tmc/";
	private boolean isUseProxy = false;
	private String PROXY_IP = "10.0.0.172";
	private ConnectedReceiver mConnectedReceiver;
	private ConnectivityManager mConnMgr;
	private int iLayer = -1;
	public String urlsend;
	private boolean bdone = false;

	public DataReaderVectorTask(String url_, long offset_, long endOffset_,
			MapURLDownloader parent_) {
		super(url_, offset_, endOffset_, parent_);
		// V3D and TMC are tested before BASE because both start with BASE_HOST; otherwise they
		// would be filed as layer 0. An unmatched URL leaves iLayer -1 and urlsend null, so the
		// cache is bypassed and the raw URL is fetched.
		if(url_.startsWith(V3D_HOST))
		{
			iLayer = 2;
			urlsend = url.replace(DEFAUT_HOST, Configs.imgCurrentHost);
		}
		else
		if(url_.startsWith(TMC_HOST))
		{
			iLayer = 3;
			urlsend = url.replace(DEFAUT_HOST, Configs.imgCurrentHost);
		}
		else if(url_.startsWith(BASE_HOST))
		{
			iLayer = 0;
			urlsend = url.replace(DEFAUT_HOST, Configs.imgCurrentHost);
		}
		
		// Supplies the ConnectivityManager that checkNetInfo queries before each connection.
		mConnectedReceiver = ConnectedReceiver.getInstance(GLMapRenderer.getContext());
		mConnMgr = mConnectedReceiver.getConnectivityManager();
	}
	
	/**
	 * 校验下载的数据是否有效
	 */
	public static boolean checkContents(byte[] bBlock_) {
		// Walks a chain of blocks, each with a flag byte, two skipped bytes, a 2-byte
		// little-endian length and its records. It returns true only when the chain is walked
		// without a declared length passing the array end. Null or empty input, or any
		// out-of-range read, gives false.
		boolean bRet = false;
		try {
			if (bBlock_ != null && bBlock_.length > 0) {
				int nOffsetBlock = 0;
				int nOffset = 0;
				int nExtendFlag = 0; //扩展位标志
				int nFormat = 0; //扩展字段标志
				int nTypeX = 0; //类型编码
				int nRecordNum = 0; //节点数据长度
				int nDelta = 0; //数据存储位

				while(nOffsetBlock < bBlock_.length)
				{
					//扩展位标志
					nExtendFlag = bBlock_[nOffsetBlock++] & 0xFF;
					//坐标精度
					nFormat = ((PRECISION_MASK & nExtendFlag) != 0)
							? 1
							: 0;
					//坐标位数
					nDelta = (nFormat == 0) ? 2 : 3;
					//解析字段
					nFormat = (nExtendFlag & 0x00F0);
					//维度标志
					nTypeX = (nExtendFlag & 0x0F) & DIMENSION_MASK;
					//跳过两个字节
					nOffsetBlock += 2;
					//节点数据长度，低位在前
					nRecordNum = (bBlock_[nOffsetBlock++]&0xFF)
							+(bBlock_[nOffsetBlock++]&0xFF)*256;
					//计算下一同层节点的位置
	                nOffset = nOffsetBlock + nRecordNum;
	                //判断是否超出区间
	                if(nOffset>bBlock_.length)
	                {
	                	// A block whose declared length runs past the buffer end rejects the whole
	                	// payload.
	                	bRet = false;
	                	return bRet;
	                }
	            	//数据存储形式
	                while(nOffsetBlock < nOffset && nOffsetBlock < bBlock_.length)
	                {
	                	nOffsetBlock++; //数据编号
	                	// Type 2 skips two bytes, then reads a point count and skips count*nDelta
	                	// bytes plus the count byte; e.g. count 5 with nDelta 2 moves 11 bytes
	                	// past the count position.
	                	if(nTypeX == 2)
	                	{
	                		nOffsetBlock += 2;
	                		nOffsetBlock = (bBlock_[nOffsetBlock]&0xFF)*nDelta + nOffsetBlock + 1; //分组点数
	                	}
	                	else if(nTypeX == 1)
	                	{
	                		// Type 1 handles points like type 2, then skips a length-prefixed
	                		// extra field when the flag's high nibble is set.
	                		nOffsetBlock += 2;
	                		nOffsetBlock = (bBlock_[nOffsetBlock]&0xFF)*nDelta + nOffsetBlock + 1;
	                		
	                		if(nFormat!=0)
	                		{
	                			nOffsetBlock = (bBlock_[nOffsetBlock]&0xFF) + nOffsetBlock + 1;
	                		}
	                	}
	                	else if(nTypeX == 0)
	                	{
	                		// Type 0 is a fixed two bytes plus one coordinate, followed by the
	                		// same optional length-prefixed field.
	                		nOffsetBlock +=2 + nDelta;
	                		if(nFormat!=0)
	                		{
	                			nOffsetBlock = (bBlock_[nOffsetBlock]&0xFF) + nOffsetBlock + 1;
	                		}
	                	}
	                	else
	                	{
	                		// An unknown type skips the rest of the block.
	                		nOffsetBlock = nOffset;
	                	}
	                }
				}
				
				bRet = true;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			bRet = false;
			e.printStackTrace();
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 校验网络类型
	 */
	private void checkNetInfo(){
		NetworkInfo info = mConnMgr.getActiveNetworkInfo();
		if (info != null) {
			int netType = info.getType();
			if(netType == ConnectivityManager.TYPE_MOBILE){
				String apn = info.getExtraInfo();
				if(apn != null){
					apn = apn.toLowerCase();
					if(apn.indexOf("cmwap") != -1){//中国移动
						isUseProxy = true;
					}else if(apn.indexOf("ctwap") != -1){//中国电信
						isUseProxy = true;
						PROXY_IP = "10.0.0.200";
					}else if(apn.indexOf("3gwap") != -1){//中国联通
						isUseProxy = true;
					}
				}
			}
		}
	}
	
	/**
	 * 获得URL链接
	 */
	private HttpURLConnection getURLConnection(String url) throws IOException {
		checkNetInfo();
		HttpURLConnection conn = null;
		if(isUseProxy){
			Proxy proxy=new Proxy(Proxy.Type.HTTP,new InetSocketAddress(PROXY_IP,80)); 
			conn = (HttpURLConnection)new URL(url).openConnection(proxy); 
		}else{
			conn = (HttpURLConnection)new URL(url).openConnection();
		}
		return conn;
	}
	
	@Override
	public void run() {
		mParent.addDownloadingTask(this);
		// State 1 ends the task at once with no fetch or callback, though it still registers and
		// then unregisters itself with the parent.
		if(state == 1)
		{
			state = 3;
			//remove from task list
			mParent.removeDownloadingTask(this);
			return;
		}
		state = 2;
		byte[] data = null;
		HttpURLConnection conn = null;
		boolean bResult = false;
		if(USECACHE)
		{
		    synchronized(DataReaderVector.SyncObject){
			    // The cache key is the original url, not urlsend, so entries stay valid when the
			    // chosen host changes.
			    data = DataReaderVector.get(iLayer, url);
		    }
		}
		if(data != null)
		{
			synchronized(GLMap.SyncObject){
			    // GLMap.SyncObject serializes callbacks across all download threads.
			    bResult = GLMap.invokeCallback(0, userData, url, data, callback);
			}
		    data = null;
		    // A rejected cached payload is deleted so that the next request fetches it again.
		    if(!bResult){
				//说明回调失败，从缓存里面删除
				synchronized(DataReaderVector.SyncObject){
					DataReaderVector.remove(iLayer, url);
				}
			}
		}
		else
		{
			try {
				// urlsend is null only for URLs that matched no known prefix.
				if(urlsend != null)
					conn = getURLConnection(urlsend);
				else
					conn = getURLConnection(url);

					conn.setConnectTimeout(10000);// 超过10秒连接失败
					conn.setReadTimeout(10000);// 超过10秒读取失败
					// Any non-200 response leaves data null, so the failure callback follows.
					if (conn.getResponseCode() == 200) // 联网成功
					{
						InputStream httpStream = conn.getInputStream();
						int nReadLen = -1;
						// Collects the body in 1 KB reads into a growing buffer.
						ByteArrayBuffer send = new ByteArrayBuffer(1024);
						byte[] read_buffer = new byte[1024];
						while ((nReadLen = httpStream.read(read_buffer)) != -1) {
							send.append(read_buffer, 0, nReadLen);
						}
						httpStream.close();
	
						data = send.toByteArray();
						send = null;
					}
				
			} catch (MalformedURLException e) {				
			} catch (IOException e) {				
			} catch (Exception e) {				
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				// Only layer 0 payloads are checked; other layers reach the callback unvalidated.
				if(iLayer == 0 && !checkContents(data)){
					data = null;
				}
			    synchronized(GLMap.SyncObject){
				    if (data != null) {
				    	bResult = GLMap.invokeCallback(0,
				    			userData, url, data, callback);
				    }
				    else {
				        // Code 1 with null data reports failure, whether the fetch or the
				        // validation failed.
				        GLMap.invokeCallback(1, userData,
					      	url, null, callback);
				    }
			    }
				
			    //数据有效的情况下，才加入缓存
			    if(USECACHE && bResult){
				    synchronized(DataReaderVector.SyncObject){
					     DataReaderVector.put(iLayer, url, data);
				    }
			   }
			}
		}
		// Reached on both the cache-hit and network paths, so the task always leaves the parent's
		// downloading list.
		state = 3;
		mParent.removeDownloadingTask(this);
	}
}
