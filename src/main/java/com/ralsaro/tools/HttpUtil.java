/*
 * Static wrappers that forward GET and POST requests to one shared AsyncHttpClient. That client
 * calls the handlers back.
 */
package com.ralsaro.tools;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 所有网络请求共用一个 AsyncHttpClient。
 * 它的请求共用一个 HttpContext，同时发出时会用到别的请求已放回的连接而无声丢失，所以一次只发一个。
 */
public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// Executors.newFixedThreadPool returns a ThreadPoolExecutor, so the cast holds. With a
		// single thread, requests are handled in the order they are submitted.
		client.setThreadPool((ThreadPoolExecutor) Executors.newFixedThreadPool(1));
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	/**
	 * Same GET, without query parameters.
	 */
	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
