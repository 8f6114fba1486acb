package com.dream.cn.util;

/**
 * 获取所在城市
 */
public class GetCity {
}
