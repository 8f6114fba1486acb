/*
 * Reuses ZuixinAdapter's rows for a list whose picture is stored under simg. Before each bind it
 * copies simg into img1, then delegates to the parent's getView.
 */
package com.dream.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * 人气商品: the grid of ZuixinAdapter, whose picture RenqiGoodsMgr keeps under simg.
 */
public class RenqiAdapter extends ZuixinAdapter {

	/**
	 * The same list object given to the parent constructor, kept here to reach each map.
	 */
	private List<Map<String, Object>> data;

	public RenqiAdapter(List<Map<String, Object>> data, Context context) {
		super(data, context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = data.get(position);
		// This writes into the caller's map, so a shown row's map also holds img1. Repeating it on
		// every bind stores the same value again.
		map.put("img1", map.get("simg"));
		return super.getView(position, convertView, parent);
	}
}
