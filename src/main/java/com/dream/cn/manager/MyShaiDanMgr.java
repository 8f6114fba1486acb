/*
 * Loads one page of a user's winning-bill posts, selected by userId, and appends each post as a
 * map for ShareShaidanAdapter to the list given to the constructor. The query carries userId,
 * pageIndex and pageSize, each encoded as UTF-8. The callback prints the raw reply and records the
 * page totals in the class-wide static total and count. It then copies fourteen fields per entry,
 * plus the page metadata, into each map. The finally block ends the pull-to-refresh and notifies
 * the adapter whether or not parsing succeeded; without network access only the refresh is ended.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.ShareShaidanAdapter;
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

public class MyShaiDanMgr {
	private Context context;
	private ShareShaidanAdapter shareShaidanAdapter;
	private List<Map<String, Object>> data;
	/**
	 * Static, so all instances share it, and each reply overwrites the value left by the previous
	 * one.
	 */
	public static int total = 0;
	public static int count = 0;

	public MyShaiDanMgr(Context context, ShareShaidanAdapter shareShaidanAdapter,
			List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.shareShaidanAdapter = shareShaidanAdapter;
		this.data = data;
	}

	/**
	 * view may be null and is checked before each onRefreshComplete call. This method never clears
	 * data, so loading page 1 again appends duplicate rows unless the caller empties the list
	 * first.
	 */
	public void getGoodsData(int userid, int pageindex, int pagesize,
			final PullToRefreshListView view) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			String userid1,pageindex1, pagesize1;
			try {
				userid1=URLEncoder.encode(Integer.toString(userid), "UTF-8");
				pageindex1 = URLEncoder.encode(Integer.toString(pageindex),
						"UTF-8");
				pagesize1 = URLEncoder.encode(Integer.toString(pagesize),
						"UTF-8");

				StringBuilder param = new StringBuilder();
				param.append("userId=").append(userid1)
						.append("&").append("pageIndex=").append(pageindex1)
						.append("&").append("pageSize=").append(pagesize1);


				String url = "http://203.0.113.164:82/winbill/findWin_BillGoods"
						+"?" + param;

				RequestTask.getInstance().requestBase(url, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								System.out.println("-------result--------"+result);
								try {
									// If any of the keys "total", "count", "pagesize",
									// "pageindex", "next" or "list" is missing, this throws before
									// any row is added, and data is left untouched.
									JSONObject res = new JSONObject(result);
									total = res.getInt("total");
									count = res.getInt("count");
									int pagesize = res.getInt("pagesize");
									int pageindex = res.getInt("pageindex");
									boolean next = res.getBoolean("next");
									JSONArray resarr = res.getJSONArray("list");
									for (int i = 0; i < resarr.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										// Numeric fields are read with getInt, which also accepts
										// numeric strings. A missing field throws and ends the
										// loop, and rows appended before it are kept.
										String goods_name=resarr.getJSONObject(i).getString("goods_name");
										String time=resarr.getJSONObject(i).getString("time");
										String address=resarr.getJSONObject(i).getString("address");
										int goods_id=resarr.getJSONObject(i).getInt("goods_id");
										int goods_qishu=resarr.getJSONObject(i).getInt("goods_qishu");
										String open_time=resarr.getJSONObject(i).getString("open_time");
										int user_id=resarr.getJSONObject(i).getInt("user_id");
										int bill_id=resarr.getJSONObject(i).getInt("bill_id");
										String winbill_content=resarr.getJSONObject(i).getString("winbill_content");
										int winn_num=resarr.getJSONObject(i).getInt("winn_num");
										String winbill_title=resarr.getJSONObject(i).getString("winbill_title");
										String user_nickname=resarr.getJSONObject(i).getString("user_nickname");
										int join_times=resarr.getJSONObject(i).getInt("join_times");
										String user_photo=resarr.getJSONObject(i).getString("user_photo");

										
										// The page metadata is repeated in every row, so any
										// position in the list can report the totals and whether a
										// next page exists.
										map.put("total", total);
										map.put("count", count);
										map.put("pageindex", pageindex);
										map.put("pagesize", pagesize);
										map.put("next", next);
										map.put("address", address);
										map.put("time", time);
										map.put("goods_name", goods_name);
										map.put("goods_id", goods_id);//商品id
										map.put("goods_qishu", goods_qishu);//商品期数
										map.put("open_time", open_time);//开奖时间
										map.put("user_id", user_id);//用户id
										map.put("bill_id", bill_id);//中奖单id
										map.put("winbill_content", winbill_content);//晒单内容
										map.put("winn_num", winn_num);//中奖人次
										map.put("winbill_title", winbill_title);
										map.put("user_nickname", user_nickname);
										map.put("join_times", join_times);
										map.put("user_photo", user_photo);

										data.add(map);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// This runs after both success and JSONException, so the
									// pull-to-refresh is always released and the adapter redraws
									// whatever rows were appended.
									if (view != null) {
										view.onRefreshComplete();
									}
									shareShaidanAdapter.notifyDataSetChanged();
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else if (view != null) {
			view.onRefreshComplete();
		}

	}

}
