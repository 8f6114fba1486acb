/*
 * Shows popular goods in a pull-to-refresh grid, paging through RenqiGoodsMgr into one list shared
 * with RenqiAdapter. The list and the page index live in fields, so when the view is rebuilt the
 * first page is not fetched again and the grid shows what was already loaded. Tapping a cell saves
 * the goods id and period to the buy preferences and opens GoodsDetailActivity with the cell's
 * fields and a computed percent. Pulling up requests the next page while the last row's next flag
 * says more exist. GetDataTask only waits two seconds, then redraws the grid and ends the pull
 * animation.
 */
package com.dream.cn.fragment;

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
import com.dream.cn.adapter.RenqiAdapter;
import com.dream.cn.manager.RenqiGoodsMgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 人气商品
 *
 */
public class RenqiFragment extends Fragment {

	private PullToRefreshGridView gv_renqi_goods;
	private RenqiAdapter renqiadapter;
	/**
	 * This same instance is handed to both the adapter and the manager and is kept across view
	 * rebuilds.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 存储商品信息
	/**
	 * Only increased, in onPullUpToRefresh, just before the next page is requested.
	 */
	private int pageindex = 1;// 页码
	private int pagesize = 10;// 每页加载的数量
	private RenqiGoodsMgr renqiGoodsMgr;
	/**
	 * Read from the last loaded row before each pull-up request; it keeps its previous value,
	 * initially true, while the list is empty.
	 */
	private boolean next = true;// 用来判断是否还有下一页
	/**
	 * Cleared after the first request, so a rebuilt view reuses the loaded rows instead of asking
	 * for page one again.
	 */
	private boolean flag = true;// 第一页只请求一次

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_renqi, null);
		initView(view);
		renqiadapter = new RenqiAdapter(data, getActivity());
		// A new adapter and manager are created on each view build, but both wrap the same data
		// list.
		renqiGoodsMgr = new RenqiGoodsMgr(getActivity(), renqiadapter, data);
		if (flag) {
			// The first request receives the grid; later page requests pass null instead.
			renqiGoodsMgr.getGoodsData(pageindex, pagesize, gv_renqi_goods);
			flag = false;
		}
		gv_renqi_goods.setAdapter(renqiadapter);

		// 点击商品进入商品详情
		gv_renqi_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Casting Object to int unboxes, so goods_qishu, join_times, leave and goods_id
				// must be Integer values in the map.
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
				int goods_id = (int) data.get(position).get("goods_id");
				// Stored under good_id and good_qishu in the private buy preferences before the
				// detail screen opens.
				SharedPreferences sp = getActivity().getSharedPreferences(
						"buy", getActivity().MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("good_id", goods_id);
				edit.putInt("good_qishu", goodsqishu);
				edit.commit();
				// 保留两位小数
				int alls = Integer.parseInt(goodsmoney);
				// Worked example: 37 joins out of 120 gives 0.3083, which is formatted as 0.31 and
				// sent as 31.
				float num = (float) join_times / alls;
				// Locale.US keeps the decimal separator a dot, so Double.valueOf can parse the
				// text even where the default locale uses a comma.
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				Double s = Double.valueOf(df.format(num));
				// s * 100 can come out as 30.999…, so Math.round, not a plain cast, is what yields
				// 31.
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
		gv_renqi_goods
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-down only stamps the label and reruns GetDataTask; it requests no
						// new data.
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 更新上次刷新时的时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// GetDataTask ends the pull animation about two seconds later, whether or
						// not the page request below has answered.
						new GetDataTask().execute();
						// 最后加载的一页是否还有下一页
						if (data.size() > 0) next = (Boolean) data.get(data.size() - 1).get("next");
						// Every row must carry a Boolean next; when the last row's value is true,
						// pageindex advances, for example from 1 to 2 on the first pull-up.
						if (next == true) {
							pageindex += 1;
							renqiGoodsMgr.getGoodsData(pageindex, pagesize, null);
						} else if (next == false) {
							Toast.makeText(getActivity(), "已加载所有数据了", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
		return view;
	}

	private void initView(View view) {
		gv_renqi_goods = (PullToRefreshGridView) view
				.findViewById(R.id.gv_renqi_goods);
	}

	/**
	 * 异步加载数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A fixed two-second wait; nothing is loaded here, since the rows come from
				// RenqiGoodsMgr.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, so the grid is redrawn from whatever the list
			// holds by then.
			renqiadapter.notifyDataSetChanged();
			gv_renqi_goods.onRefreshComplete();
		}
	}
}
