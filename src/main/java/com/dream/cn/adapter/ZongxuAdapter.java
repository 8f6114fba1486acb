/*
 * Binds each map in a list to an item_zongxu_gridview cell, which shows an image, the goods name,
 * a joined percentage as text and on a progress bar, plus a button. getView reuses recycled cells
 * through a ViewHolder in the view tag and derives the percentage from join_times and goods_money.
 * The button checks for a session id in the "test" preferences. If one exists, it stores the
 * cell's goods id and period in the "buy" preferences and opens OrderActivity with num 1;
 * otherwise it opens LoginActivity.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dream.cn.LoginActivity;
import com.dream.cn.OrderActivity;
import com.dream.cn.R;
import com.dream.cn.util.GetImage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ZongxuAdapter extends BaseAdapter {

	private Context context;

	private List<Map<String, Object>> data;

	private LayoutInflater inflater;

	private ViewHolder holder;

	/**
	 * Set by the button handler before saving; all cells share it, so it holds the last clicked
	 * cell.
	 */
	private int goods_id;

	private int goods_qishu;

	public ZongxuAdapter(List<Map<String, Object>> data, Context context) {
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
		// Newly inflated cells look up their child views once and store them in the tag; recycled
		// cells reuse that holder.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_zongxu_gridview, null);
			holder = new ViewHolder();
			holder.iv_zongxu_image = (ImageView) convertView
					.findViewById(R.id.iv_zongxu_image);
			holder.tv_zongxu_name = (TextView) convertView
					.findViewById(R.id.tv_zongxu_name);
			holder.tv_percent = (TextView) convertView
					.findViewById(R.id.tv_percent);
			holder.btn_zongxu = (Button) convertView
					.findViewById(R.id.btn_zongxu);
			holder.my_progress = (ProgressBar) convertView
					.findViewById(R.id.my_progress);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> map = data.get(position);

		holder.tv_zongxu_name.setText(map.get("goods_name").toString());

		String all = map.get("goods_money").toString();
		// goods_money must be decimal integer text, or parseInt throws.
		int alls = Integer.parseInt(all);
		int join = (Integer) map.get("join_times");

		// The ratio is computed as a float, rounded to two decimals by formatting, then scaled to
		// an int: 37 joins of 150 gives 0.2466, which formats as "0.25" and yields 25.
		float num = (float) join / alls;
		// Locale.US keeps the decimal separator a dot, so Double.valueOf can parse the formatted
		// text whatever the device locale is.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		Double s = Double.valueOf(df.format(num));
		int percent = (int) Math.round(s * 100);

		holder.tv_percent.setText(percent + "%");
		// The same integer drives the bar and is measured against the bar's maximum.
		holder.my_progress.setProgress(percent);

		if (map != null) {
			String url = map.get("img1").toString();
			if (url != null) {
				// 将路径中的\换成/
				String imageUrl = "http://" + url.replace('\\', '/');
				GetImage getImage = new GetImage();
				getImage.getData(holder.iv_zongxu_image, imageUrl);
			}
		}

		// map is final, so the listener acts on the cell it was bound with; each getView replaces
		// the listener on a recycled cell.
		holder.btn_zongxu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取登陆的验证
				SharedPreferences sp = context.getSharedPreferences("test",
						Context.MODE_PRIVATE);
				String sessionid = sp.getString("sessionid", "");

				// With no stored session id, the empty default sends the user to login instead.
				if (!sessionid.equals(null) && sessionid.length() != 0) {
					goods_id = (Integer) map.get("goods_id");
					goods_qishu = (Integer) map.get("goods_qishu");

					// 将数据保存至preferences
					SharedPreferences sp1 = context.getSharedPreferences("buy",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp1.edit();
					edit.putInt("good_id", goods_id);
					edit.putInt("good_qishu", goods_qishu);
					// commit is synchronous, so the ids are saved before the order screen starts.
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
		public ImageView iv_zongxu_image;
		public TextView tv_zongxu_name;
		public TextView tv_percent;
		public Button btn_zongxu;
		private ProgressBar my_progress;

	}
}
