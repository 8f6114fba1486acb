/*
 * Shows goods in a pull-to-refresh grid, opens a detail screen with a computed progress percentage
 * on tap, and loads further pages on pull-up. JinduGoodsMgr and JinduAdapter share one data list.
 * The manager is asked for page 1 once, on the first view creation, and later pages are requested
 * by pageindex as the user pulls up. Whether another page exists is read from the "next" flag of
 * the last entry in the list. GetDataTask only waits two seconds before refreshing the adapter and
 * closing the refresh indicator, for both pull directions.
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
import com.dream.cn.adapter.JinduAdapter;
import com.dream.cn.manager.JinduGoodsMgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JinduFragment extends Fragment {
	private PullToRefreshGridView gv_jindu_goods;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private JinduAdapter jinduadapter;
	/**
	 * pageindex counts the last page requested and grows by one on each accepted pull-up. pagesize
	 * and condition are passed unchanged on every request.
	 */
	private int pageindex = 1, pagesize = 10, condition = 3;
	/**
	 * Starts true, so a pull-up on an empty list still requests the next page. Otherwise it
	 * mirrors the last loaded entry's "next" value.
	 */
	private boolean next = true;
	private JinduGoodsMgr jinduGoodsMgr;
	/**
	 * Guards the page-1 request so that recreating the view keeps the already loaded list instead
	 * of fetching again.
	 */
	private boolean flag=true;
	private Context context;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jindu, null);
		initView(view);
		jinduadapter = new JinduAdapter(data, getActivity());
		jinduGoodsMgr = new JinduGoodsMgr(
				getActivity(), jinduadapter, data);
	
		if (flag) {
			// Only this first request receives the grid view; the pull-up requests below pass null
			// in its place.
			jinduGoodsMgr.getGoodsData(pageindex, pagesize, condition,
					gv_jindu_goods);
			flag=false;
		}
		
		gv_jindu_goods.setAdapter(jinduadapter);
		gv_jindu_goods
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// A grid has no header row, so position indexes data directly. goods_money
						// must be the text of a positive integer, because it is parsed and used as
						// a divisor below.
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

						// The goods_id and goods_qishu values are also kept in the "buy"
						// preferences. commit writes synchronously, so they are stored before the
						// detail activity starts.
						SharedPreferences sp = getActivity()
								.getSharedPreferences("buy", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putInt("good_id", goods_id);
						edit.putInt("good_qishu", goodsqishu);
						edit.commit();

						// Computes the share of goods_money covered by join_times, rounded to two
						// decimals first. For join_times 37 and goods_money "150": 37/150 is
						// 0.2467, formatted as "0.25", parsed back to 0.25, and scaled and rounded
						// to 25. Locale.US keeps the decimal point a dot so that Double.valueOf
						// can parse the text.
						int alls = Integer.parseInt(goodsmoney);
						float num = (float) join_times / alls;
						DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
						Double s = Double.valueOf(df.format(num));
						int percent = (int) Math.round(s * 100);

						Bundle b = new Bundle();
						b.putInt("goods_qishu", goodsqishu);
						b.putString("goods_name", goodsname);
						b.putString("goods_money", goodsmoney);
						b.putString("goods_img", goods_img);
						b.putString("goods_smimg", goods_smimg);
						b.putString("goods_introduce", goods_introduce);
						b.putInt("join_times", join_times);
						b.putInt("leave", leave);
						b.putInt("goods_id", goods_id);
						b.putInt("percent", percent);
						Intent intent = new Intent(getActivity(),
								GoodsDetailActivity.class);
						intent.putExtras(b);
						getActivity().startActivity(intent);
					}
				});

		gv_jindu_goods
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The current date and time become the refresh header's last-updated text.
						// A pull-down fetches no new page; it only runs GetDataTask.
						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// GetDataTask starts first and runs independently. Its delayed notify and
						// onRefreshComplete close the indicator whether or not a page is
						// requested.
						new GetDataTask().execute();
						// 最后加载的一页是否还有下一页
						if (data.size() > 0) next = (Boolean) data.get(data.size() - 1).get("next");
						// On an empty list, next keeps its prior value, and the last entry's
						// "next" must be a Boolean. For example, after page 1 a true flag moves
						// pageindex to 2 and requests page 2 with 10 items.
						if (next == true) {
							pageindex++;
							jinduGoodsMgr.getGoodsData(pageindex, pagesize,
									condition, null);
						} else {
							Toast.makeText(getActivity(), "已加载所有数据了",
									Toast.LENGTH_LONG).show();
						}
					}
				});

		return view;
	}

	private void initView(View view) {
		gv_jindu_goods = (PullToRefreshGridView) view
				.findViewById(R.id.gv_jindu_goods);
	}

	/**
	 * doInBackground sleeps 2000 ms off the UI thread and swallows an interrupt. onPostExecute
	 * then runs on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		// 后台处理部分
		@Override
		protected Void doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(Void result) {
			// Redraws with whatever the shared list holds at that moment.
			jinduadapter.notifyDataSetChanged();

			// Call onRefreshComplete when the list has been refreshed.
			gv_jindu_goods.onRefreshComplete();
		}
	}
}
