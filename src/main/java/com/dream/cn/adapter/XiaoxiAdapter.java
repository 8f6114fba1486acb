/*
 * Shows a flat message list, one row per map with its name above its description, recycling rows
 * through a ViewHolder kept in the view tag.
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
 * 消息适配器. Each map needs name and description.
 */
public class XiaoxiAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reassigned on each getView call, so it only refers to the row being bound.
	 */
	private ViewHolder holder;

	public XiaoxiAdapter(List<Map<String, Object>> data, Context context) {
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
			convertView = inflater.inflate(R.layout.item_xiaoxi, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// Both name and description must be present, since toString on a missing key's null value
		// throws NullPointerException.
		holder.tv_name.setText(map.get("name").toString());
		holder.tv_description.setText(map.get("description").toString());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name, tv_description;

	}

}
