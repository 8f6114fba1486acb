/*
 * Lists the goods the signed-in user has joined. onCreate binds the views, builds DqcanyuAdapter
 * over the shared data list, reads user_id from the "test" preferences (0 if absent) and requests
 * page 1 of ten entries. The response is a bare JSON array; each element becomes a map of goods
 * name, money, counts, buy time and first thumbnail. These maps are appended to data before the
 * adapter is attached and notified. Back starts MainActivity with an extra and finishes; the other
 * button starts MainActivity with a different extra.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dream.cn.adapter.DqcanyuAdapter;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;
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

public class DqcanyuActivity extends Activity {
	
	 private ImageView iv_back;
	 private PullToRefreshListView lv_dqcanyu;
	 private DqcanyuAdapter dqcanyuAdapter;
	 private Button btn_duoqicanyu;
	 /**
	  * Sent as pageIndex and pageSize; nothing here changes them, so only the first 10 entries are
	  * ever requested.
	  */
	 private int pageindex = 1;
	 private int pagesize = 10;
	 private LinearLayout lay_dq_empty , lay_much;
	 
	 /**
	  * Shared by reference with dqcanyuAdapter and only appended to, so a second call would stack
	  * rows after the first.
	  */
	 private List< Map < String, Object >> data = new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.activity_dqcanyu);
		InitView();
		
		// Built before the fetch because the asynchronous callback attaches and notifies it.
		dqcanyuAdapter = new DqcanyuAdapter(data, DqcanyuActivity.this);
		//获取用户ID
		SharedPreferences sp1 = getSharedPreferences("test",Activity.MODE_PRIVATE);
		int uid = sp1.getInt("user_id", 0);
		
		getDuoQiData(uid, pageindex, pagesize);
		
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DqcanyuActivity.this,MainActivity.class);
				// Unlike the other screens, back here starts MainActivity with TbRecordToMine set
				// to 1 and then finishes, instead of only finishing.
				intent.putExtra("TbRecordToMine", 1);
				startActivity(intent);
				finish();
			}
		});
		
		btn_duoqicanyu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DqcanyuActivity.this,MainActivity.class);
				intent.putExtra("duoqicanyutotaobao", 1);
				// No finish() here, unlike the back handler, so this activity is left in place
				// after MainActivity starts.
				startActivity(intent);
			}
		});
		
	}

	private void InitView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lay_much = (LinearLayout) findViewById(R.id.lay_much);
		lay_dq_empty = (LinearLayout) findViewById(R.id.lay_dq_empty);
		lv_dqcanyu = (PullToRefreshListView) findViewById(R.id.lv_dqcanyu);
		btn_duoqicanyu = (Button) findViewById(R.id.btn_duoqicanyu);
	}

	
	public void getDuoQiData(int userId,int pageindex,int pagesize){
		// Without network access nothing is requested and the screen keeps its initial layout.
		if(HttpUtil.getInstance().isNetWorkAccess(DqcanyuActivity.this)){
			 try {
				String params = "userId="+ URLEncoder.encode(Integer.toString(userId), "UTF-8")+"&pageIndex="+ URLEncoder.encode(Integer.toString(pageindex), "UTF-8")+"&pageSize="+ URLEncoder.encode(Integer.toString(pagesize), "UTF-8");
				RequestTask.getInstance().requestBase("http://203.0.113.164:82/order/joinMore?"+params,null , new IHandlerBack() {
					
					@Override
					public void iHandlerBack(String result) {
						System.out.println("-------result----duoqicayu----"+result);
						try {
							// The body must be a top-level array. An object or error body throws
							// JSONException, which is only logged, leaving the list as it was.
							JSONArray jsArr = new JSONArray(result);
							for (int i = 0; i < jsArr.length(); i++) {
								JSONObject jsonObject = jsArr.getJSONObject(i);
								
								Map<String, Object> map = new HashMap<String, Object>();
								// goods is a nested object holding both the name and the thumbnail
								// list read below.
								String goods_name = jsonObject.getJSONObject("goods").getString("goods_name");//获取商品名
								int goods_money = jsonObject.getInt("money");//获取商品市场价
								int canyucishu = jsonObject.getInt("goods_time");//购买第几次
								int canyuqishu = jsonObject.getInt("buy_qis");//参与的期次
								String tb_time = jsonObject.getString("buy_time");//淘宝时间
								String canyunum = jsonObject.getString("join_num");//参与人次
								String goods_smimg = jsonObject.getJSONObject("goods").getString("goods_smimg");//获取缩略图
								// goods_smimg is comma-separated and only the first entry is kept,
								// so "a.jpg,b.jpg" gives "a.jpg"; a value without commas is kept
								// whole.
								String simg = goods_smimg.split(",")[0];
							
								map.put("goods_name", goods_name);
								map.put("goods_money", goods_money);
								map.put("canyucishu", canyucishu);
								map.put("canyuqishu", canyuqishu);
								map.put("tb_time", tb_time);
								map.put("canyunum", canyunum);
								map.put("simg", simg);
								
								data.add(map);
								
							lv_dqcanyu.setAdapter(dqcanyuAdapter);
							}
							// With rows, the empty-state layout is hidden. With none, the list
							// area lay_much is hidden instead.
							if (data.size() > 0) {
								lay_dq_empty.setVisibility(View.GONE);
							}else {
								lay_much.setVisibility(View.GONE);
							}
							dqcanyuAdapter.notifyDataSetChanged();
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
