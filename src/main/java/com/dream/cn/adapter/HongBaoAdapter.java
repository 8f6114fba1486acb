/*
 * Adapter that returns one item_hongbao row per list entry without reading the entry, so only the
 * list's size affects what is shown.
 */
package com.dream.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dream.cn.R;

import java.util.List;
import java.util.Map;

/**
 * 我的红包适配器: nothing fills its list yet, so a row is only the empty item_hongbao.
 */
public class HongBaoAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The list is kept by reference, so the caller's changes appear after notifyDataSetChanged.
	 */
	public HongBaoAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is returned unchanged. Nothing is bound, so no holder is kept.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hongbao, null);
		}
		return convertView;
	}

}
