/*
 * Stores the context, the revealed-record adapter and the row list it displays; only the
 * constructor is defined, and it just keeps these references.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.Tb_yijiexiaoAdapter;

import java.util.List;
import java.util.Map;

/**
 * 夺宝记录-已揭晓
 */
public class Tb_YijiexiaoMgr {
	private Context context;
	private Tb_yijiexiaoAdapter tb_yijiexiaoAdapter;
	private List<Map<String, Object>> data;

	public Tb_YijiexiaoMgr(Context context, Tb_yijiexiaoAdapter tb_yijiexiaoAdapter,
			List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.tb_yijiexiaoAdapter = tb_yijiexiaoAdapter;
		this.data = data;
	}

}
