/*
 * Shows past draw results for one goods. onCreate reads goods_id from the extras and calls
 * getGoodsData for page 1 with 10 rows. getGoodsData checks the network, sends a GET request with
 * a URL-encoded query, and in the callback parses the JSON into row maps. Those maps are appended
 * to the data list that OldJieXiaoAdapter draws. Tapping a row opens OldJiexiaoGoodsDetailActivity
 * with that row's winner fields and a masked phone number. The buy button opens MainActivity with
 * "zjrecordtotaobao".
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dream.cn.adapter.OldJieXiaoAdapter;
import com.dream.cn.manager.OldJieXiaoMgr;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldJiexiaoActivity extends Activity {
	private PullToRefreshListView lv_oldjiexiao_goods;
	private OldJieXiaoAdapter oldJieXiaoAdapter;
	private OldJieXiaoMgr oldJieXiaoMgr;
	/**
	 * Rows are only ever appended to this list, never removed, so every callback adds to what
	 * earlier ones loaded.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private int pageindex = 1;
	private int pagesize = 10;
	private String open_time;
	private ImageView iv_back;
	private boolean flag = true;
	private LinearLayout lay_jiexiao_empty;
	private int goods_id;
	private Button btn_go_Buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_old_jiexiao);
		initView();
		oldJieXiaoAdapter = new OldJieXiaoAdapter(data, OldJiexiaoActivity.this);
		oldJieXiaoMgr = new OldJieXiaoMgr(OldJiexiaoActivity.this,oldJieXiaoAdapter, data);
		// 获取往期揭晓数据
		if (flag) {
			// The launching Intent must carry extras; Bundle.getInt returns 0 when the goods_id
			// key is missing.
			Bundle bundle = this.getIntent().getExtras();
			int id = bundle.getInt("goods_id");
			// No refresh view is passed, so the callback has no refresh animation to end.
			getGoodsData(id, pageindex, pagesize, null);
			flag = false;
		}

		// 点击返回
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btn_go_Buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OldJiexiaoActivity.this,
						MainActivity.class);
				intent.putExtra("zjrecordtotaobao", 1);
				OldJiexiaoActivity.this.startActivity(intent);
			}
		});

		// 点击中奖者信息，跳转到往期揭晓商品详情界面
		lv_oldjiexiao_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts its header row as position 0, so the offset of
				// one maps a tap to its data row.
				Map<String, Object> map = data.get(position - 1);
				open_time = (String) map.get("open_time");
				// 期数
				int goods_qishu = (Integer) map.get("goods_qishu");
				// 商品id
				int goods_id = (Integer) map.get("goods_id");
				// 中奖人昵称
				String user_nickname = map.get("user_nickname").toString();
				// 中奖人电话
				String phone = map.get("phone").toString();
				// This needs a phone string of at least 11 characters; a shorter one makes
				// substring throw StringIndexOutOfBoundsException.
				String phone1 = phone.substring(0, 3);
				String phone2 = phone.substring(7, 11);
				// For example, "12345678901" becomes "123" + "****" + "8901" = "123****8901".
				String Phone = phone1 + "****" + phone2;
				// 中奖号码
				String num_a = (String) map.get("num_a");
				// 参与次数
				String ticket_times = (String) map.get("ticket_times");
				// The detail screen receives only the masked phone; the raw value stays in the row
				// map.
				Intent intent = new Intent(OldJiexiaoActivity.this,
						OldJiexiaoGoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				// 中奖号码
				bundle.putString("num_a", num_a);
				// 参与次数
				bundle.putString("ticket_times", ticket_times);
				// 中奖时间
				bundle.putString("open_time", open_time);
				// 商品期数
				bundle.putInt("goods_qishu", goods_qishu);
				// 商品id
				bundle.putInt("goods_id", goods_id);
				// 中奖人昵称
				bundle.putString("user_nickname", user_nickname);
				// 中奖人电话
				bundle.putString("phone", Phone);
				intent.putExtras(bundle);
				OldJiexiaoActivity.this.startActivity(intent);

			}
		});
		// 刷新监听
		lv_oldjiexiao_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
			}
		});

	}

	private void initView() {
		lv_oldjiexiao_goods = (PullToRefreshListView) findViewById(R.id.lv_oldjiexiao_goods);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lay_jiexiao_empty = (LinearLayout) findViewById(R.id.lay_jiexiao_empty);
		btn_go_Buy = (Button) findViewById(R.id.btn_goBuy);
	}

	// --------------获取往期揭晓数据------------------
	public void getGoodsData(int goodsId, int pageIndex, int pageSize,
			final PullToRefreshListView pullToRefreshListView) {
		// Without network, nothing is requested and the empty view is not switched on; only a
		// running refresh is ended.
		if (HttpUtil.getInstance().isNetWorkAccess(OldJiexiaoActivity.this)) {
			try {
				// For goodsId 5, page 1 and size 10, this builds
				// "goodsId=5&pageIndex=1&pageSize=10".
				String params = "goodsId="
						+ URLEncoder.encode(Integer.toString(goodsId),
								"UTF-8")
						+ "&pageIndex="
						+ URLEncoder.encode(Integer.toString(pageIndex),
								"UTF-8")
						+ "&pageSize="
						+ URLEncoder.encode(Integer.toString(pageSize),
								"UTF-8");
				String url = "http://203.0.113.10:82/winn/findHistoryWin?" + params;
				RequestTask.getInstance().requestBase(url, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String result) {
								System.out.println("-------result----oldjiexiao----"+result);
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									// total, count, pagesize, pageindex and next are page-level
									// values copied into every row map. The local pagesize and
									// pageindex hide the fields of the same names, so those fields
									// never change.
									int total = jsonObject.getInt("total");
									int count = jsonObject.getInt("count");
									int pagesize = jsonObject.getInt("pagesize");
									int pageindex = jsonObject
											.getInt("pageindex");
									boolean next = jsonObject.getBoolean("next");
									JSONArray list = jsonObject
											.getJSONArray("list");
									// Each getX call throws JSONException when its key is missing.
									// That stops the loop, but rows already appended stay in data.
									for (int i = 0; i < list.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										int goods_qishu = list.getJSONObject(i)
												.getInt("goods_qishu");
										String open_time = list.getJSONObject(i)
												.getString("open_time");
										String user_nickname = list
												.getJSONObject(i).getString(
														"user_nickname");
										String phone = list.getJSONObject(i)
												.getString("phone");
										String city = list.getJSONObject(i)
												.getString("city");
										int user_id = list.getJSONObject(i)
												.getInt("user_id");
										long win_num = list.getJSONObject(i)
												.getLong("win_num");
										int join_times = list.getJSONObject(i)
												.getInt("join_times");
										int goods_id = list.getJSONObject(i)
												.getInt("goods_id");
										String user_photo = list
												.getJSONObject(i).getString(
														"user_photo");
										String num_a = list.getJSONObject(i)
												.getString("num_a");
										String ticket_times = list
												.getJSONObject(i).getString(
														"ticket_times");

										map.put("total", total);
										map.put("count", count);
										map.put("pageindex", pageindex);
										map.put("pagesize", pagesize);
										map.put("next", next);
										map.put("goods_qishu", goods_qishu);
										map.put("open_time", open_time);
										map.put("phone", phone);
										map.put("user_nickname", user_nickname);
										map.put("city", city);
										map.put("user_id", user_id);
										map.put("win_num", win_num);
										map.put("join_times", join_times);
										map.put("goods_id", goods_id);
										map.put("user_photo", user_photo);
										map.put("num_a", num_a);
										map.put("ticket_times", ticket_times);
										// Row values are stored by type: goods_qishu and goods_id
										// as Integer, num_a and ticket_times as String. The click
										// handler casts them back on that basis.
										data.add(map);
									}
									System.out
											.println("data==OldJiexiaoActivity==="
													+ data.size());
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// The finally block runs after a successful parse and after a
									// JSONException. So the empty layout appears whenever no row
									// has loaded, including when the response is malformed.
									// Nothing here switches the list back to visible.
									if (data.size() <= 0) {
										lay_jiexiao_empty
												.setVisibility(View.VISIBLE);
										lv_oldjiexiao_goods
												.setVisibility(View.GONE);
									}
									// The adapter is attached again in every callback, and
									// notifyDataSetChanged then redraws with the rows just
									// appended.
									lv_oldjiexiao_goods
											.setAdapter(oldJieXiaoAdapter);
									if (pullToRefreshListView != null) {
										pullToRefreshListView
												.onRefreshComplete();
									}
									oldJieXiaoAdapter.notifyDataSetChanged();
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (pullToRefreshListView != null) {
			// Ends a running pull-to-refresh animation even though no request was made.
			pullToRefreshListView.onRefreshComplete();
		}
	}
}
