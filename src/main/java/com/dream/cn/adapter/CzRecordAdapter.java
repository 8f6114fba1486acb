/*
 * Adapts top-up records to item_cz_record rows. Each row shows the amount with a currency suffix,
 * the time cut to seconds, the payment type turned from a code into a label, and the order number.
 * Rows and their ViewHolders are reused through the view tag.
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
 * 充值记录适配器: money 与 charge_type 为 Integer, charge_time 与 charge_order 为字符串.
 * */
public class CzRecordAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reset on every getView call; it only refers to the row being bound.
	 */
	private ViewHolder holder;

	public CzRecordAdapter(List<Map<String, Object>> data, Context context) {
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
			convertView = inflater.inflate(R.layout.item_cz_record, null);
			holder = new ViewHolder();
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_charge_time = (TextView) convertView.findViewById(R.id.tv_charge_time);
			holder.tv_charge_type = (TextView) convertView.findViewById(R.id.tv_charge_type);
			holder.tv_charge_order = (TextView) convertView.findViewById(R.id.tv_charge_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// A money value of 50 shows as 50元.
		holder.tv_money.setText(map.get("money").toString() + "元");
		// 只取 yyyy-MM-dd HH:mm:ss 部分
		String charge_time = map.get("charge_time").toString();
		// Keeps the first 19 characters, so the value must have at least that many.
		holder.tv_charge_time.setText(charge_time.substring(0, 19));
		// 1-支付宝，2-微信，3-余额
		int charge_type = (Integer) map.get("charge_type");
		// Any code other than 1 or 2, for example 0 or 5, gets the balance label.
		if (charge_type == 1) {
			holder.tv_charge_type.setText("支付宝");
		} else if (charge_type == 2) {
			holder.tv_charge_type.setText("微信");
		} else {
			holder.tv_charge_type.setText("余额");
		}
		// The order value is shown after the 订单号: prefix, unchanged.
		holder.tv_charge_order.setText("订单号:" + map.get("charge_order").toString());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_money, tv_charge_time, tv_charge_type, tv_charge_order;

	}

}
