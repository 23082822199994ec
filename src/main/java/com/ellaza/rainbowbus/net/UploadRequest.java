/*
 * Sends one multipart POST to the API. Each RequestParam becomes a UTF-8 text part. The image, if
 * it exists on disk, is attached as "icon" when a token is set, and the token also goes in a
 * "token" header; otherwise the image is attached as "imgFile". A 200 body is parsed and the
 * result goes to onSuccess; other statuses and exceptions become ApiResponseException codes. Those
 * go to onFailure when notifyOnFailure is true and a callback exists.
 */
package com.ellaza.rainbowbus.net;

import android.content.Context;

import com.ellaza.rainbowbus.error.ApiResponseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 接口网络请求,继承NetworkTask对请求过程做了完整封装
 */
public class UploadRequest extends NetworkTask {

	/**
	 * Shut down at the end of run, so each UploadRequest's client serves a single run.
	 */
	DefaultHttpClient httpClient;
	List params=null;
	/**
	 * A path that does not exist on disk is skipped, and only the text parts are sent.
	 */
	private File imageFile=null;
	//不为空时作为请求头token发送，图片以icon字段上传
	private String token=null;
	
	//当请求出现异常时是否回调  true--回调    false-不回调
	private boolean notifyOnFailure = true;
	NetworkState proxy ;


	/**
	 * 构造函数
	 * @param parser  返回解析器
	 * @param url   上传Url
	 * @param params 上传参数	
	 * @param callback	 上传数据回调方法
	 * @param context	上下文
	 * @param imageFile 图片文件
	 */
	public UploadRequest(ResponseParser parser, String url, List params,
			ResultCallback callback,Context context ,File imageFile) {
		this.parser = parser;
		this.url = url;
		this.imageFile=imageFile;
		this.params = params;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (proxy == null) {
			proxy = new NetworkState(context);
		}
	}
	/**
	 * 
	 * @param parser 解析数据
	 * @param url  上传Url
	 * @param params 上传参数
	 * @param callback 上传数据回调方法
	 * @param context  上下文
	 * @param imageFile 图片文件
	 * @param token 请求头中的token
	 */
	public UploadRequest(ResponseParser parser, String url, List params,
			ResultCallback callback,Context context ,File imageFile,String token) {
		this.parser = parser;
		this.url = url;
		this.imageFile=imageFile;
		this.params = params;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (proxy == null) {
			proxy = new NetworkState(context);
		}
		// With a null token this behaves like the constructor without one.
		this.token=token;
	}

	/**
	 * Takes no token, so the image is always sent as "imgFile".
	 */
	public UploadRequest(ResponseParser parser, String url, List params,
			ResultCallback callback,Context context ,File imageFile, boolean notifyOnFailure) {
		this.parser = parser;
		this.url = url;
		this.imageFile=imageFile;
		this.params = params;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (proxy == null) {
			proxy = new NetworkState(context);
		}
		this.notifyOnFailure = notifyOnFailure;
	}
	@Override
	public void run() {
		ApiResponseException error = null;
		try {
			HttpPost httppost = new HttpPost(com.ellaza.rainbowbus.http.HttpTask.serverUrl(url));
			// Connect and read limits of 10000 ms each; running past either ends in code 6.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
			MultipartEntity multipart = new MultipartEntity();
			if(params!=null&&params.size()>0){
				for (Iterator iterator = params.iterator(); iterator.hasNext();) {
					RequestParam rp = (RequestParam) iterator.next();
					String value=rp.getValue();
					// A null value is sent as an empty part rather than being handed to
					// StringBody.
					if(value==null){
						value="";
					}
					multipart.addPart(rp.getName(), new StringBody(value,Charset.forName("UTF-8")));
				}
			}
			if(this.token!=null){
				httppost.setHeader("token",this.token);
			}
			// Example: with token "abc" and an existing file, the request carries header token:
			// abc and a part named "icon" typed image/png.
			FileBody fileBody = new FileBody(imageFile,"image/png"); 
        	if (fileBody.getFile().exists()) {
        		if(this.token!=null){
            		multipart.addPart("icon", fileBody);
        		}else{   			
            		multipart.addPart("imgFile", fileBody);
        		}
			}
    		httppost.setEntity(multipart);
			// Captured before execute and passed to the parser as the request URL.
			String requestUrl=httppost.getURI().toString();
			HttpResponse response = httpClient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				response.getEntity().writeTo(baos);
				// Unlike ApiRequest, parser is called without a null check, so it must be set.
				Object temp = parser.parse(baos, params, requestUrl);
				if (callback != null&&temp!=null) {
					callback.onSuccess(temp);
				}else if(temp==null||"".equals(temp.toString())){
					error = new ApiResponseException(8, "网络连接异常");
				}
			}else{
				// The message is just the status number, for example "500".
				error = new ApiResponseException(8, ""+statusCode);
			}
		}catch (IllegalArgumentException e) {
			error = new ApiResponseException(8, "参数错误");
		}catch (ConnectTimeoutException e) {
			error = new ApiResponseException(6, "网络连接超时");
		} catch (SocketTimeoutException e) {
			error = new ApiResponseException(6, "网络读取超时");
		} catch (UnsupportedEncodingException e) {
			error = new ApiResponseException(6, "编码错误");
		} catch(HttpHostConnectException e) {
			error = new ApiResponseException(2, "网络连接异常");
		} catch (ClientProtocolException e) {
			error = new ApiResponseException(7, "客户端协议异常");
			 e.printStackTrace();
		} catch (IOException e) {
			error = new ApiResponseException(8, "网络连接异常");
			 e.printStackTrace();
		} finally {
			// Runs on every path, including success, before any failure is reported.
			httpClient.getConnectionManager().shutdown();
			// Unlike ApiRequest, a null callback is checked here before onFailure is called.
			if(error!=null&&notifyOnFailure&&callback!=null){
				callback.onFailure(error);
			}
		}
		// The base run() is empty.
		super.run();
	}
}
