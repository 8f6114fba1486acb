/*
 * Shows the participation records for one goods item. The header texts come from the launching
 * Intent's extras. The list is filled by the same joinMore request the list screen uses, keeping
 * only entries whose goods name equals the goods_name extra. Each kept entry becomes a map for
 * DqcanyuDetailAdapter, which shares the data list. Only page 1 of ten entries is fetched, so the
 * filter applies to those ten alone.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.cn.adapter.DqcanyuDetailAdapter;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DqcanyuDetailActivity extends Activity {

	private ImageView iv_back;
	private TextView tv_canyurenci, tv_canyuqishu, tv_title;
	private DqcanyuDetailAdapter dqcanyuDetailAdapter;
	private ListView lv_dqcanyuDetail;
	private int pageindex = 1;
	private int pagesize = 10;

	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_dqcanyu_detail);
		InitView();
		// 初始化Dqcanyudetail适配器
		dqcanyuDetailAdapter = new DqcanyuDetailAdapter(data, DqcanyuDetailActivity.this);

		// 接收传过来的数据
		Bundle bdl = getIntent().getExtras();
		// The launcher must supply these as string extras. goods_name is also read again in the
		// response callback as the filter.
		String goods_qishu = bdl.getString("goods_qishu");
		String canyucishu = bdl.getString("canyucishu");
		String goods_name = bdl.getString("goods_name");
		String canyunum = bdl.getString("canyunum");
		String goods_date = bdl.getString("goods_date");
		
		tv_title.setText(goods_name);
		// tv_canyurenci shows the canyucishu extra and tv_canyuqishu shows the goods_qishu extra.
		tv_canyurenci.setText(canyucishu);
		tv_canyuqishu.setText(goods_qishu);
		

		// 获取用户ID
		SharedPreferences sp1 = getSharedPreferences("test", Activity.MODE_PRIVATE);
		int uid = sp1.getInt("user_id", 0);

		// Must follow the adapter construction above, since the callback attaches and notifies
		// that adapter.
		getDuoQiData(uid, pageindex, pagesize);

		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back only finishes, returning to whichever screen launched this one.
				finish();
			}
		});
	}

	private void InitView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_dqcanyuDetail = (ListView) findViewById(R.id.lv_dqcanyuDetail);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_canyurenci = (TextView) findViewById(R.id.tv_canyurenci);
		tv_canyuqishu = (TextView) findViewById(R.id.tv_canyuqishu);

	}

	public void getDuoQiData(int userId, int pageindex, int pagesize) {
		// Without network access no request is made and only the header texts are shown.
		if (HttpUtil.getInstance().isNetWorkAccess(DqcanyuDetailActivity.this)) {
			try {
				String params = "userId=" + URLEncoder.encode(Integer.toString(userId), "UTF-8") + "&pageIndex="
						+ URLEncoder.encode(Integer.toString(pageindex), "UTF-8") + "&pageSize="
						+ URLEncoder.encode(Integer.toString(pagesize), "UTF-8");
				RequestTask.getInstance().requestBase("http://203.0.113.164:82/order/joinMore?" + params, null, new IHandlerBack() {

					@Override
					public void iHandlerBack(String result) {
						System.out.println("-------result----duoqicayu----" + result);
						try {
							JSONArray jsArr = new JSONArray(result);
							for (int i = 0; i < jsArr.length(); i++) {
								JSONObject jsonObject = jsArr.getJSONObject(i);

								Map<String, Object> map = new HashMap<String, Object>();
								String goods_name = jsonObject.getJSONObject("goods").getString("goods_name");// 获取商品名
								// 只列出所点商品的参与记录
								if (!goods_name.equals(getIntent().getStringExtra("goods_name"))) {
									continue;
								}
								int goods_money = jsonObject.getInt("money");// 获取商品市场价
								int canyucishu = jsonObject.getInt("goods_time");// 购买第几次
								int canyuqishu = jsonObject.getInt("buy_qis");
								// 参与的期次
								String tb_time = jsonObject.getString("buy_time");// 淘宝时间
								String canyunum = jsonObject.getString("join_num");// 参与人次
								// The keys differ from the list screen: the issue number goes
								// under goods_qishu and the purchase count under canyurenci, as
								// DqcanyuDetailAdapter reads them.
								map.put("goods_qishu", canyuqishu);
								map.put("goods_name", goods_name);
								map.put("goods_date", tb_time);
								map.put("canyurenci", canyucishu);
								map.put("canyunum", canyunum);

								data.add(map);

								// Runs only for kept rows, so if nothing matches the adapter is
								// never attached.
								lv_dqcanyuDetail.setAdapter(dqcanyuDetailAdapter);
							}
							// Runs even when nothing matched; this screen has no empty-state
							// layout to switch to.
							dqcanyuDetailAdapter.notifyDataSetChanged();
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
