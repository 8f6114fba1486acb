/*
 * Shows a paged grid of goods for request condition 4 and opens a detail screen when an item is
 * tapped. onCreateView builds a ZongxuAdapter and a ZongxuGoodsMgr around the same data list, so
 * items the manager puts in that list are what the adapter draws. The first page is requested only
 * once per fragment instance. Pulling up asks the manager for the next page while a GetDataTask
 * waits two seconds, then redraws the grid and closes the refresh indicator. Tapping an item saves
 * its id and issue number to the "buy" preferences and passes its fields, plus a computed percent,
 * to GoodsDetailActivity.
 */
package com.dream.cn.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dream.cn.GoodsDetailActivity;
import com.dream.cn.R;
import com.dream.cn.adapter.ZongxuAdapter;
import com.dream.cn.manager.ZongxuGoodsMgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ZongxuFragment extends Fragment {
	private PullToRefreshGridView gv_zongxu_goods;
	private Context context;
	private ZongxuAdapter zongxuAdapter;
	/**
	 * Shared by reference with the adapter and the manager; each map is one item, and the last
	 * map's "next" entry says whether another page exists.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 存储商品信息
	/**
	 * Starts at 1 and is raised by one before each further page request; nothing here resets it.
	 */
	private int pageindex = 1;// 页码
	private int pagesize = 10;// 每页加载的数量
	private int condition = 4;// 用来判断是那个fragment发送请求
	private boolean next = true;// 用来判断是否还有下一页

	/**
	 * Guards the first-page request; since it and data live on the instance, a recreated view
	 * reuses the loaded items rather than fetching page 1 again.
	 */
	private boolean flag = true;
	private ZongxuGoodsMgr zongxuGoodsMgr;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zongxu, null);
		initView(view);
		zongxuAdapter = new ZongxuAdapter(data, getActivity());
		zongxuGoodsMgr = new ZongxuGoodsMgr(getActivity(), zongxuAdapter, data);
		if (flag) {
			zongxuGoodsMgr.getGoodsData(pageindex, pagesize, condition,
					gv_zongxu_goods);
			flag = false;
		}
		gv_zongxu_goods.setAdapter(zongxuAdapter);

		// 点击商品进入商品详情
		gv_zongxu_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each value is cast straight from the map, so every key must hold a value of the
				// expected kind (Integer or a non-null object for toString), or the cast or call
				// fails.
				int goodsqishu = (int) data.get(position).get("goods_qishu");
				String goodsname = data.get(position).get("goods_name")
						.toString();
				String goodsmoney = data.get(position).get("goods_money")
						.toString();
				String goods_img = data.get(position).get("goods_img")
						.toString();
				String goods_smimg = data.get(position).get("goods_smimg")
						.toString();
				String goods_introduce = data.get(position)
						.get("goods_introduce").toString();
				int join_times = (int) data.get(position).get("join_times");
				int leave = (int) data.get(position).get("leave");
				final int goods_id = (int) data.get(position).get("goods_id");
				// commit writes synchronously, so the id and issue number are stored before the
				// detail activity starts.
				SharedPreferences sp = getActivity().getSharedPreferences(
						"buy", getActivity().MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("good_id", goods_id);
				edit.putInt("good_qishu", goodsqishu);
				edit.commit();
				// goods_money must be a whole-number string, since parseInt throws otherwise;
				// casting join_times to float before dividing keeps the fraction, e.g. join_times
				// 1 and money "3" give 0.3333, formatted "0.33", so percent becomes 33.
				int alls = Integer.parseInt(goodsmoney);
				float num = (float) join_times / alls;
				// Locale.US fixes the dot as decimal separator, so Double.valueOf can parse the
				// formatted text whatever the device locale.
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				Double s = Double.valueOf(df.format(num));
				int percent = (int) Math.round(s * 100);

				Bundle bundle = new Bundle();
				bundle.putInt("goods_qishu", goodsqishu);
				bundle.putString("goods_name", goodsname);
				bundle.putString("goods_money", goodsmoney);
				bundle.putString("goods_img", goods_img);
				bundle.putString("goods_smimg", goods_smimg);
				bundle.putString("goods_introduce", goods_introduce);
				bundle.putInt("join_times", join_times);
				bundle.putInt("leave", leave);
				bundle.putInt("goods_id", goods_id);
				bundle.putInt("percent", percent);

				Intent intent = new Intent(getActivity(),
						GoodsDetailActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

		// 上拉加载数据
		gv_zongxu_goods
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-down only stamps the current time as the last-updated label and
						// runs the delay task; pageindex and data stay as they are.
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Started before the page request; it ends the refresh animation after two
						// seconds whether or not the manager has delivered the page by then.
						new GetDataTask().execute();
						// 最后加载的一页是否还有下一页
						if (data.size() > 0) next = (Boolean) data.get(data.size() - 1).get("next");
						// next was just read from the last item; with an empty list it keeps its
						// prior value, which starts as true.
						if (next == true) {
							pageindex += 1;
							// Later pages pass no grid view, unlike the first request.
							zongxuGoodsMgr.getGoodsData(pageindex, pagesize,
									condition, null);
						} else if (next == false) {
							Toast.makeText(getActivity(), "已加载所有数据了", Toast.LENGTH_LONG).show();
						}
					}
				});
		return view;
	}

	private void initView(View view) {
		gv_zongxu_goods = (PullToRefreshGridView) view
				.findViewById(R.id.gv_zongxu_goods);
	}

	/**
	 * 异步加载数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs off the UI thread; an interrupt merely ends the two-second sleep early and is
		 * otherwise ignored.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		/**
		 * Runs back on the UI thread, where the adapter and the pull-to-refresh view may be
		 * touched.
		 */
		@Override
		protected void onPostExecute(Void result) {
			zongxuAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			gv_zongxu_goods.onRefreshComplete();
		}
	}
}
