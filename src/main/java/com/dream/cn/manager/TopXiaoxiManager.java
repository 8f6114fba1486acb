/*
 * Stores the context, the expandable message adapter and the child list it reads by group index;
 * the constructor only keeps these references.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.TopXiaoxiAdapter;

import java.util.List;
import java.util.Map;

/**
 * 消息折叠列表
 */
public class TopXiaoxiManager {
	private Context context;
	private List<Map<String, Object>> child;
	private TopXiaoxiAdapter adapter;

	public TopXiaoxiManager(Context context, List<Map<String, Object>> child,
			TopXiaoxiAdapter adapter) {
		super();
		this.context = context;
		this.child = child;
		this.adapter = adapter;
	}

}
