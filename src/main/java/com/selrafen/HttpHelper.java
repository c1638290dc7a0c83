/*
 * Performs the HTTP calls with 30-second connect and 60-second read timeouts: a GET for ad bodies,
 * a POST with a raw body and a POST with form fields. Each method returns the response stream on
 * status 200 and null otherwise. Failures are reported through AdUtils.notifyConnectFailed with
 * the status code or exception message instead of being thrown. The POST methods read the whole
 * body into memory, so the caller can read it after the client is shut down.
 */
package com.selrafen;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问操作帮助类，用于类似网络资源访问。
 * 
 */
public final class HttpHelper {	
	/**
	 * GET请求网络资源。
	 * @param aUrl
	 * 接口路径
	 * @return
	 * 返回获取到网络资源的输入流
	 */
	public static InputStream getStream(String aUrl) {
		AdUtils.logDebug("requestBody..." + aUrl);
		InputStream inputStream = null;
		try {
			URL url = null;
			// Only the last path segment is URL-encoded, so a path ending in /my ad.xml requests
			// /my+ad.xml while earlier slashes are kept. A string with no slash makes substring
			// throw, which is caught and returns null.
			int index = aUrl.lastIndexOf("/");
			url = new URL(aUrl.substring(0, index) + "/"
					+ URLEncoder.encode(aUrl.substring(index + 1)));
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			// The cast requires an http or https URL; any other scheme throws ClassCastException,
			// which is caught below.
			int code = ((HttpURLConnection) conn).getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {			
				inputStream = ((HttpURLConnection) conn).getInputStream();
			} else {
				AdUtils.notifyConnectFailed(String.valueOf(code));
			}
		} catch (Exception e) {
			e.printStackTrace();
			AdUtils.notifyConnectFailed(String.valueOf(e.getMessage()));
		}
		return inputStream;
	}
	
	/**
	 * Post请求网络资源。
	 * @param url
	 * 接口路径
	 * @param body
	 * 接口参数
	 * @return
	 * 返回获取到网络资源的输入流
	 */
	public static InputStream postString(String url,String body){
		InputStream inputStream = null;
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 60000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		try {
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost post = new HttpPost(url);
			StringEntity se;
			// A null body sends an empty POST with no Content-Type header.
			if (body != null) {
				// 请求body
				se = new StringEntity(body, HTTP.UTF_8);
				post.setEntity(se);
				post.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
			}
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// 关闭连接前读完响应体
				inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
				client.getConnectionManager().shutdown();
				Log.i("feeuri", "ok");
			}else {
				AdUtils.notifyConnectFailed(String.valueOf(response.getStatusLine().getStatusCode()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			AdUtils.notifyConnectFailed(String.valueOf(e.getMessage()));
		}
		return inputStream;
	}
	
	/**
	 * Post提交网络资源。
	 * @param uriString
	 * 接口路径
	 * @param parameters
	 * 接口参数
	 * @return
	 * 返回获取到网络资源的输入流
	 */
	public static InputStream postForm(String uriString,
			Map parameters) {
		InputStream inputStream = null;
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 60000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		try {
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost post = new HttpPost(uriString);
			// 创建参数队列
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			if (parameters != null) {
				// Keys and values are cast to String; a value of any other type throws
				// ClassCastException, which is caught and returns null.
				for (String k : (Set<String>) parameters.keySet()) {
					
					nameValuePairs.add(new BasicNameValuePair(k, (String) parameters.get(k)));
					
					Log.i("adsdk", k+" | "+parameters.get(k));
				}
				
				
				long dateTime = System.currentTimeMillis();
				// The formatted time is only logged; the hh pattern gives a 12-hour clock.
				SimpleDateFormat sec = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");	
				Date dates = new Date(dateTime);
				String date = sec.format(dates);
				Log.i("adsdk", "rq:"+date);
				
				// Without parameters the POST is sent with no body.
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			}

			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// 关闭连接前读完响应体
				inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
				client.getConnectionManager().shutdown();
			}else {
				AdUtils.notifyConnectFailed(String.valueOf(response.getStatusLine().getStatusCode()));
				inputStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			AdUtils.notifyConnectFailed(String.valueOf(e.getMessage()));
		}
		return inputStream;
	}
}
