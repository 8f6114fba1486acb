/*
 * Adapts multi-issue participation records to item_dqcanyu rows showing goods name, issue, attempt
 * number, count, time and picture. Each bind also sets a click listener on the row. That listener
 * copies five of the map's values into string extras and starts DqcanyuDetailActivity from the
 * adapter's context.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.cn.DqcanyuDetailActivity;
import com.dream.cn.R;
import com.dream.cn.util.GetImage;

import java.util.List;
import java.util.Map;

/**
 * 多期参与适配器. Each map needs goods_name, goods_money, canyucishu, canyuqishu, tb_time, canyunum
 * and simg; tapping a row opens DqcanyuDetailActivity.
 */
public class DqcanyuAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reset on every getView call; it only refers to the row being bound.
	 */
	private ViewHolder holder;

	public DqcanyuAdapter(List<Map<String, Object>> data, Context context) {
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
			convertView = inflater.inflate(R.layout.item_dqcanyu, null);
			holder = new ViewHolder();
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_qishu = (TextView) convertView.findViewById(R.id.tv_qishu);
			holder.tv_cishu = (TextView) convertView.findViewById(R.id.tv_cishu);
			holder.tv_renci = (TextView) convertView.findViewById(R.id.tv_renci);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so that the click listener below captures this row's map. Because the listener is
		// replaced on every bind, a recycled row always opens the record it currently shows.
		final Map<String, Object> map = data.get(position);
		holder.tv_name.setText(map.get("goods_name").toString());
		holder.tv_qishu.setText("第" + map.get("canyuqishu") + "期");
		holder.tv_cishu.setText("第" + map.get("canyucishu") + "次参与");
		// The participation count shown comes from goods_money.
		holder.tv_renci.setText("参与" + map.get("goods_money") + "人次");
		// 只取 yyyy-MM-dd HH:mm:ss 部分
		String tb_time = map.get("tb_time").toString();
		// Keeps the first 19 characters, so tb_time must have at least that many.
		holder.tv_time.setText(tb_time.substring(0, 19));
		if (map != null) {
			String url = map.get("simg").toString();
			if (url != null) {
				// 将路径中的\换成/
				String imageUrl = "http://" + url.replace('\\', '/');
				// Each bind starts a new GetImage load into this row's goods picture.
				GetImage getImage = new GetImage();
				getImage.getData(holder.iv_goods, imageUrl);
			}
		}
		// 点击进入多期参与详情
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts from the context passed to the constructor. An Activity context works
				// without adding any intent flags.
				Intent intent = new Intent(context, DqcanyuDetailActivity.class);
				Bundle bundle = new Bundle();
				// canyuqishu is sent under goods_qishu and tb_time under goods_date, all as
				// strings, so the detail screen must read these key names with getString.
				bundle.putString("goods_qishu", map.get("canyuqishu").toString());
				bundle.putString("canyucishu", map.get("canyucishu").toString());
				bundle.putString("goods_name", map.get("goods_name").toString());
				// canyunum is not shown in the row; it is only passed on.
				bundle.putString("canyunum", map.get("canyunum").toString());
				bundle.putString("goods_date", map.get("tb_time").toString());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_goods;
		public TextView tv_name, tv_qishu, tv_cishu, tv_renci, tv_time;

	}

}
