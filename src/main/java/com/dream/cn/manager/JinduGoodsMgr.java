/*
 * Loads one page of goods, with each item's round, participation count and price, from the
 * goods-page endpoint. Each entry is flattened into a map for JinduAdapter and appended to the
 * list shared through the constructor. getGoodsData sends the encoded page parameters. The
 * callback stores the page totals in the static total and count fields, which are shared by every
 * instance and overwritten by each reply. A finally block always ends the pull-to-refresh and
 * refreshes the adapter, even when parsing fails; without network access only the refresh is
 * ended.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.JinduAdapter;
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

public class JinduGoodsMgr {
	private Context context;
	private JinduAdapter jinduAdapter;
	private List<Map<String, Object>> data;
	/**
	 * Public and static, so it holds the value from the most recent reply of any instance, and 0
	 * before the first reply.
	 */
	public static int total = 0;
	public static int count = 0;

	public JinduGoodsMgr(Context context, JinduAdapter jinduAdapter,
			List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.jinduAdapter = jinduAdapter;
		this.data = data;
	}

	/**
	 * view may be null, and every branch checks it before calling onRefreshComplete. Rows are only
	 * ever appended to data.
	 */
	public void getGoodsData(int pageindex, int pagesize, int condition,
			final PullToRefreshGridView view) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			String pageindex1, pagesize1;
			try {
				pageindex1 = URLEncoder.encode(Integer.toString(pageindex),
						"UTF-8");
				pagesize1 = URLEncoder.encode(Integer.toString(pagesize),
						"UTF-8");

				// the condition argument is not sent; the request always asks for condition 3
				StringBuilder param = new StringBuilder();
				// Here the "?" is part of param, so the URL below is concatenated directly without
				// one.
				param.append("?").append("pageIndex=").append(pageindex1)
						.append("&").append("pageSize=").append(pagesize1)
						.append("&").append("condition=").append("3");

				String url = "http://203.0.113.164:82/winn/findGoodsPageByRQ"
						+ param;

				RequestTask.getInstance().requestBase(url, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {

								try {
									JSONObject res = new JSONObject(result);
									total = res.getInt("total");
									count = res.getInt("count");
									// These page values are copied into every row map, so each row
									// carries the page it came from and whether a next page
									// exists.
									int pagesize = res.getInt("pagesize");
									int pageindex = res.getInt("pageindex");
									boolean next = res.getBoolean("next");
									JSONArray resarr = res.getJSONArray("list");
									for (int i = 0; i < resarr.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();

										int qishu = resarr.getJSONObject(i)
												.getInt("goods_qishu");
										int canyu = resarr.getJSONObject(i)
												.getInt("join_times");
										String goodsname = resarr
												.getJSONObject(i)
												.getJSONObject("goods")
												.getString("goods_name");// 商品名字
										String img = resarr.getJSONObject(i)
												.getJSONObject("goods")
												.getString("goods_smimg");
										String goods_img = resarr
												.getJSONObject(i)
												.getJSONObject("goods")
												.getString("goods_img");
										String goods_introduce = resarr
												.getJSONObject(i)
												.getJSONObject("goods")
												.getString("goods_introduce");

										String goods_money = resarr
												.getJSONObject(i)
												.getJSONObject("goods")
												.getString("goods_money");
										int goods_id = resarr.getJSONObject(i)
												.getJSONObject("goods")
												.getInt("goods_id");
										// 图片链接
										String[] img1 = img.split(",");
										// Only the first comma-separated image is kept as img1. A
										// string with no comma is kept whole.
										String simg = img1[0];
										// leave is price minus joins: goods_money "100" with
										// join_times 37 gives 63. A non-numeric goods_money throws
										// NumberFormatException, which the catch does not handle,
										// though the finally block still runs.
										int leave = Integer.parseInt(goods_money)
												- canyu;
										map.put("total", total);
										map.put("count", count);
										map.put("pageindex", pageindex);
										map.put("pagesize", pagesize);
										map.put("next", next);
										map.put("goods_qishu", qishu);
										map.put("goods_name", goodsname);
										map.put("img1", simg);
										map.put("goods_smimg", img);
										map.put("join_times", canyu);
										map.put("goods_money", goods_money);
										map.put("goods_img", goods_img);
										map.put("goods_introduce",
												goods_introduce);
										map.put("goods_id", goods_id);
										map.put("leave", leave);

										data.add(map);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// finally runs both on success and on JSONException, so the
									// refresh indicator is released and any rows appended before a
									// bad entry are still shown.
									if (view != null) {
										view.onRefreshComplete();
									}
									jinduAdapter.notifyDataSetChanged();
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
