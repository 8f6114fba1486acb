/*
 * Stores the context, the in-progress record adapter and the row list that adapter reads; the
 * constructor only keeps the references and no other behavior is defined.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.Tb_jinxingzhongAdapter;

import java.util.List;
import java.util.Map;

/**
 * 夺宝记录-进行中
 */
public class Tb_JinxingzhongMgr {
	private Context context;
	private Tb_jinxingzhongAdapter tb_jinxingzhongAdapter;
	private List<Map<String, Object>> data;

	public Tb_JinxingzhongMgr(Context context, Tb_jinxingzhongAdapter tb_jinxingzhongAdapter,
			List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.tb_jinxingzhongAdapter = tb_jinxingzhongAdapter;
		this.data = data;
	}

}
