/*
 * Binds each map in the shared list to a row showing the issue number, date and participation
 * count. Inflated rows are reused through a ViewHolder kept in the view's tag. Tapping the row's
 * look text opens MyNumDetailsActivity with that row's numbers, name, issue and count in a Bundle.
 */
package com.dream.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dream.cn.MyNumDetailsActivity;
import com.dream.cn.R;

import java.util.List;
import java.util.Map;

public class DqcanyuDetailAdapter extends BaseAdapter{
	
	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds only the holder of the row currently being bound, and getView reassigns it on every
	 * call.
	 */
	private ViewHolder holder;

	public DqcanyuDetailAdapter(List<Map<String, Object>> data, Context context) {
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
			// New rows are inflated once and their views cached in the tag, so recycled rows skip
			// the findViewById lookups.
			convertView = inflater.inflate(R.layout.item_dqcanyudetail, null);
			holder = new ViewHolder();
			holder.tv_qishu = (TextView) convertView.findViewById(R.id.tv_qishu);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_renci = (TextView) convertView.findViewById(R.id.tv_renci);
			holder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener captures this row's map. The listener is set again
		// on every bind, so a recycled row never opens an earlier row's data.
		final Map<String, Object> map = data.get(position);
		holder.tv_qishu.setText("第"+map.get("goods_qishu")+"期");
		// goods_date and canyurenci must be present, because calling toString on a missing value
		// throws.
		holder.tv_date.setText(map.get("goods_date").toString());
		holder.tv_renci.setText(map.get("canyurenci").toString());
		holder.tv_look.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(context,MyNumDetailsActivity.class);
				 Bundle bundle = new Bundle();
				 String canyunum = map.get("canyunum").toString();
				 String goods_name = map.get("goods_name").toString();
				 // These casts need Integer values under goods_qishu and canyurenci; any other
				 // type throws ClassCastException when the text is tapped.
				 int goods_qishu = (Integer)map.get("goods_qishu");
				 int canyurenci = (Integer)map.get("canyurenci");
				 bundle.putString("canyunum", canyunum);
				 bundle.putString("goods_name", goods_name);
				 bundle.putInt("goods_qishu", goods_qishu);
				 bundle.putInt("canyurenci", canyurenci);
				 intent.putExtras(bundle);
				 context.startActivity(intent);
				
			}
		});
		
		
		return convertView;
	}

	class ViewHolder {
		public TextView tv_qishu, tv_date, tv_renci, tv_look;

	}

}
