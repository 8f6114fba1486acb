package com.dream.cn.manager;

/**
 * 晒单
 */
public class ShareShaiDanMgr {

}
