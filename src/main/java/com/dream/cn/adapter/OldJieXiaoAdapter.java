/*
 * Binds past-draw entries to rows showing the issue, user id, winning number, join count, trimmed
 * opening time, a user name and a head image. The name is the masked phone number when one is
 * present, otherwise the nickname. Rows are reused through a ViewHolder kept in each view's tag.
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
 * 往期揭晓自定义适配器
 * */
public class OldJieXiaoAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount and getView, so the list the caller passes in is the one
	 * displayed.
	 */
	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	private ViewHolder holder;

	public OldJieXiaoAdapter(List<Map<String, Object>> data, Context context) {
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
			convertView = inflater.inflate(R.layout.item_oldjiexiao, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_qishu = (TextView) convertView.findViewById(R.id.tv_qishu);
			holder.tv_user_id = (TextView) convertView.findViewById(R.id.tv_user_id);
			holder.tv_lucky_number = (TextView) convertView.findViewById(R.id.tv_lucky_number);
			holder.tv_jiexiao_time = (TextView) convertView.findViewById(R.id.tv_jiexiao_time);
			holder.tv_join_cishu = (TextView) convertView.findViewById(R.id.tv_join_cishu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// goods_qishu is joined into the string directly, so a missing value prints as null rather
		// than throwing.
		holder.tv_qishu.setText("第" + map.get("goods_qishu") + "期");
		// user_id, win_num, join_times and open_time must all be present, since toString is called
		// on each.
		holder.tv_user_id.setText(map.get("user_id").toString());
		holder.tv_lucky_number.setText(map.get("win_num").toString());
		holder.tv_join_cishu.setText(map.get("join_times").toString());
		String jiexiao_time = map.get("open_time").toString();
		// Only the first 19 characters of open_time are shown, so the value must be at least that
		// long.
		String dates = jiexiao_time.substring(0, 19);
		holder.tv_jiexiao_time.setText(dates);
		String phone = map.get("phone").toString();
		String nickname = map.get("user_nickname").toString();
		// Without a phone number, fall back to the nickname
		if (phone.equals("")) {
			holder.tv_user_name.setText(nickname);
		} else {
			// A non-empty phone needs 11 or more characters; 12345678901 is shown as 123****8901.
			String phoneNumber1 = phone.substring(0, 3);
			String phoneNumber2 = phone.substring(7, 11);
			phone = phoneNumber1 + "****" + phoneNumber2;
			holder.tv_user_name.setText(phone);
		}
		if (map != null) {

			String user_photo = map.get("user_photo").toString();
			if (user_photo != null) {
				user_photo = "http://" + user_photo.replace('\\', '/');
				GetImage getImage = new GetImage();
				getImage.getData(holder.iv_head, user_photo);

			} else {
				holder.iv_head.setImageResource(R.drawable.head);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_user_name, tv_qishu, tv_user_id, tv_lucky_number, tv_jiexiao_time, tv_join_cishu, tv_address;
		public ImageView iv_head;

	}

}
