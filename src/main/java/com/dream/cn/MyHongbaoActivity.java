/*
 * Shows the user's red-packet list in a pull-to-refresh list with an empty-state panel, plus two
 * buttons that return to MainActivity on a chosen tab. onCreate reads user_id from the "test"
 * preferences that LoginActivity fills. It then wraps the data list in a HongBaoAdapter and makes
 * either the empty panel or the list panel visible, based on the list's size.
 */
package com.dream.cn;

import android.content.Context;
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

import com.dream.cn.adapter.HongBaoAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的-红包
 */
public class MyHongbaoActivity extends FragmentActivity {

	private ImageView iv_back;
	private Button btn_hongbao;
	private PullToRefreshListView lv_hongbao;
	private HongBaoAdapter hongbaoAdapter;
	private LinearLayout lay_empty;
	private LinearLayout lay_much;
	private List<Map<String, Object>> data = new ArrayList<>();
	private boolean flag = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_hongbao);
		InitView();
		SharedPreferences sp = getSharedPreferences("test",
				Context.MODE_PRIVATE);
		int user_id = sp.getInt("user_id", 0);
		hongbaoAdapter = new HongBaoAdapter(data, MyHongbaoActivity.this);
		// The panel is chosen only once, here, from the list's size at creation time; no later
		// code in this class changes these visibilities.
		if(data.size() <= 0){
			lay_empty.setVisibility(View.VISIBLE);
		}else{
			lay_much.setVisibility(View.VISIBLE);
		}
		lv_hongbao.setAdapter(hongbaoAdapter);
		iv_back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Back goes through MainActivity with TbRecordToMine, which selects tab 4, and
				// then finishes so this screen leaves the back stack.
				Intent intent = new Intent(MyHongbaoActivity.this,MainActivity.class);
				intent.putExtra("TbRecordToMine", 1);
				startActivity(intent);
				finish();
			}
		});
		btn_hongbao.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// hongbaototaobao selects tab 0 in MainActivity. Unlike the back arrow, this
				// button does not finish the screen, so it stays on the back stack.
				Intent intent = new Intent(MyHongbaoActivity.this, MainActivity.class);
				intent.putExtra("hongbaototaobao", 1);
				startActivity(intent);
			}
		});

	}

	private void InitView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_hongbao = (PullToRefreshListView) findViewById(R.id.lv_hongbao);
		lay_empty = (LinearLayout) findViewById(R.id.lay_empty);
		lay_much = (LinearLayout) findViewById(R.id.lay_much);
		btn_hongbao = (Button) findViewById(R.id.btn_hongbao);
	}
}
