/*
 * Fills an expandable list with four groups, "消息0" to "消息3", plus one child map per group that
 * holds a name and an id. Both lists go to TopXiaoxiAdapter, and the child list and adapter also
 * go to TopXiaoxiManager. Tapping a child shows a toast naming its group and that group's child
 * text.
 */
package com.dream.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dream.cn.adapter.TopXiaoxiAdapter;
import com.dream.cn.manager.TopXiaoxiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalProblem2Activity extends Activity {
	private ExpandableListView lv_xiaoxi;
	private List<String> group = new ArrayList<String>();
	private List<Map<String, Object>> child = new ArrayList<Map<String, Object>>();
	private TopXiaoxiAdapter adapter;
	private TopXiaoxiManager manager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_normal_problem2);
		for(int i=0;i<4;i++){
			group.add("消息"+i);
		}
		// One map is built per group, so index j in child pairs with group j; the click handler
		// relies on this when it looks up child.get(groupPosition).
		for(int j=0;j<group.size();j++){
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("name","消息内容"+j);
			map.put("id",j);
			child.add(map);
		}
		// The data is built before this call, but setAdapter must still wait until initView has
		// found the list view.
		initView();
		adapter=new TopXiaoxiAdapter(group,child , NormalProblem2Activity.this);
		manager = new TopXiaoxiManager(NormalProblem2Activity.this , child ,adapter);
		lv_xiaoxi.setAdapter(adapter);
		lv_xiaoxi.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				// Tapping a child in group 2 shows "你点击了消息2消息内容2共4条"; childPosition plays no part,
				// and the count is the size of the child list.
				Toast.makeText(NormalProblem2Activity.this,"你点击了"+group.get(groupPosition)+child.get(groupPosition).get("name")+"共"+ child.size() +"条",Toast.LENGTH_SHORT).show();
				// Returning false leaves the click unconsumed, so ExpandableListView still applies
				// its own handling.
				return false;
			}
		});
	}
	
	private void initView() {
		lv_xiaoxi = (ExpandableListView) findViewById(R.id.lv_xiaoxi);
	}
}
