/*
 * Binds the user's in-progress entries to list rows. getView recycles each row through a
 * ViewHolder kept in the view's tag and fills the period, name, progress, total and remaining
 * counts and the user's own join count from the row's map. It then starts an image download
 * through GetImage and wires the look button. The click handler comes from the static
 * lookMyNumbers, so Tb_quanbuAdapter opens MyNumDetailsActivity the same way. The adapter reads
 * the list it was given on every call, so rows are added to that same list and then
 * notifyDataSetChanged is called.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dream.cn.MyNumDetailsActivity;
import com.dream.cn.R;
import com.dream.cn.util.GetImage;

import java.util.List;
import java.util.Map;

/**
 * 夺宝记录-进行中适配器. Each map needs goods_qishu, canyucishu, synum and percent as Integer, and
 * goods_name, goods_money, canyunum and simg.
 */
public class Tb_jinxingzhongAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row being bound at
	 * that moment.
	 */
	private ViewHolder holder;

	public Tb_jinxingzhongAdapter(List<Map<String, Object>> data, Context context) {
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
			// Views are inflated only when no recycled row is offered; otherwise the holder stored
			// in the tag saves the findViewById lookups.
			convertView = inflater.inflate(R.layout.item_tb_jinxingzhong, null);
			holder = new ViewHolder();
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.my_progress = (ProgressBar) convertView.findViewById(R.id.my_progress);
			holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			holder.tv_zongxu = (TextView) convertView.findViewById(R.id.tv_zongxu);
			holder.tv_shengyu = (TextView) convertView.findViewById(R.id.tv_shengyu);
			holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
			holder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> map = data.get(position);
		holder.tv_name.setText("(第" + map.get("goods_qishu") + "期)" + map.get("goods_name").toString());
		// Unboxing cast, so percent must be an Integer; for example, 45 sets the bar's progress to
		// 45 and shows "45%".
		int percent = (Integer) map.get("percent");
		holder.my_progress.setProgress(percent);
		holder.tv_percent.setText(percent + "%");
		holder.tv_zongxu.setText("总需" + map.get("goods_money").toString() + "人次");
		holder.tv_shengyu.setText("剩余" + map.get("synum") + "人次");
		holder.tv_canyu.setText("本期参与" + map.get("canyucishu") + "人次");
		if (map != null) {
			String url = map.get("simg").toString();
			if (url != null) {
				// 将路径中的\换成/
				String imageUrl = "http://" + url.replace('\\', '/');
				GetImage getImage = new GetImage();
				getImage.getData(holder.iv_goods, imageUrl);
			}
		}
		// 查看我的号码
		holder.tv_look.setOnClickListener(lookMyNumbers(context, map));
		return convertView;
	}

	/** 查看我的号码: opens the numbers the user holds in this row's period. */
	static OnClickListener lookMyNumbers(final Context context, final Map<String, Object> map) {
		// The returned listener captures this map, so every bind attaches a fresh one; a recycled
		// row then opens the numbers of the row it now shows, not the row it was first built for.
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyNumDetailsActivity.class);
				Bundle bundle = new Bundle();
				// canyunum and goods_name go as text, while goods_qishu and canyucishu must be
				// Integer; canyucishu is sent under the key canyurenci.
				bundle.putString("canyunum", map.get("canyunum").toString());
				bundle.putString("goods_name", map.get("goods_name").toString());
				bundle.putInt("goods_qishu", (Integer) map.get("goods_qishu"));
				bundle.putInt("canyurenci", (Integer) map.get("canyucishu"));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		};
	}

	/**
	 * Caches the row's child views; my_progress is private but still reachable from the adapter
	 * because ViewHolder is an inner class.
	 */
	class ViewHolder {
		public ImageView iv_goods;
		public TextView tv_name, tv_percent, tv_zongxu, tv_shengyu, tv_canyu, tv_look;
		private ProgressBar my_progress;

	}

}
