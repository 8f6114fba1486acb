/*
 * Fetches one page of a goods item's purchase history for a given round (qishu) and turns every
 * record into a map of strings. The constructor binds the context, the AlljoinRecoredAdapter and
 * the list it displays. getGoodsBuyRecordData builds a UTF-8 encoded query of goodsId, goodsqishu,
 * pageIndex and pageSize and hands it to RequestTask with a callback. The callback parses the
 * "list" array, appends the rows to the shared list, writes each row's winn_time into the "testg"
 * preferences, and then refreshes the adapter. Without network access nothing happens.
 */
package com.dream.cn.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dream.cn.adapter.AlljoinRecoredAdapter;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBuyRecordMgr {

	private Context context;
	private AlljoinRecoredAdapter alljoinRecoredAdapter;
	private List<Map<String, Object>> data;

	public GoodsBuyRecordMgr(Context context,
			AlljoinRecoredAdapter alljoinRecoredAdapter,
			List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.alljoinRecoredAdapter = alljoinRecoredAdapter;
		this.data = data;

	}

	/**
	 * The page arguments are passed through unchanged. This class never clears data, so rows from
	 * successive calls accumulate in the order their replies arrive.
	 */
	public void getGoodsBuyRecordData(int goodsid, int goodsqishu,
			int pageindex, int pagesize) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			String goodsId, goodsqishu1, pageindex1, pagesize1;
			try {

				goodsId = URLEncoder.encode(Integer.toString(goodsid), "UTF-8");
				goodsqishu1 = URLEncoder.encode(Integer.toString(goodsqishu),
						"UTF-8");
				pageindex1 = URLEncoder.encode(Integer.toString(pageindex),
						"UTF-8");
				pagesize1 = URLEncoder.encode(Integer.toString(pagesize),
						"UTF-8");

				StringBuilder param = new StringBuilder();
				param.append("goodsId=").append(goodsId).append("&")
						.append("goodsqishu=").append(goodsqishu1).append("&")
						.append("pageIndex=").append(pageindex1).append("&")
						.append("pageSize=").append(pagesize1);

				String url = "http://203.0.113.164:82/winn/findHistoryBuyList"
						+ "?" + param;

				RequestTask.getInstance().requestBase(url, null,
						new IHandlerBack() {
							// The Editor lives on the callback object and is replaced on every
							// pass of the loop below.
							private SharedPreferences.Editor edit;

							@Override
							public void iHandlerBack(String result) {
								System.out
										.println("-------result----cabyujilu----"
												+ result);
								try {
									JSONObject res = new JSONObject(result);
									JSONArray resarr = res.getJSONArray("list");
									// Every field is read with getString, so a record missing any
									// key throws and stops the loop. Rows appended before it stay
									// in data, but notifyDataSetChanged is skipped because it sits
									// inside the same try.
									for (int i = 0; i < resarr.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										String user_photo = resarr
												.getJSONObject(i).getString(
														"user_photo");// 用户头像地址
										String user_nickname = resarr
												.getJSONObject(i).getString(
														"user_nickname");// 用户姓名
										String city = resarr.getJSONObject(i)
												.getString("city");// 购买城市
										String user_ip = resarr
												.getJSONObject(i).getString(
														"user_ip");// 购买ip
										String buy_times = resarr
												.getJSONObject(i).getString(
														"buy_times");// 购买次数
										String open_time = resarr
												.getJSONObject(i).getString(
														"open_time");// 开奖时间
										String buy_date = resarr
												.getJSONObject(i).getString(
														"buy_date");// 购买日期
										String winn_time = resarr
												.getJSONObject(i).getString(
														"winn_time");

										map.put("user_photo", user_photo);
										map.put("user_nickname", user_nickname);
										map.put("city", city);
										map.put("user_ip", user_ip);
										map.put("buy_times", buy_times);
										map.put("open_time", open_time);
										map.put("buy_date", buy_date);
										map.put("winn_time", winn_time);
										data.add(map);

										// The same key is overwritten on each pass. After a page
										// of three records the preference holds the third record's
										// winn_time, and an empty list leaves it untouched. commit
										// writes synchronously each time.
										SharedPreferences sp = context
												.getSharedPreferences("testg",
														Context.MODE_PRIVATE);
										edit = sp.edit();
										edit.putString("winn_time", winn_time);
										edit.commit();

									}
									// Runs once, after the whole page has been appended, and only
									// when the reply parsed fully.
									alljoinRecoredAdapter
											.notifyDataSetChanged();

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

}
