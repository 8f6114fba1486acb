/*
 * Binds winner entries to rows showing the issue and goods name, a masked phone number, the
 * winning number, the join count, a trimmed opening time and a goods image loaded by GetImage.
 * Rows are recycled through a ViewHolder stored in each view's tag.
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

public class FaxianAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	private ViewHolder holder;

	public FaxianAdapter(List<Map<String, Object>> data, Context context) {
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
			convertView = inflater.inflate(R.layout.item_faxian, null);
			holder = new ViewHolder();
			holder.iv_faxian_goods = (ImageView) convertView.findViewById(R.id.iv_faxian_goods);
			holder.tv_faxian_name = (TextView) convertView.findViewById(R.id.tv_faxian_name);
			holder.tv_win_user = (TextView) convertView.findViewById(R.id.tv_win_user);
			holder.tv_lucky_number = (TextView) convertView.findViewById(R.id.tv_lucky_number);
			holder.tv_join_cishu = (TextView) convertView.findViewById(R.id.tv_join_cishu);
			holder.tv_jiexiao_time = (TextView) convertView.findViewById(R.id.tv_jiexiao_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// Puts the issue before the name, so issue 12 and name Cup give (第12期)  Cup.
		holder.tv_faxian_name.setText("(第"+map.get("goods_qishu").toString()+"期)  "+map.get("goods_name").toString());
		String phone = map.get("phone").toString();
		// The phone must have at least 11 characters. Characters 3 to 6 are masked, so 12345678901
		// shows as 123****8901, and a shorter value throws StringIndexOutOfBoundsException.
		String phoneNumber1 = phone.substring(0, 3);
		String phoneNumber2 = phone.substring(7, 11);
		phone = phoneNumber1+"****"+phoneNumber2;
		holder.tv_win_user.setText(phone+"");
		holder.tv_lucky_number.setText(map.get("win_num").toString());
		holder.tv_join_cishu.setText(map.get("join_times").toString());
		String jiexiao_time = map.get("open_time").toString();
		// Keeps only the first 19 characters, so open_time must be at least that long.
		String dates = jiexiao_time.substring(0, 19);
		holder.tv_jiexiao_time.setText(dates);
		if (map != null) {
			// The image path is read from the img1 key, which must be present because toString is
			// called on it.
			String goods_smimg = map.get("img1").toString();
			if (goods_smimg != null) {
				goods_smimg = "http://" + goods_smimg.replace('\\', '/');
				// A new GetImage is created on every bind and loads into this row's ImageView.
				GetImage getImage = new GetImage();
				getImage.getData(holder.iv_faxian_goods, goods_smimg);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_faxian_name, tv_win_user, tv_lucky_number, tv_jiexiao_time, tv_join_cishu;
		public ImageView iv_faxian_goods;

	}

}
