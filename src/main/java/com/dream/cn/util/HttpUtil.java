/*
 * Network helpers: a singleton that reports whether an active connection is up, and a static
 * rewrite that points request addresses at the base set in the server system property.
 */
package com.dream.cn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class HttpUtil {
	private static HttpUtil instance = new HttpUtil();

	public static HttpUtil getInstance() {
		return instance;
	}

	/**
	 * 判断网络是否可用
	 */
	public boolean isNetWorkAccess(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives a null info, which counts as not reachable.
		return info != null && info.isConnected();
	}

	/**
	 * 服务器地址: where the system property server (e.g. http://127.0.0.1:8082) is set, the scheme,
	 * host and port of the address are replaced by it; else the address stays as written.
	 */
	public static String toServer(String url) {
		String server = System.getProperty("server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int pathStart = url.indexOf('/', url.indexOf("://") + 3);
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}
}
