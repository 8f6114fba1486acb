/*
 * Adapts a list of maps to item_number cells, each showing the value under num as text. Views and
 * their single-field ViewHolder are reused through the view tag. The list is kept by reference, so
 * the caller's changes appear after notifyDataSetChanged.
 */
package com.dream.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dream.cn.R;

import java.util.List;
import java.util.Map;

/**
 * 我的号码适配器: one lucky number per cell, key num.
 */
public class NumberAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reset on every getView call; it only refers to the cell being bound.
	 */
	private ViewHolder holder;

	public NumberAdapter(List<Map<String, Object>> data, Context context) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_number, null);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// toString accepts any value type, so the Integer 10000001 and the string "10000001" show
		// the same. A missing num key throws NullPointerException.
		holder.tv_num.setText(map.get("num").toString());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_num;

	}

}
