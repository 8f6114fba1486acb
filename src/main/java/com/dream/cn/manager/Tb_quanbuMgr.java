/*
 * Stores the context, the all-records adapter and the row list it reads; the constructor only
 * keeps the references and nothing else is defined.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.Tb_quanbuAdapter;

import java.util.List;
import java.util.Map;

/**
 * 夺宝记录-全部
 */
public class Tb_quanbuMgr {
	private Context context;
	private Tb_quanbuAdapter tb_quanbuAdapter;
	private List<Map<String, Object>> data;

	public Tb_quanbuMgr(Context context, Tb_quanbuAdapter tb_quanbuAdapter,
			List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.tb_quanbuAdapter = tb_quanbuAdapter;
		this.data = data;
	}

}
