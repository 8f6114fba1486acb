/*
 * Shows a pull-to-refresh message list holding fifteen sample rows built locally; each row is a
 * map whose "name" and "description" texts end in its index, 0 to 14.
 */
package com.dream.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.dream.cn.adapter.XiaoxiAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoXiActivity extends Activity {

	private PullToRefreshListView lv_xiaoxi;
	private XiaoxiAdapter xiaoxiAdapter;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private int pageindex = 1;// 页索引
	private int pagesize = 5;// 每页显示的数据条数
	private int count;
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xiao_xi);

		initView();

		// The adapter gets the same list object that the loop below fills before setAdapter is
		// called.
		xiaoxiAdapter = new XiaoxiAdapter(data, this);
		//模拟listview中加载的数据
		for (int i = 0; i < 15; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", "1元轻想时尚" + i);
			map.put("description", "我的生活，不将就，我有我型!" + i);
			data.add(map);
		}

		lv_xiaoxi.setAdapter(xiaoxiAdapter);
	}


	private void initView() {
		lv_xiaoxi = (PullToRefreshListView) findViewById(R.id.lv_xiaoxi);

	}

}
