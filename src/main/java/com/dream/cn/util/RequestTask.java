/*
 * Runs an HTTP GET on a new thread for each call, sent to the address rewritten by
 * HttpUtil.toServer. The response body reaches the callback through a handler bound to the main
 * looper, so callers can touch views directly. All requests share the singleton's one handler.
 */
package com.dream.cn.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求: GET off the main thread, the body handed back on the main thread.
 */
public class RequestTask {
	private static RequestTask instance = new RequestTask();
	private Handler handler = new Handler(Looper.getMainLooper());

	public static RequestTask getInstance() {
		return instance;
	}

	public void requestBase(final String url, Map<String, String> params,
			final IHandlerBack back) {
		new Thread() {
			@Override
			public void run() {
				try {
					DefaultHttpClient httpclient = new DefaultHttpClient();
					httpclient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);// 连接超时
					HttpResponse response = httpclient.execute(new HttpGet(
							HttpUtil.toServer(url)));
					final String result = EntityUtils.toString(
							response.getEntity(), "UTF-8");
					// The body is read before the status check, and only a 200 reaches the
					// callback. Any other status, or an IOException, ends the thread without
					// calling it.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								back.iHandlerBack(result);
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
