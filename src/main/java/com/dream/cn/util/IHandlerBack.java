/*
 * Callback that receives a response body as a string.
 */
package com.dream.cn.util;

/**
 * 网络请求回调
 */
public interface IHandlerBack {
	public void iHandlerBack(String result);
}
