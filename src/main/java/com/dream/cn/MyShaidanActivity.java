/*
 * Lists the user's win shares in a pull-to-refresh list. onCreate puts one fixed sample entry into
 * the shared data list and uses the list's size to choose between the empty layout and the list.
 * It then gives that list and its adapter to MyShaiDanMgr, which loads page 1 (10 rows) for the
 * user id kept in the "test" preferences. Back opens MainActivity with "TbRecordToMine" and closes
 * this screen. The share button opens MainActivity with "shaidantotaobao" and leaves this screen
 * open.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dream.cn.adapter.ShareShaidanAdapter;
import com.dream.cn.manager.MyShaiDanMgr;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShaidanActivity extends Activity {

	private PullToRefreshListView lv_share_myshaidan;
	private ShareShaidanAdapter shareShaidanAdapter;
	private ImageView iv_back;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private MyShaiDanMgr myShaiDanMgr;
	/**
	 * Paging starts at page 1 with 10 rows per page; both values are passed only to the single
	 * getGoodsData call in onCreate.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	private int userid;
	private boolean next=true;
	private LinearLayout lay_empty;
	private Button btn_shaidan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_shaidan);
		InitView();

		shareShaidanAdapter = new ShareShaidanAdapter(data,
				MyShaidanActivity.this);
		// The loop runs once, so data holds exactly one sample map when the empty check runs.
		for (int i = 0; i < 1; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("user_nickname", "15500000000");
			map.put("time", "2015-12-24");
			map.put("address", "南京市鼓楼区");
			map.put("winbill_title", "中了个苹果6，好开心 ");
			map.put("goods_qishu", "二");
			map.put("goods_name", "iPhone 6Plus5.5英寸64G");
			map.put("winbill_content",
					"超级棒，和想象中的一样一样的，没想到我运气这么的好！！！");
			data.add(map);
		}
		// With the one sample entry, size is 1, so at startup the list is shown and the empty
		// layout is hidden.
		if(data.size()==0){
			lay_empty.setVisibility(View.VISIBLE);
			lv_share_myshaidan.setVisibility(View.GONE);
		}else{
			lay_empty.setVisibility(View.GONE);
			lv_share_myshaidan.setVisibility(View.VISIBLE);
		}

		lv_share_myshaidan.setAdapter(shareShaidanAdapter);
		// user_id falls back to 0 when the "test" preferences have no such key.
		userid = getSharedPreferences("test", MODE_PRIVATE).getInt("user_id", 0);
		// The manager receives the same adapter and data list instances that the list view uses.
		myShaiDanMgr = new MyShaiDanMgr(this, shareShaidanAdapter, data);
		myShaiDanMgr.getGoodsData(userid, pageindex, pagesize, lv_share_myshaidan);

		// 点击返回按钮
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyShaidanActivity.this,
						MainActivity.class);
				intent.putExtra("TbRecordToMine", 1);
				MyShaidanActivity.this.startActivity(intent);
				// Closing after starting MainActivity keeps this screen off the back stack.
				finish();
			}
		});
		//点击晒单，跳转到主页，定位到淘宝
		btn_shaidan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyShaidanActivity.this,
						MainActivity.class);
				intent.putExtra("shaidantotaobao", 1);
				// Unlike the back arrow, this does not call finish, so pressing back from
				// MainActivity returns here.
				MyShaidanActivity.this.startActivity(intent);
				
			}
		});
		

	}

	private void InitView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_share_myshaidan = (PullToRefreshListView) findViewById(R.id.lv_share_myshaidan);
		lay_empty = (LinearLayout) findViewById(R.id.lay_empty);
		
		btn_shaidan = (Button) findViewById(R.id.btn_shaidan);

	}

}
