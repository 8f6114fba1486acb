/*
 * Binds the user's full entry history, with two row states in one layout. A row whose synum text
 * is "0" hides the progress block and shows the winner, the winner's join count, the lucky number
 * and the reveal time; any other row hides the result block and shows progress. Rows are recycled
 * through a ViewHolder in the view tag, and images load through GetImage. The look button reuses
 * Tb_jinxingzhongAdapter.lookMyNumbers, so both adapters open MyNumDetailsActivity with the same
 * extras.
 */
package com.dream.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dream.cn.R;
import com.dream.cn.util.GetImage;

import java.util.List;
import java.util.Map;

/**
 * 夺宝记录-全部适配器. A row with no joins left (synum "0") is revealed and shows the winner;
 * the others show their progress. goods_qishu, canyucishu and percent must be Integer.
 */
public class Tb_quanbuAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Only meaningful during one getView call; each call reassigns it from the tag or from a new
	 * inflate.
	 */
	private ViewHolder holder;

	public Tb_quanbuAdapter(List<Map<String, Object>> data, Context context) {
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
			convertView = inflater.inflate(R.layout.item_tb_quanbu, null);
			holder = new ViewHolder();
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
			holder.lay_jinxingzhong = (LinearLayout) convertView.findViewById(R.id.lay_jinxingzhong);
			holder.my_progress = (ProgressBar) convertView.findViewById(R.id.my_progress);
			holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			holder.tv_zongxu = (TextView) convertView.findViewById(R.id.tv_zongxu);
			holder.tv_shengyu = (TextView) convertView.findViewById(R.id.tv_shengyu);
			holder.lay_yijiexiao = (LinearLayout) convertView.findViewById(R.id.lay_yijiexiao);
			holder.tv_win_user = (TextView) convertView.findViewById(R.id.tv_win_user);
			holder.tv_win_join = (TextView) convertView.findViewById(R.id.tv_win_join);
			holder.tv_win_num = (TextView) convertView.findViewById(R.id.tv_win_num);
			holder.tv_open_time = (TextView) convertView.findViewById(R.id.tv_open_time);
			holder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> map = data.get(position);
		holder.tv_name.setText("(第" + map.get("goods_qishu") + "期)" + map.get("goods_name").toString());
		holder.tv_canyu.setText("本期参与" + map.get("canyucishu") + "人次");
		// Compared as text, so synum may arrive as the Integer 0 or the string "0"; any other
		// text, such as "00", is treated as in progress.
		String synum = map.get("synum").toString();
		if (synum.equals("0")) {
			// 已揭晓: 显示获得者、幸运号码和揭晓时间
			holder.lay_jinxingzhong.setVisibility(View.GONE);
			// Both blocks are set on every bind because a recycled row may still carry the
			// visibility of the other state.
			holder.lay_yijiexiao.setVisibility(View.VISIBLE);
			// phone must be present; an empty string selects the nickname branch.
			String phone = map.get("phone").toString();
			// 没有手机号时显示昵称
			if (phone.equals("")) {
				holder.tv_win_user.setText(map.get("win_username").toString());
			} else {
				// 手机号中间四位隐藏: 13812345678 -> 138****5678
				String phoneNumber1 = phone.substring(0, 3);
				// Needs at least 11 characters or substring throws; characters at index 3 to 6 and
				// anything from index 11 on are dropped.
				String phoneNumber2 = phone.substring(7, 11);
				phone = phoneNumber1 + "****" + phoneNumber2;
				holder.tv_win_user.setText(phone);
			}
			holder.tv_win_join.setText(map.get("win_canyucishu").toString() + "人次");
			holder.tv_win_num.setText(map.get("win_num").toString());
			// 只取 yyyy-MM-dd HH:mm:ss 部分
			String open_time = map.get("open_time").toString();
			// open_time must have at least 19 characters or substring throws; anything after the
			// 19th is cut off.
			holder.tv_open_time.setText(open_time.substring(0, 19));
		} else {
			// 进行中: 显示进度和剩余人次
			holder.lay_yijiexiao.setVisibility(View.GONE);
			holder.lay_jinxingzhong.setVisibility(View.VISIBLE);
			// Only in-progress rows read percent and goods_money, so revealed rows need not carry
			// them; percent must be an Integer.
			int percent = (Integer) map.get("percent");
			holder.my_progress.setProgress(percent);
			holder.tv_percent.setText(percent + "%");
			holder.tv_zongxu.setText("总需" + map.get("goods_money").toString() + "人次");
			holder.tv_shengyu.setText("剩余" + synum + "人次");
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
		// 查看我的号码
		holder.tv_look.setOnClickListener(Tb_jinxingzhongAdapter.lookMyNumbers(context, map));
		return convertView;
	}

	/**
	 * Holds both the in-progress views and the revealed views, since one layout carries both
	 * blocks and getView toggles between them.
	 */
	class ViewHolder {
		public ImageView iv_goods;
		public TextView tv_name, tv_canyu, tv_percent, tv_zongxu, tv_shengyu, tv_win_user, tv_win_join, tv_win_num,
				tv_open_time, tv_look;
		public LinearLayout lay_jinxingzhong, lay_yijiexiao;
		private ProgressBar my_progress;

	}

}
