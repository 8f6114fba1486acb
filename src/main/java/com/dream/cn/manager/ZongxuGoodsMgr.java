/*
 * Fetches one page of goods from a remote page query with condition 4 and appends each entry,
 * flattened into a map, to a list shared with a grid adapter. getGoodsData builds the query string
 * and hands it to RequestTask. The callback parses the JSON, fills the list, then completes the
 * pull-to-refresh and tells the adapter to redraw. The class-wide total and count are overwritten
 * by each response and copied into every row.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.ZongxuAdapter;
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

public class ZongxuGoodsMgr {
	private Context context;
	private ZongxuAdapter zongxuadapter;
	private List<Map<String, Object>> data;
	/**
	 * Static, so one value is shared by every instance and replaced by whichever response arrives
	 * last.
	 */
	public static int total=0;
	public static int count=0;
	
	/**
	 * Holds the caller's list and adapter by reference, so rows added later show up through that
	 * same list.
	 */
	public ZongxuGoodsMgr(Context context, ZongxuAdapter zonxuadapter,List<Map<String, Object>> data)
	{
		this.context = context;
		this.zongxuadapter = zonxuadapter;
		this.data = data;
	}

	/**
	 * Returns at once and results arrive later through the callback. Without network access no
	 * request is sent, and only a pending pull is completed.
	 */
	public void getGoodsData(int pageindex, int pagesize,int condition,final PullToRefreshGridView ptrGv) {

		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				// Digits and a minus sign pass through URLEncoder unchanged. For example, page 2
				// with size 10 gives ?pageIndex=2&pageSize=10&condition=4.
				String params = "?pageIndex="+ URLEncoder.encode(Integer.toString(pageindex), "UTF-8") + "&pageSize="+ URLEncoder.encode(Integer.toString(pagesize),"UTF-8") + "&condition=4";
				RequestTask.getInstance().requestBase("http://203.0.113.10:82/winn/findGoodsPageByRQ" + params, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String json) {
								try {
									JSONObject jsonObject = new JSONObject(json);
									total = jsonObject.getInt("total");
									count = jsonObject.getInt("count");
									// These locals shadow the method parameters, so rows record
									// the page index and size echoed by the server, not the ones
									// requested.
									int pagesize = jsonObject.getInt("pagesize");
									int pageindex = jsonObject.getInt("pageindex");
									boolean next = jsonObject.getBoolean("next");
									JSONArray list =jsonObject.getJSONArray("list");
									// A missing key or wrong type throws JSONException part way
									// through; rows already added stay in data, and finally completes
									// the refresh and notifies the adapter.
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
										// A goods_smimg of "a.jpg,b.jpg" gives img1 "a.jpg". A
										// value with no comma is used whole.
										String[] img =imgs.split(",");
										String img1 =img[0];
										// goods_money arrives as a string. A non-numeric value
										// throws NumberFormatException, which the JSONException
										// handler does not catch, though finally still runs. With
										// goods_money "100" and join_times 37, leave is 63.
										int iGoodsMoney = Integer.parseInt(goods_money);
										int leave = iGoodsMoney-join_times;
										// Each row repeats the page-level values, so paging state
										// can be read from any item.
										item.put("total", ZongxuGoodsMgr.total);
										item.put("count", ZongxuGoodsMgr.count);
										item.put("pageindex", pageindex);
										item.put("pagesize", pagesize);
										item.put("next", next);
										item.put("goods_qishu", goods_qishu);
										item.put("goods_name", goods_name);
										item.put("img1", img1);
										item.put("goods_smimg", imgs);
										item.put("join_times", join_times);
										item.put("goods_money", goods_money);
										item.put("goods_img", goods_img);
										item.put("goods_introduce", goods_introduce);
										item.put("goods_id", goods_id);
										item.put("leave", leave);
										// Rows are only appended and never cleared here, so
										// successive pages accumulate in the list.
										data.add(item);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									if(ptrGv!=null)
									{
										ptrGv.onRefreshComplete();
									}
									// Inside finally, this runs after success or a parse error, so
									// the grid redraws with whatever rows were added.
									zongxuadapter.notifyDataSetChanged();
								}
							}

						});

			} catch (UnsupportedEncodingException e) {
				// UTF-8 must be supported by every Java platform, so this handler is not expected
				// to run.
				e.printStackTrace();
			}
		} else if (ptrGv != null) {
			ptrGv.onRefreshComplete();
		}

	}
}
