/*
 * Loads one category's goods page by page from the server and appends each item to the list shared
 * with ZhuanchangAdapter. getGoodsData builds the query string and hands the request to
 * RequestTask. The callback parses the JSON reply into one map per item, holding the fields the
 * adapter and the detail screen read. The callback always ends the pull-to-refresh state and
 * redraws the adapter, even when parsing fails. Without network access, no request is made and
 * only the refresh state is ended.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.adapter.ZhuanchangAdapter;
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

/**
 * 专场商品：按分类分页加载
 */
public class ZhuanchangMgr {
	private Context context;
	private ZhuanchangAdapter zhuanchangAdapter;
	private List<Map<String, Object>> data;
	/**
	 * Static, so every instance shares it, and each response's count overwrites it; it reflects
	 * the last reply parsed.
	 */
	public static int count = 0;// 该分类的商品总数

	public ZhuanchangMgr(Context context, ZhuanchangAdapter zhuanchangAdapter,
			List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.zhuanchangAdapter = zhuanchangAdapter;
		this.data = data;
	}

	/**
	 * Rows are only ever added here, so loading page 1 again without clearing data duplicates
	 * rows. view may be null, in which case no refresh state is ended.
	 */
	public void getGoodsData(int pageIndex, int pageSize, int cateId,
			final PullToRefreshListView view) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				StringBuilder param = new StringBuilder();
				// For example, page 2, size 10 and category 5 give
				// ?pageIndex=2&pageSize=10&cateId=5.
				param.append("?").append("pageIndex=")
						.append(URLEncoder.encode(Integer.toString(pageIndex), "UTF-8"))
						.append("&").append("pageSize=")
						.append(URLEncoder.encode(Integer.toString(pageSize), "UTF-8"))
						.append("&").append("cateId=")
						.append(URLEncoder.encode(Integer.toString(cateId), "UTF-8"));

				String url = "http://203.0.113.10:82/winn/findGoodsPageByRQ"
						+ param;

				RequestTask.getInstance().requestBase(url, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {

								try {
									JSONObject res = new JSONObject(result);
									count = res.getInt("count");
									JSONArray resarr = res.getJSONArray("list");
									// Every item needs goods_qishu, join_times and a goods object;
									// a JSONException stops the loop and leaves the items already
									// added in data.
									for (int i = 0; i < resarr.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										JSONObject item = resarr.getJSONObject(i);
										JSONObject goods = item.getJSONObject("goods");

										int qishu = item.getInt("goods_qishu");
										int canyu = item.getInt("join_times");
										String goodsname = goods.getString("goods_name");// 商品名字
										String img = goods.getString("goods_smimg");
										String goods_img = goods.getString("goods_img");
										String goods_introduce = goods.getString("goods_introduce");
										String goods_share_img = goods.getString("goods_share_img");
										String goods_money = goods.getString("goods_money");
										int goods_id = goods.getInt("goods_id");
										// 图片链接
										String simg = img.split(",")[0];
										// simg is the first entry of the comma-separated
										// goods_smimg. leave is the remaining count: a goods_money
										// of "100" with 30 joins gives 70. goods_money must be
										// integer text; a NumberFormatException is not caught
										// below, though the finally block still runs.
										int leave = Integer.parseInt(goods_money) - canyu;

										// Both the full goods_smimg list and its first entry are
										// kept; goods_money stays text, while the counts and ids
										// are Integer.
										map.put("goods_qishu", qishu);
										map.put("join_times", canyu);
										map.put("goods_name", goodsname);
										map.put("goods_smimg", img);
										map.put("simg", simg);
										map.put("goods_introduce", goods_introduce);
										map.put("goods_share_img", goods_share_img);
										map.put("goods_money", goods_money);
										map.put("goods_img", goods_img);
										map.put("goods_id", goods_id);
										map.put("leave", leave);

										data.add(map);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// Runs after success and after a JSON failure alike, so the
									// pull animation stops and the adapter redraws with whatever
									// was appended.
									if (view != null) {
										view.onRefreshComplete();
									}
									zhuanchangAdapter.notifyDataSetChanged();
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				// Cannot occur for UTF-8, which every Java platform must support.
				e.printStackTrace();
			}

		} else if (view != null) {
			// No request is made without network, so only the refresh state is ended.
			view.onRefreshComplete();
		}

	}

}
