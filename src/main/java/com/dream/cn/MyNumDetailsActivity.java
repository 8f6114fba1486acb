/*
 * Shows the numbers the user took part with in one goods period. onCreate reads a comma-separated
 * number string from the launching Intent's extras and turns each piece into a map under key "num"
 * in the list that NumberAdapter draws in a pull-to-refresh grid. It then writes the period and
 * goods name into one text view and the take-part count into another. The back arrow finishes the
 * screen.
 */
package com.dream.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.cn.adapter.NumberAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MyNumDetailsActivity.java:我的号码:参与期数
 */
public class MyNumDetailsActivity extends Activity {

	private ImageView iv_back;// 返回
	private TextView tv_qishu;// 期数
	private TextView tv_goodsname;// 商品名称
	private TextView tv_cishu;// 次数
	private PullToRefreshGridView gv_num;
	private NumberAdapter numberAdapter;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_num_details);
		// initView must run before any setText or setAdapter call, because the view fields stay
		// null until it looks them up.
		initView();
		numberAdapter = new NumberAdapter(data, MyNumDetailsActivity.this);
		// 获取参与号码
		Bundle bundle = getIntent().getExtras();
		String cantunum = bundle.getString("canyunum");
		// Splitting "12,15,20" gives three pieces and so three grid cells; a value with no comma
		// gives a single cell.
		String key[] = cantunum.split(",");
		for (int i = 0; i < key.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("num", key[i]);
			data.add(map);
		}
		// 获取商品名称
		String  goodsname=bundle.getString("goods_name");
		// 获取商品期数
		int goodsqishu=bundle.getInt("goods_qishu");
		
		//获取商品次数
		int goodstimes=bundle.getInt("canyurenci");
		
		// 设置商品的期数和名称
		tv_qishu.setText("("+"第"+goodsqishu+"期)"+goodsname);
		// 设置次数
		tv_cishu.setText(goodstimes+"");
		
		// The grid is attached only after the loop has filled data, so the first layout already
		// has every number.
		gv_num.setAdapter(numberAdapter);
		// ---------------点击返回，结束当前页面-----------
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// -------------初始化控件------------
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		gv_num = (PullToRefreshGridView) findViewById(R.id.gv_num);
		tv_qishu = (TextView) findViewById(R.id.tv_qishu);
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		tv_cishu = (TextView) findViewById(R.id.tv_cishu);

	}
}
