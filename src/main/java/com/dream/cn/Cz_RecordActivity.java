/*
 * Shows the signed-in user's charge records. onCreate binds the views, reads user_id from the
 * "test" preferences (0 if absent) and requests page 1 of ten records once. The callback parses
 * the JSON "list" array into maps, appends them to the data list that CzRecordAdapter was built
 * on, then attaches and notifies the adapter. An empty list swaps the record area (lay_much) for
 * the empty-state layout. The charge link and the button both open ChongzhiActivity and close this
 * screen.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.cn.adapter.CzRecordAdapter;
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

public class Cz_RecordActivity extends FragmentActivity {

	private ImageView iv_back;
	private PullToRefreshListView lv_cz_record;
	private Button btn_cz_record;
	private TextView tv_chongzhi;
	private CzRecordAdapter czRecordAdapter;
	private LinearLayout lay_cz_empty , lay_much ;
	/**
	 * Shared by reference with czRecordAdapter and only ever appended to, so rows from every
	 * response accumulate in it.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();
	/**
	 * Guards the first fetch in onCreate; it is cleared right after the request is issued, and
	 * nothing else reads it.
	 */
	private boolean flag = true;
	/**
	 * Sent as pageIndex and pageSize; no code here changes them, so requests always ask for page 1
	 * with 10 rows.
	 */
	private int pageindex =1;
	private int pagesize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_cz_record);
		// Views must be bound before the listeners below are set, or setOnClickListener would run
		// on null fields.
		InitView();
		SharedPreferences sp1 = getSharedPreferences("test",Activity.MODE_PRIVATE);
		 int userid = sp1.getInt("user_id", 0);
		 
		// The adapter must exist before the fetch, because the response callback attaches and
		// notifies it.
		czRecordAdapter = new CzRecordAdapter(data, Cz_RecordActivity.this);
		if (flag) {
			getCzRecordData(userid, pageindex, pagesize);
			flag = false;
		}
		
		
		
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_chongzhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Cz_RecordActivity.this,ChongzhiActivity.class);
				startActivity(intent);
				// Finishing after the start removes this screen from the back stack, so going back
				// from the charge screen does not return here.
				finish();
				
			}
		});
		
		btn_cz_record.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Cz_RecordActivity.this,ChongzhiActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
		
		
	}
	
	
	
	private void InitView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_cz_record = (PullToRefreshListView) findViewById(R.id.lv_cz_record);
		lay_much = (LinearLayout) findViewById(R.id.lay_much);
		lay_cz_empty = (LinearLayout) findViewById(R.id.lay_cz_empty);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		btn_cz_record = (Button) findViewById(R.id.btn_cz_record);
	}
	
	
	//充值记录数据初始化
			public void getCzRecordData(int userid,int pageindex,int pagesize){
				// Without network access the method returns silently; the list stays unfilled and
				// neither layout is toggled.
				if(HttpUtil.getInstance().isNetWorkAccess(Cz_RecordActivity.this)){
					 try {
						// With userid 7 this gives userId=7&pageIndex=1&pageSize=10. UTF-8 is a
						// charset every Java platform must support, so the catch below is not
						// reached in practice.
						String params = "userId="+ URLEncoder.encode(Integer.toString(userid), "UTF-8")+"&pageIndex="+ URLEncoder.encode(Integer.toString(pageindex), "UTF-8")+"&pageSize="+ URLEncoder.encode(Integer.toString(pagesize), "UTF-8");
						RequestTask.getInstance().requestBase("http://203.0.113.164:82/charge/findMine?"+params,null , new IHandlerBack() {
							
							@Override
							public void iHandlerBack(String result) {
								try {
									JSONObject jsObject = new JSONObject(result);
									JSONArray list = jsObject.getJSONArray("list");
									// An empty array shows the empty-state layout and hides the
									// list area. The loop then adds nothing, and only
									// notifyDataSetChanged runs.
									if(list.length() == 0){
										lay_cz_empty.setVisibility(View.VISIBLE);
										lay_much.setVisibility(View.GONE);
									}
									for (int i = 0; i < list.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
									    // Each field is read with getInt or getString, so a
									    // missing key throws JSONException. That row and all later
									    // ones are dropped, while earlier rows stay in data.
									    int user_id = list.getJSONObject(i).getInt("user_id");
									    int money = list.getJSONObject(i).getInt("money");
									    String charge_time = list.getJSONObject(i).getString("charge_time");
									    int charge_type = list.getJSONObject(i).getInt("charge_type");
									    String charge_order = list.getJSONObject(i).getString("charge_order");
									    String buyer_email = list.getJSONObject(i).getString("buyer_email");
									    int charge_id = list.getJSONObject(i).getInt("charge_id");
									    
									    map.put("user_id", user_id);
									    map.put("money", money);
									    map.put("charge_time", charge_time);
									    map.put("charge_type", charge_type);
									    map.put("charge_order", charge_order);
									    map.put("buyer_email", buyer_email);
									    map.put("charge_id", charge_id);
									    
									    data.add(map);
										if (data.size() > 0) {
											
										}else {
											lay_cz_empty.setVisibility(View.VISIBLE);
											lay_much.setVisibility(View.GONE);
										}
									
								       // Runs once per row with the same adapter object each time,
								       // so the list ends up bound to it.
								       lv_cz_record.setAdapter(czRecordAdapter);
								}
									czRecordAdapter.notifyDataSetChanged();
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
