/*
 * Binds goods entries to grid cells showing the name, an image loaded by GetImage, and a progress
 * bar with a percentage of join_times against goods_money. The cell's button checks the stored
 * session id. Without one it opens LoginActivity; otherwise it saves the goods id and issue to the
 * buy preferences and opens OrderActivity with a quantity of 1.
 */
package com.dream.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class JinduAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	private ViewHolder holder;
	/**
	 * Shared by all cells and written only when a button is tapped, so they hold the goods of the
	 * last tapped cell.
	 */
	private int goods_id;
	private int goods_qishu;

	public JinduAdapter(List<Map<String, Object>> data, Context context) {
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
			convertView = inflater.inflate(R.layout.item_jindu_gridview, null);
			holder = new ViewHolder();
			holder.iv_jindu_image = (ImageView) convertView.findViewById(R.id.iv_jindu_image);
			holder.tv_jindu_name = (TextView) convertView.findViewById(R.id.tv_jindu_name);
			holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			holder.btn_jindu = (Button) convertView.findViewById(R.id.btn_jindu);
			holder.my_progress = (ProgressBar) convertView.findViewById(R.id.my_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> map = data.get(position);
		holder.tv_jindu_name.setText(map.get("goods_name").toString());
		String all = map.get("goods_money").toString();
		// goods_money must be a decimal integer string, while join_times must already be an
		// Integer in the map.
		int alls = Integer.parseInt(all);
		int join = (Integer) map.get("join_times");
		// Float division gives the filled fraction; for example, 37 joins out of 120 gives about
		// 0.3083.
		float num = (float) join / alls;
		// Locale.US fixes the decimal separator as a dot, so Double.valueOf can parse the
		// formatted text in any device locale.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		Double s = Double.valueOf(df.format(num));
		// Rounding to two places and then scaling gives a whole percent: 0.3083 becomes 0.31 and
		// then 31, which sets both the label and the progress bar.
		int percent = (int) Math.round(s * 100);
		holder.tv_percent.setText(percent + "%");
		holder.my_progress.setProgress(percent);
		if (map != null) {

			String goods_smimg = map.get("img1").toString();
			if (goods_smimg != null) {
				goods_smimg = "http://" + goods_smimg.replace('\\', '/');
				GetImage getImage = new GetImage();
				getImage.getData(holder.iv_jindu_image, goods_smimg);

			}
		}
		holder.btn_jindu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
				// An empty session id, which is the default when none is stored, sends the user to
				// LoginActivity instead of placing an order.
				String sessionid = sp.getString("sessionid", "");
				if (sessionid.equals(null) || sessionid.length() == 0) {
					Intent in = new Intent(context, LoginActivity.class);
					context.startActivity(in);
				} else {
					goods_id = (Integer) map.get("goods_id");
					goods_qishu = (Integer) map.get("goods_qishu");
					SharedPreferences sp1 = context.getSharedPreferences("buy", Context.MODE_PRIVATE);
					Editor edit = sp1.edit();
					edit.putInt("good_id", goods_id);
					edit.putInt("good_qishu", goods_qishu);
					// commit writes synchronously, so good_id and good_qishu are stored in the buy
					// file before OrderActivity starts.
					edit.commit();
					Intent in = new Intent(context, OrderActivity.class);
					Bundle extras = new Bundle();
					// An order always starts with a quantity of one.
					int num = 1;
					extras.putInt("num", num);
					in.putExtras(extras);
					context.startActivity(in);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		public TextView tv_jindu_name, tv_percent;
		public Button btn_jindu;
		public ImageView iv_jindu_image;
		private ProgressBar my_progress;

	}

}
