/*
 * Loads one page of past draw results for a goods id and appends each winner record as a map for
 * OldJieXiaoAdapter to the list given to the constructor. getGoodsData encodes goodsId, pageIndex
 * and pageSize into the query and passes a callback to RequestTask. The callback writes the
 * reply's totals into the static total and count, which every instance shares, and copies the page
 * metadata and twelve winner fields into each map. The finally block always ends the
 * pull-to-refresh and refreshes the adapter; without network access only the refresh is ended.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.OldJieXiaoAdapter;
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

public class OldJieXiaoMgr {
	private Context context;
	private OldJieXiaoAdapter oldJieXiaoAdapter;
	private List<Map<String, Object>> data;
	/**
	 * Class-wide, so the value always comes from the last reply received by any instance.
	 */
	public static int total = 0;
	public static int count = 0;

	public OldJieXiaoMgr(Context context,
			OldJieXiaoAdapter oldJieXiaoAdapter, List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.oldJieXiaoAdapter = oldJieXiaoAdapter;
		this.data = data;
	}

	/**
	 * Rows are appended to data in reply order and never cleared here. view may be null, and every
	 * branch guards against it.
	 */
	public void getGoodsData(int goodsid, int pageindex, int pagesize,
			final PullToRefreshListView view) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			String goodsid1,pageindex1, pagesize1;
			try {
				goodsid1=URLEncoder.encode(Integer.toString(goodsid), "UTF-8");
				pageindex1 = URLEncoder.encode(Integer.toString(pageindex),
						"UTF-8");
				pagesize1 = URLEncoder.encode(Integer.toString(pagesize),
						"UTF-8");

				StringBuilder param = new StringBuilder();
				param.append("goodsId=").append(goodsid1)
						.append("&").append("pageIndex=").append(pageindex1)
						.append("&").append("pageSize=").append(pagesize1);


				String url = "http://203.0.113.164:82/winn/findHistoryWin"
						+"?" + param;

				RequestTask.getInstance().requestBase(url, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {
									// The top-level page keys are read first, so a reply missing
									// one of them adds no rows at all.
									JSONObject res = new JSONObject(result);
									total = res.getInt("total");
									count = res.getInt("count");
									int pagesize = res.getInt("pagesize");
									int pageindex = res.getInt("pageindex");
									boolean next = res.getBoolean("next");
									JSONArray resarr = res.getJSONArray("list");
									for (int i = 0; i < resarr.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();

										int qishu = resarr.getJSONObject(i)
												.getInt("goods_qishu");
										String opentime = resarr
												.getJSONObject(i)
												.getString("open_time");
										String nikename = resarr
												.getJSONObject(i)
												.getString("user_nickname");
										String phone=resarr.getJSONObject(i).getString("phone");
									String city = resarr.getJSONObject(i)
												.getString("city");
										int userId=resarr.getJSONObject(i).getInt("user_id");
										// win_num is read with getLong and stored as a Long, so
										// readers of the map get a Long rather than an Integer,
										// and values beyond int range still parse.
										long winnnum=resarr.getJSONObject(i).getLong("win_num");
										int jointimes=resarr.getJSONObject(i).getInt("join_times");
										int goodsId  =resarr.getJSONObject(i).getInt("goods_id");
										 String user_photo=resarr.getJSONObject(i).getString("user_photo");
										 // num_a and ticket_times are kept as strings, exactly as
										 // received.
										 String numa=resarr.getJSONObject(i).getString("num_a");
										 String tickettimes=resarr.getJSONObject(i).getString("ticket_times");
										
										map.put("total", total);
										map.put("count", count);
										map.put("pageindex", pageindex);
										map.put("pagesize", pagesize);
										map.put("next", next);
										map.put("goods_qishu", qishu);
										map.put("open_time", opentime);
										map.put("phone", phone);
										map.put("user_nickname", nikename);
										map.put("city", city);
										map.put("user_id", userId);
										map.put("win_num", winnnum);
										map.put("join_times", jointimes);
										map.put("goods_id", goodsId);//中奖商品
										map.put("user_photo", user_photo);//头像
										map.put("num_a", numa);
										map.put("ticket_times", tickettimes);
										data.add(map);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// This runs on success and on JSONException alike, ending the
									// refresh and showing any rows that were appended before a bad
									// entry.
									if (view != null) {
										view.onRefreshComplete();
									}
									oldJieXiaoAdapter.notifyDataSetChanged();
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else if (view != null) {
			// Without network access no request is made, but an active pull-to-refresh is still
			// closed.
			view.onRefreshComplete();
		}

	}

}
