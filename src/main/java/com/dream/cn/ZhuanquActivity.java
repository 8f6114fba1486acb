/*
 * Keeps one data list shared by ZhuanchangAdapter and ZhuanchangMgr, asks the manager for page 1
 * at start and for the next page on each pull, and reads the manager's static count to know how
 * many pages exist. Each pull also starts GetDataTask, which only waits two seconds before
 * redrawing the list. A tap copies the row's fields into extras, stores the goods id and period in
 * the "buy" preferences, and adds the joined percentage.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.cn.adapter.ZhuanchangAdapter;
import com.dream.cn.manager.ZhuanchangMgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists goods of category 10 in pull-to-refresh pages of five. Tapping a row opens
 * GoodsDetailActivity.
 */
public class ZhuanquActivity extends Activity {
	private PullToRefreshListView lv_zhuanchang_goods;
	private ZhuanchangAdapter zhuanchangAdapter;
	private TextView tv_catename;
	private ZhuanchangMgr zhuanchangMgr;

	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private int pageindex = 1;// 页索引
	private int pagesize = 5;// 每页显示的数据条数
	private int count;
	private boolean flag = true;
	private int CateId = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuanqu);

		initView();

		zhuanchangAdapter = new ZhuanchangAdapter(data, this);
		zhuanchangMgr = new ZhuanchangMgr(this, zhuanchangAdapter, data);

		// Page 1 is requested as soon as the manager exists; pageindex then tracks the last page
		// asked for.
		zhuanchangMgr.getGoodsData(pageindex, pagesize, CateId, null);

		lv_zhuanchang_goods.setAdapter(zhuanchangAdapter);
		
		// 写一个点击item的监听
		lv_zhuanchang_goods.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's refresh header takes position 0, so the data index is position - 1.
				// Each numeric field must be stored as an Integer, and each string field must be
				// non-null for toString.
				int goodsqishu = (Integer) data.get(position - 1).get("goods_qishu");
				String goodsname = data.get(position - 1).get("goods_name").toString();
				String goodsmoney = data.get(position - 1).get("goods_money").toString();
				String goods_img = data.get(position - 1).get("goods_img").toString();
				String goods_smimg = data.get(position - 1).get("goods_smimg").toString();
				String simg = data.get(position - 1).get("simg").toString();
				String goods_introduce = data.get(position - 1).get("goods_introduce").toString();
				String goods_share_img = data.get(position - 1).get("goods_share_img").toString();
				int join_times = (Integer) data.get(position - 1).get("join_times");
				int leave = (Integer) data.get(position - 1).get("leave");
				int goods_id = (Integer) data.get(position - 1).get("goods_id");
				// The id and period go to the "buy" preferences under the keys good_id and
				// good_qishu; commit writes them before the detail screen is started.
				SharedPreferences sp=getSharedPreferences("buy", Context.MODE_PRIVATE);  
	    		Editor edit=sp.edit(); 
	        	edit.putInt("good_id",goods_id);
	        	edit.putInt("good_qishu",goodsqishu);
	        	edit.commit();
				//计算百分比
				int alls = Integer.parseInt(goodsmoney);
				float num = (float) join_times / alls;
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				Double s = Double.valueOf(df.format(num));
				int percent = (int) Math.round(s * 100);
				
				Bundle bundle = new Bundle();
				bundle.putInt("goods_qishu", goodsqishu);
				bundle.putString("goods_name",goodsname);
				bundle.putString("goods_money", goodsmoney);
				bundle.putString("goods_img", goods_img);
				bundle.putString("goods_smimg", goods_smimg);
				bundle.putString("simg", simg);
				bundle.putString("goods_introduce", goods_introduce);
				bundle.putString("goods_share_img", goods_share_img);
				bundle.putInt("join_times", join_times);
				bundle.putInt("leave", leave);
				bundle.putInt("goods_id", goods_id);
				bundle.putInt("percent", percent);
		       
				
				Intent intent = new Intent(ZhuanquActivity.this,
						GoodsDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		lv_zhuanchang_goods.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Builds an abbreviated date and time of this pull for the header label.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// 更新上次刷新时的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// 模拟刷新数据
				new GetDataTask().execute();

				// Pages are count/pagesize rounded up: count 12 with pagesize 5 gives 12 % 5 = 2,
				// so page = 2 + 1 = 3, and pages 2 and 3 can still be requested. Once pageindex
				// reaches page, a toast says everything is loaded.
				int count = ZhuanchangMgr.count;
				int page;

				if (count % pagesize == 0) {
					page = count / pagesize;
				} else {
					page = count / pagesize + 1;
				}
				if (pageindex < page) {
					pageindex = pageindex + 1;
					zhuanchangMgr.getGoodsData(pageindex, pagesize, CateId,
							null);
				} else {
					Toast.makeText(ZhuanquActivity.this, "已加载所有数据了",
							Toast.LENGTH_LONG).show();
				}
				// Ends the refresh spinner at once; onPostExecute ends it again about two seconds
				// later.
				lv_zhuanchang_goods.onRefreshComplete();
			}

		});
		

	}

	/**
	 * 模拟下拉刷新数据的方法
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			try {
				// An interruption ends the wait early and is otherwise ignored.
				Thread.sleep(2000);
			} catch (InterruptedException e) {

			}

			return null;
		}

		/**
		 * Runs on the main thread after the wait and redraws whatever rows the shared list holds
		 * at that moment.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// 通知adapter刷新内容
			zhuanchangAdapter.notifyDataSetChanged();

			// 告诉控件刷新已完成
			lv_zhuanchang_goods.onRefreshComplete();

		}
	}

	private void initView() {
		// Both views must exist in activity_zhuanqu; tv_catename is found here but not filled in
		// this class.
		lv_zhuanchang_goods = (PullToRefreshListView) findViewById(R.id.lv_zhuanchang_goods);
		tv_catename = (TextView) findViewById(R.id.tv_catename);
	}

}
