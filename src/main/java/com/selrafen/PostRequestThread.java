/*
 * Sends a callback request off the calling thread: the URL is split at '?', and the query, if
 * present, becomes the POST body.
 */
package com.selrafen;

/**
 * 封装回告请求到一条新的线程，网络请求操作不能在主线程中操作。
 */
public final class PostRequestThread extends Thread {

	private String urlWithQuery;

	/**
	 * PostRequestThread的构造函数。
	 * @param aUrl
	 * 接口路径
	 */
	public PostRequestThread(String aUrl) {
		urlWithQuery = aUrl;
	}

	/**
	 * 回告线程的实现。
	 */
	public final void run() {
		String[] urlSplit = urlWithQuery.split("\\?");
		HttpHelper.postString(urlSplit[0], urlSplit.length > 1 ? urlSplit[1] : null);
	}
}
