/*
 * Shows the winning records for the stored user id. onCreate finds the views, builds the list
 * adapter over the shared data list and asks the server for the first page. The response callback
 * turns each JSON entry into a flat map, appends it to data and refreshes the adapter, switching
 * to the empty layout when there are no rows. The back image returns to MainActivity and finishes
 * this screen; the button opens MainActivity with a different extra and leaves this screen in
 * place.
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

import com.dream.cn.adapter.ZjRecordAdapter;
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

public class ZjRecordActivity extends Activity {
	private LinearLayout lay_much;
	private Button btn_zjRecord;
	private LinearLayout lay_zj_empty;
	private ImageView iv_back;
	private PullToRefreshListView lv_zjrecord;
	private ZjRecordAdapter zjRecordAdapter;
	/**
	 * Handed to ZjRecordAdapter in onCreate. The response callback appends to this list rather
	 * than replacing it, so each call to getzjRecordData adds rows after the existing ones.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Page number and page size for the first request in onCreate: page 1 of 10 rows.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.activity_zj_record);
        // Views are looked up first because the click listeners below and the response callback
        // both use these fields.
        InitView();
        SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
        // Falls back to 0 when no user id has been saved, and that 0 is still sent as userId.
        int userid = sp.getInt("user_id", 0);
        // The adapter shares the data list itself, so rows the callback adds appear once the
        // adapter is notified.
        zjRecordAdapter = new ZjRecordAdapter(data, ZjRecordActivity.this);
        getzjRecordData(userid, pageindex, pagesize);
        iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( ZjRecordActivity.this, MainActivity.class);
				intent.putExtra("TbRecordToMine", 1);
				startActivity(intent);
				// Finishing takes this screen off the back stack, unlike the button handler below.
				finish();
				
			}
		});
        btn_zjRecord.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZjRecordActivity.this, MainActivity.class);
				intent.putExtra("zjrecordtotaobao", 1);
				// There is no finish here, so this screen stays under MainActivity.
				startActivity(intent);
				
			}
		});
        
	}
	/**
	 * 初始化界面控件
	 */
	private void InitView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_zjrecord = (PullToRefreshListView) findViewById(R.id.lv_zjrecord);
		lay_much = (LinearLayout) findViewById(R.id.lay_much);
		lay_zj_empty = (LinearLayout) findViewById(R.id.lay_zj_empty);
		btn_zjRecord = (Button) findViewById(R.id.btn_zjRecord);
	}
	/**
	 * 获取中奖记录数据
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 */
	public void getzjRecordData(int userId,int pageIndex,int pageSize) {
		// Without network access nothing is requested, and neither the list nor the empty layout
		// changes.
		if(HttpUtil.getInstance().isNetWorkAccess(ZjRecordActivity.this)){
			try {
				// Each integer is URL-encoded as UTF-8, which leaves digits and a minus sign
				// unchanged; userId 0, page 1 and size 10 give userId=0&pageIndex=1&pageSize=10.
				String param = "userId=" + URLEncoder.encode(Integer.toString(userId), "UTF-8") + "&pageIndex=" 
				+ URLEncoder.encode(Integer.toString(pageIndex), "UTF-8") + "&pageSize=" 
				+ URLEncoder.encode(Integer.toString(pageSize), "UTF-8");
				RequestTask.getInstance().requestBase("http://203.0.113.10:82/winn/findWinnMine?" + param, null, new IHandlerBack() {
					
					@Override
					public void iHandlerBack(String result) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							// A response without a list array throws JSONException and goes to the
							// catch below.
							JSONArray list = jsonObject.getJSONArray("list");
							if(list.length() == 0){
								lay_zj_empty.setVisibility(View.VISIBLE);
								lay_much.setVisibility(View.GONE);
							}
							// A missing key in any entry throws and ends the loop, so entries read
							// before it stay in data.
							for(int i=0;i<list.length();i++){
								Map<String, Object> map = new HashMap<String,Object>();
								// goods_qishu is stored as an Integer through getInt, while the
								// other fields are kept as Strings.
								int goods_qishu = list.getJSONObject(i).getInt("goods_qishu");
								String goods_name = list.getJSONObject(i).getJSONObject("goods").getString("goods_name");
								String user_code = list.getJSONObject(i).getJSONObject("userinfo").getString("user_code");
								String phone = list.getJSONObject(i).getJSONObject("userinfo").getString("phone");
								String goods_smimg = list.getJSONObject(i).getJSONObject("goods").getString("goods_smimg");
								String getPersonName = list.getJSONObject(i).getString("getPersonName");
								String win_num = list.getJSONObject(i).getString("win_num");
								String join_times = list.getJSONObject(i).getString("join_times");
								String open_time = list.getJSONObject(i).getString("open_time");
								// Only the first of the comma-separated image paths is kept, so
								// a.jpg,b.jpg yields a.jpg.
								String[] imgs_str = goods_smimg.split(",");
								String simg = imgs_str[0];
								map.put("goods_qishu", goods_qishu);
								map.put("goods_name", goods_name);
								map.put("user_code", user_code);
								map.put("phone", phone);
								map.put("simg", simg);
								map.put("getPersonName", getPersonName);
								map.put("win_num", win_num);
								map.put("join_times", join_times);
								map.put("open_time", open_time);
								data.add(map);
								if(data.size()<=0){
									lay_zj_empty.setVisibility(View.VISIBLE);
									lay_much.setVisibility(View.GONE);
								}
								lv_zjrecord.setAdapter(zjRecordAdapter);
							}
							zjRecordAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							// After a parse failure the empty layout appears only if data has no
							// rows, so rows added earlier are kept.
							if(data.size()<=0){
								lay_zj_empty.setVisibility(View.VISIBLE);
								lay_much.setVisibility(View.GONE);
							}
						}
					}
				});
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this branch is not expected to run.
				e.printStackTrace();
			}
		}
	}

}
