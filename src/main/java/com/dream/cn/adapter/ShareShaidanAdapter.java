/*
 * Adapts shared-win posts to item_share_shaidan rows with author, time, place, title, goods and
 * content text. getView reuses a row through its tagged ViewHolder and copies each field from the
 * map at that position. Only goods_qishu is concatenated without toString, so a missing value
 * there shows as null instead of throwing.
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
 * 晒单适配器. Each map needs user_nickname, time, address, winbill_title, goods_qishu, goods_name
 * and winbill_content.
 */
public class ShareShaidanAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reset on every getView call; it only refers to the row being bound.
	 */
	private ViewHolder holder;

	public ShareShaidanAdapter(List<Map<String, Object>> data, Context context) {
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
			convertView = inflater.inflate(R.layout.item_share_shaidan, null);
			holder = new ViewHolder();
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_goods = (TextView) convertView.findViewById(R.id.tv_goods);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		holder.tv_user_name.setText(map.get("user_nickname").toString());
		// time is shown as given, without the 19-character cut that the record adapters apply.
		holder.tv_time.setText(map.get("time").toString());
		holder.tv_address.setText(map.get("address").toString());
		holder.tv_title.setText(map.get("winbill_title").toString());
		// goods_qishu 12 with goods_name X shows (第12期)X.
		holder.tv_goods.setText("(第" + map.get("goods_qishu") + "期)" + map.get("goods_name").toString());
		holder.tv_content.setText(map.get("winbill_content").toString());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_user_name, tv_time, tv_address, tv_title, tv_goods, tv_content;

	}

}
