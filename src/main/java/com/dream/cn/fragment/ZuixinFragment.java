/*
 * Lists the newest goods, requested with condition 2, in a pull-to-refresh grid and opens
 * GoodsDetailActivity for a tapped item. A ZuixinAdapter and a ZuixinGoodsMgr are built over one
 * shared data list, so pages the manager loads into it appear through the adapter. The first page
 * is fetched only on the first onCreateView of an instance. A pull-up requests the following page
 * and starts a GetDataTask that, after a two-second wait, refreshes the adapter and stops the
 * indicator. A tap stores the item's id and issue number in the "buy" preferences and sends its
 * fields and a percent to the detail screen.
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
import com.dream.cn.adapter.ZuixinAdapter;
import com.dream.cn.manager.ZuixinGoodsMgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 最新商品
 *
 */
public class ZuixinFragment extends Fragment {

	private PullToRefreshGridView gv_zuixin_goods;
	private ZuixinAdapter zuixinadapter;
	private Context context;
	/**
	 * Same list object the adapter reads and the manager fills; the "next" entry of its last map
	 * decides whether pull-up may request more.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 存储商品信息
	/**
	 * Page number passed to the manager; only increased, once per accepted pull-up.
	 */
	private int pageindex = 1;// 页码
	private int pagesize = 10;// 每页加载的数量
	private int condition = 2;// 用来判断是那个fragment发送请求
	private ZuixinGoodsMgr zuixinGoodsMgr;
	private boolean next = true;// 用来判断是否还有下一页

	/**
	 * Cleared after the first request; because the list is kept on the instance, rebuilding the
	 * view shows the existing items without refetching.
	 */
	private boolean flag = true;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zuixin, null);
		initView(view);
		zuixinadapter = new ZuixinAdapter(data, getActivity());
		zuixinGoodsMgr = new ZuixinGoodsMgr(getActivity(), zuixinadapter, data);
		if (flag) {
			zuixinGoodsMgr.getGoodsData(pageindex, pagesize, condition,
					gv_zuixin_goods);
			flag = false;
		}
		gv_zuixin_goods.setAdapter(zuixinadapter);

		// 点击商品进入商品详情
		gv_zuixin_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The map values are unboxed or stringified directly, so a missing key or a value
				// of another type throws here.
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
				// Synchronous commit guarantees good_id and good_qishu are saved before the detail
				// screen can read them.
				SharedPreferences sp = getActivity().getSharedPreferences(
						"buy", getActivity().MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("good_id", goods_id);
				edit.putInt("good_qishu", goodsqishu);
				edit.commit();
				// Requires goods_money to parse as an int; the float cast avoids integer division,
				// e.g. 37 joins of "100" give 0.37, formatted "0.37", percent 37.
				int alls = Integer.parseInt(goodsmoney);
				float num = (float) join_times / alls;
				// US symbols keep the separator a dot so the formatted string parses back as a
				// Double in every locale.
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
		gv_zuixin_goods
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Only the timestamp label is updated and the delay task run; no page is
						// refetched and pageindex is untouched.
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
						// The delay task runs independently of the manager request below, closing
						// the indicator after two seconds either way.
						new GetDataTask().execute();
						// 最后加载的一页是否还有下一页
						if (data.size() > 0) next = (Boolean) data.get(data.size() - 1).get("next");
						// When the list is empty, next keeps its previous value, initially true,
						// so the first pull-up still requests page 2.
						if (next == true) {
							pageindex += 1;
							// The grid view argument is null for every page after the first.
							zuixinGoodsMgr.getGoodsData(pageindex, pagesize,
									condition, null);
						} else if (next == false) {
							Toast.makeText(getActivity(), "已加载所有数据了", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
		return view;
	}

	private void initView(View view) {
		gv_zuixin_goods = (PullToRefreshGridView) view
				.findViewById(R.id.gv_zuixin_goods);
	}

	/**
	 * 异步加载数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Sleeps two seconds on a worker thread; InterruptedException is swallowed, so an
		 * interrupt only shortens the wait.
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
		 * Executed on the UI thread after the sleep, so redrawing the grid and ending the refresh
		 * is allowed here.
		 */
		@Override
		protected void onPostExecute(Void result) {
			zuixinadapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			gv_zuixin_goods.onRefreshComplete();
		}
	}
}
