/*
 * Binds each map in a list to an item_zjrecord row, which shows a goods image, the period and
 * name, the winner, the winning number, the join count and the open time. getView reuses recycled
 * rows through a ViewHolder kept in the view tag, and reads every field from the map at that
 * position. Rows have no click handling.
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

public class ZjRecordAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, either to a new holder or to the one taken from the
	 * recycled view's tag.
	 */
	private ViewHolder holder;

	public ZjRecordAdapter(List<Map<String, Object>> data, Context context) {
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

		// Only newly inflated rows look up their child views; recycled rows take the holder from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zjrecord, null);
			holder = new ViewHolder();

			holder.iv_goods = (ImageView) convertView
					.findViewById(R.id.iv_goods);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

			holder.tv_win_username = (TextView) convertView
					.findViewById(R.id.tv_win_username);
			holder.tv_win_num = (TextView) convertView
					.findViewById(R.id.tv_win_num);

			holder.tv_win_join = (TextView) convertView
					.findViewById(R.id.tv_win_join);
			holder.tv_open_time = (TextView) convertView
					.findViewById(R.id.tv_open_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);

		// goods_qishu is concatenated directly, so a missing key shows the text "null", while the
		// keys read through toString must be present.
		holder.tv_num.setText("(第" + map.get("goods_qishu") + "期)"
				+ map.get("goods_name").toString());
		holder.tv_win_username.setText(map.get("user_code").toString());
		holder.tv_win_num.setText(map.get("win_num").toString());
		holder.tv_win_join.setText(map.get("join_times").toString() + "人次");

		// Keeps the first 19 characters of open_time; the string must be at least that long, or
		// substring throws.
		String date_time = map.get("open_time").toString().substring(0, 19);
		holder.tv_open_time.setText(date_time);

		// user_code 为空时显示手机号
		String user_code = map.get("user_code").toString();
		String phone = map.get("phone").toString();

		// Replaces the text set from user_code above: an empty user_code shows the phone value
		// instead, so the map needs both keys.
		if (user_code.equals("")) {
			holder.tv_win_username.setText(phone);
		} else {
			holder.tv_win_username.setText(user_code);
		}
		
		if (map != null) {
			String url = map.get("simg").toString();
			if (url != null) {
				// 将路径中的\换成/
				String imageUrl = "http://" + url.replace('\\', '/');
				GetImage getImage = new GetImage();
				getImage.getData(holder.iv_goods, imageUrl);
			}
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView iv_goods;
		public TextView tv_num;
		public TextView tv_win_username;
		public TextView tv_win_num;
		public TextView tv_win_join;
		public TextView tv_open_time;
	}
}
