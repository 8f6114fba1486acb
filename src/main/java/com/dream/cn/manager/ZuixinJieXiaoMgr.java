/*
 * Loads a page of recently settled goods rounds and appends one flattened map per round, combining
 * round, goods and winning-user fields, to a list shown by a list-view adapter. getGoodsData sends
 * the query through RequestTask. The callback parses the reply, adds the rows, then completes the
 * pull-to-refresh and notifies the adapter. The static total and count are shared by all instances
 * and updated on every response.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.FaxianAdapter;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuixinJieXiaoMgr {
	private Context context;
	private FaxianAdapter faxianAdapter;
	private List<Map<String, Object>> data;
	/**
	 * Static, so every instance sees the value from the most recent response, and each row copies
	 * it when built.
	 */
	public static int total=0;
	public static int count=0;
	
	/**
	 * Stores references only; rows are added to the caller's own list, which the adapter is
	 * expected to display.
	 */
	public ZuixinJieXiaoMgr(Context context, FaxianAdapter faxianAdapter,List<Map<String, Object>> data)
	{
		this.context = context;
		this.faxianAdapter = faxianAdapter;
		this.data = data;
	}

	/**
	 * Nothing is sent without network access, so the callback never runs and a pull is completed
	 * at once. ptrGv may be null when the load was not started by a pull.
	 */
	public void getGoodsData(int pageindex, int pagesize,final PullToRefreshListView ptrGv) {

		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				// Unlike the page-query URLs, the '?' is part of the base address, so params
				// starts directly with pageIndex. For example, page 1 with size 20 gives
				// findRecentGoods?pageIndex=1&pageSize=20.
				String params = "pageIndex="+ URLEncoder.encode(Integer.toString(pageindex), "UTF-8") + "&pageSize="+ URLEncoder.encode(Integer.toString(pagesize),"UTF-8");
				RequestTask.getInstance().requestBase("http://203.0.113.10:82/winn/findRecentGoods?" + params, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String json) {
								try {
									JSONObject jsonObject = new JSONObject(json);
									// Overwrites the shared static before any row is built, so
									// rows from this reply store this reply's totals.
									total = jsonObject.getInt("total");
									count = jsonObject.getInt("count");
									// Shadows the method parameters, so rows carry the
									// server-reported page size and index.
									int pagesize = jsonObject.getInt("pagesize");
									int pageindex = jsonObject.getInt("pageindex");
									boolean next = jsonObject.getBoolean("next");
									JSONArray list =jsonObject.getJSONArray("list");
									// Each entry must contain both a goods and a userinfo object
									// with every key read below; otherwise JSONException ends the
									// loop, earlier rows stay in data, and finally shows them.
									for (int i = 0; i < list.length(); i++) {
										Map<String, Object> item = new HashMap<String, Object>();
										// Each entry needs top-level round fields plus nested
										// goods and userinfo objects. A missing key throws
										// JSONException and ends the loop.
										int goods_qishu = list.getJSONObject(i).getInt("goods_qishu");
										int join_times = list.getJSONObject(i).getInt("join_times");
										// Stored boxed as Long, so readers of the map must cast
										// win_num to Long, not Integer.
										long win_num = list.getJSONObject(i).getLong("win_num");
										// open_time, num_a and ticket_times are kept as strings
										// exactly as received, with no parsing.
										String  open_time = list.getJSONObject(i).getString("open_time");
										int isnowqi = list.getJSONObject(i).getInt("isnowqi");
										String  num_a = list.getJSONObject(i).getString("num_a");
										System.out.println("numa="+num_a);
										String  ticket_times = list.getJSONObject(i).getString("ticket_times");
										// User fields come from the nested userinfo object and
										// goods fields from goods, all flattened into one map per
										// row.
										String  phone = list.getJSONObject(i).getJSONObject("userinfo").getString("phone");
										String  user_code = list.getJSONObject(i).getJSONObject("userinfo").getString("user_code");
										String  user_pho = list.getJSONObject(i).getJSONObject("userinfo").getString("user_pho");
										String  goods_name = list.getJSONObject(i).getJSONObject("goods").getString("goods_name");
										String imgs = list.getJSONObject(i).getJSONObject("goods").getString("goods_smimg");
										String goods_img = list.getJSONObject(i).getJSONObject("goods").getString("goods_img");
										String goods_introduce = list.getJSONObject(i).getJSONObject("goods").getString("goods_introduce");
										int user_id = list.getJSONObject(i).getJSONObject("userinfo").getInt("user_id");
										String user_nickname = list.getJSONObject(i).getJSONObject("userinfo").getString("user_nickname");
										int goods_id= list.getJSONObject(i).getJSONObject("goods").getInt("goods_id");
										// The first comma-separated entry becomes img1. For
										// example, "p1.jpg,p2.jpg" gives "p1.jpg", and a string
										// without commas is used whole.
										String[] img =imgs.split(",");
										String img1 =img[0];
										// Page-level values are repeated on every row, so any item
										// can report paging state.
										item.put("total", ZuixinJieXiaoMgr.total);
										item.put("count", ZuixinJieXiaoMgr.count);
										item.put("pageindex", pageindex);
										item.put("pagesize", pagesize);
										item.put("next", next);
										item.put("goods_qishu", goods_qishu);
										item.put("join_times", join_times);
										item.put("win_num", win_num);
										item.put("open_time", open_time);
										item.put("isnowqi", isnowqi);
										item.put("phone", phone);
										item.put("user_code", user_code);
										item.put("user_pho", user_pho);
										item.put("goods_name", goods_name);
										item.put("img1", img1);
										item.put("goods_img", goods_img);
										item.put("goods_smimg", imgs);
										item.put("user_id", user_id);
										item.put("goods_introduce", goods_introduce);
										item.put("goods_id", goods_id);
										item.put("user_nickname", user_nickname);
										item.put("num_a", num_a);
										item.put("ticket_times", ticket_times);
										// Only appends; this method never clears the list, so
										// pages pile up in order of arrival.
										data.add(item);
									}
								} catch (JSONException e) {
									// Parsing errors are printed and swallowed. Rows added before
									// the failure remain in the list.
									e.printStackTrace();
								} finally {
									// ptrGv is null when the load did not come from a pull, so the
									// call is skipped.
									if(ptrGv!=null)
									{
										ptrGv.onRefreshComplete();
									}
									// In finally, so the list redraws after success or a parse
									// error alike.
									faxianAdapter.notifyDataSetChanged();
								}
							}

						});

			} catch (UnsupportedEncodingException e) {
				// Not expected to occur, since UTF-8 is a charset every Java platform must
				// support.
				e.printStackTrace();
			}
		} else if (ptrGv != null) {
			ptrGv.onRefreshComplete();
		}
	}
}
