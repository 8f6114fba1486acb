/*
 * Adapts a list of maps to item_alljoin_record rows, one per participation record. getView reuses
 * a row and its ViewHolder when it is given one, then fills name, location, count, date and head
 * image from the map at that position. The keys phone, user_nickname, city, user_ip, buy_times,
 * buy_date and user_photo must all be present, because each value is read with toString.
 */
package com.dream.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.cn.R;
import com.dream.cn.util.GetImage;

import java.util.List;
import java.util.Map;

/**
 * 所有参与记录适配器
 * */
public class AlljoinRecoredAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds only the holder of the row bound most recently. Every getView call resets it, so it
	 * carries no state between rows.
	 */
	private ViewHolder holder;

	public AlljoinRecoredAdapter(List<Map<String, Object>> data, Context context) {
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
			// Inflating with a null parent means the row root's own layout params from XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_alljoin_record, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_buy_times = (TextView) convertView.findViewById(R.id.tv_buy_times);
			holder.tv_buy_date = (TextView) convertView.findViewById(R.id.tv_buy_date);
			// The tag links a recycled row back to its holder, so findViewById runs only once per
			// row view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// phone may be empty but must not be missing. An empty value falls back to the nickname;
		// any other value needs at least 11 characters for the masking.
		String phone = map.get("phone").toString();
		String nickname = map.get("user_nickname").toString();
		// 没有手机号时显示昵称
		if (phone.equals("")) {
			holder.tv_user_name.setText(nickname);
		} else {
			// 手机号中间四位隐藏: 13812345678 -> 138****5678
			String phoneNumber1 = phone.substring(0, 3);
			String phoneNumber2 = phone.substring(7, 11);
			phone = phoneNumber1 + "****" + phoneNumber2;
			holder.tv_user_name.setText(phone);
		}
		// Shows as (city IP:user_ip).
		holder.tv_address.setText("(" + map.get("city").toString() + " IP:" + map.get("user_ip").toString() + ")");
		holder.tv_buy_times.setText("参与了" + map.get("buy_times").toString() + "人次");
		// 只取 yyyy-MM-dd HH:mm:ss 部分
		String buy_date = map.get("buy_date").toString();
		// 19 is the length of the yyyy-MM-dd HH:mm:ss pattern, so the value must have at least 19
		// characters; anything after that is dropped.
		holder.tv_buy_date.setText(buy_date.substring(0, 19));
		if (map != null) {
			String user_photo = map.get("user_photo").toString();
			if (user_photo != null) {
				// 将路径中的\换成/
				user_photo = "http://" + user_photo.replace('\\', '/');
				GetImage getImage = new GetImage();
				// A new GetImage is created on every bind to load the picture into this row's head
				// view.
				getImage.getData(holder.iv_head, user_photo);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_head;
		public TextView tv_user_name, tv_address, tv_buy_times, tv_buy_date;

	}

}
