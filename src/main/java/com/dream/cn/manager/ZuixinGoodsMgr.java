/*
 * Requests one page of goods from the remote page query with condition 2 and adds each entry to a
 * caller-owned list shown by a grid adapter. getGoodsData sends the request through RequestTask.
 * Its callback turns every JSON entry into a map of goods fields plus the page's paging values,
 * appends it, and finally ends the pull-to-refresh and refreshes the adapter. total and count are
 * static, so all instances share the values from the latest response.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.ZuixinAdapter;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuixinGoodsMgr {
	private Context context;
	private ZuixinAdapter zuixinadapter;
	private List<Map<String, Object>> data;
	/**
	 * Shared across instances and rewritten on every parsed response, so it holds the most recent
	 * server total.
	 */
	public static int total=0;
	public static int count=0;
	
	/**
	 * The list is kept, not copied, so the adapter reading the same list sees the appended rows.
	 */
	public ZuixinGoodsMgr(Context context, ZuixinAdapter zuixinadapter,List<Map<String, Object>> data)
	{
		this.context = context;
		this.zuixinadapter = zuixinadapter;
		this.data = data;
	}

	/**
	 * Asynchronous: nothing is returned, and the shared list changes only when the callback runs.
	 * A null ptrGv skips the refresh-complete calls.
	 */
	public void getGoodsData(int pageindex, int pagesize,int condition,final PullToRefreshGridView ptrGv) {

		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				// With page 3 and size 10 this yields ?pageIndex=3&pageSize=10&condition=2,
				// because URLEncoder leaves decimal digits as they are.
				String params = "?pageIndex="+ URLEncoder.encode(Integer.toString(pageindex), "UTF-8") + "&pageSize="+ URLEncoder.encode(Integer.toString(pagesize),"UTF-8") + "&condition=2";
				RequestTask.getInstance().requestBase("http://203.0.113.10:82/winn/findGoodsPageByRQ" + params, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String json) {
								try {
									JSONObject jsonObject = new JSONObject(json);
									total = jsonObject.getInt("total");
									count = jsonObject.getInt("count");
									// Shadows the outer parameters, so pagesize and pageindex here
									// are the values the server reports for this page.
									int pagesize = jsonObject.getInt("pagesize");
									int pageindex = jsonObject.getInt("pageindex");
									boolean next = jsonObject.getBoolean("next");
									JSONArray list =jsonObject.getJSONArray("list");
									// A JSONException on any entry stops the loop; earlier rows
									// remain in data, and finally completes the refresh and
									// notifies the adapter.
									for (int i = 0; i < list.length(); i++) {
										Map<String, Object> item = new HashMap<String, Object>();
										int goods_qishu = list.getJSONObject(i).getInt("goods_qishu");
										int join_times = list.getJSONObject(i).getInt("join_times");					
										String goods_name = list.getJSONObject(i).getJSONObject("goods").getString("goods_name");	
										String imgs = list.getJSONObject(i).getJSONObject("goods").getString("goods_smimg");				
										String goods_img = list.getJSONObject(i).getJSONObject("goods").getString("goods_img");				
										String goods_introduce = list.getJSONObject(i).getJSONObject("goods").getString("goods_introduce");				
										String goods_money = list.getJSONObject(i).getJSONObject("goods").getString("goods_money");
										int goods_id= list.getJSONObject(i).getJSONObject("goods").getInt("goods_id");
										// Only the first comma-separated image becomes img1. For
										// example, "x.png,y.png" gives "x.png", while the full
										// string is kept under goods_smimg.
										String[] img =imgs.split(",");
										String img1 =img[0];
										// Integer.parseInt fails with NumberFormatException on a
										// non-numeric goods_money, which escapes the JSONException
										// handler. For example, goods_money "50" and join_times 12
										// give leave 38.
										int iGoodsMoney = Integer.parseInt(goods_money);
										int leave = iGoodsMoney-join_times;
										// Reads the static just set from this response, so every
										// row of one page carries the same total and count.
										item.put("total", ZuixinGoodsMgr.total);
										item.put("count", ZuixinGoodsMgr.count);
										item.put("pageindex", pageindex);
										item.put("pagesize", pagesize);
										item.put("next", next);
										item.put("goods_qishu", goods_qishu);
										item.put("goods_name", goods_name);
										item.put("img1", img1);
										item.put("goods_smimg", imgs);
										item.put("goods_introduce", goods_introduce);
										item.put("join_times", join_times);
										item.put("goods_money", goods_money);
										item.put("goods_img", goods_img);
										item.put("goods_id", goods_id);
										item.put("leave", leave);
										// Appended after earlier pages, and this method never
										// clears the list.
										data.add(item);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									if(ptrGv!=null)
									{
										ptrGv.onRefreshComplete();
									}
									// Placed in finally so the grid shows any rows added even when
									// parsing stops early.
									zuixinadapter.notifyDataSetChanged();
								}
							}

						});

			} catch (UnsupportedEncodingException e) {
				// Not expected to run, since every Java platform supports UTF-8.
				e.printStackTrace();
			}
		} else if (ptrGv != null) {
			// No request is made offline, so the pull indicator is stopped here instead of in the
			// callback.
			ptrGv.onRefreshComplete();
		}
	}
}
