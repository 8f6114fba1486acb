/*
 * Binds each map in a list to an item_zhuanchang row, which shows an image, the period number with
 * the goods name, the total needed and the remaining count, plus a button. getView reuses recycled
 * rows through a ViewHolder stored in the view tag, then fills that holder from the map at the
 * given position. The button checks for a session id in the "test" preferences. If one is present,
 * it writes the row's goods id and period into the "buy" preferences and opens OrderActivity with
 * num set to 1; otherwise it opens LoginActivity.
 */
package com.dream.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.cn.LoginActivity;
import com.dream.cn.OrderActivity;
import com.dream.cn.R;
import com.dream.cn.util.GetImage;

import java.util.List;
import java.util.Map;

public class ZhuanchangAdapter extends BaseAdapter {

	private Context context;

	private List<Map<String, Object>> data;

	private LayoutInflater inflater;

	/**
	 * Holder for the row being bound; getView reassigns it on each call, so it only refers to the
	 * current row during that call.
	 */
	private ViewHolder holder;

	/**
	 * Written by the button handler just before it saves to preferences; all rows share it, so it
	 * holds whichever row was clicked last.
	 */
	private int goods_id;

	private int goods_qishu;

	public ZhuanchangAdapter(List<Map<String, Object>> data, Context context) {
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

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once and kept in the tag; recycled rows skip these lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zhuanchang, null);
			holder = new ViewHolder();

			holder.iv_goods = (ImageView) convertView
					.findViewById(R.id.iv_goods);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.zongxu = (TextView) convertView.findViewById(R.id.zongxu);
			holder.syrenci = (TextView) convertView.findViewById(R.id.syrenci);
			holder.btn_zhuanchang = (Button) convertView
					.findViewById(R.id.btn_zhuanchang);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Map<String, Object> map = data.get(position);

		String all = map.get("goods_money").toString();
		// The "leave" value must be stored as an Integer, since the cast fails on any other type.
		int leave = (Integer) map.get("leave");
		holder.tv_name.setText("(第" + map.get("goods_qishu").toString() + "期)"
				+ "  " + map.get("goods_name").toString());

		holder.zongxu.setText("总需 " + all + " 人参加");

		holder.syrenci.setText(String.valueOf(leave));

		if (map != null) {
			String url = map.get("simg").toString();
			if (url != null) {
				// 将路径中的\换成/
				String imageUrl = "http://" + url.replace('\\', '/');
				GetImage getImage = new GetImage();
				getImage.getData(holder.iv_goods, imageUrl);
			}
		}
		// map is final, so the listener acts on the row it was bound with; a recycled row gets a
		// new listener on each getView, which replaces the old one.
		holder.btn_zhuanchang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 获取登陆的验证
				SharedPreferences sp = context.getSharedPreferences("test",
						Context.MODE_PRIVATE);
				String sessionid = sp.getString("sessionid", "");

				// An empty session id, which is the default when none is stored, sends the user to
				// the login screen instead.
				if (!sessionid.equals(null) && sessionid.length() != 0) {
					goods_id = (Integer) map.get("goods_id");
					goods_qishu = (Integer) map.get("goods_qishu");

					// 将数据保存至preferences
					SharedPreferences sp1 = context.getSharedPreferences("buy",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp1.edit();
					edit.putInt("good_id", goods_id);
					edit.putInt("good_qishu", goods_qishu);
					// commit writes synchronously, so the ids are stored before OrderActivity
					// starts.
					edit.commit();

					Intent intent = new Intent(context, OrderActivity.class);
					
					Bundle bundle = new Bundle();
					bundle.putInt("num", 1);
					intent.putExtras(bundle);
					
					context.startActivity(intent);

				} else {
				
					
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		public ImageView iv_goods;
		public TextView tv_name;
		public TextView zongxu;
		public TextView syrenci;
		public Button btn_zhuanchang;
	}

}
