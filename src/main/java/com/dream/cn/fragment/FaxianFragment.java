/*
 * Shows a pull-to-refresh list of entries and, on a tap, copies every field of the tapped entry
 * into a Bundle and opens the detail screen with it. onCreateView builds the adapter and the
 * ZuixinJieXiaoMgr around one shared data list, asks the manager for the first page only on the
 * first view creation, and then wires the list. The tap handler reads straight from that list, so
 * it relies on every entry carrying each key it reads.
 */
package com.dream.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dream.cn.R;
import com.dream.cn.Tb_yijiexiaoGoodsDetailActivity;
import com.dream.cn.adapter.FaxianAdapter;
import com.dream.cn.manager.ZuixinJieXiaoMgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaxianFragment extends Fragment {
	private FaxianAdapter faxianAdapter;
	/**
	 * One list instance is handed to both the adapter and the manager. It is a fragment field, so
	 * it outlives the view when the view is torn down and rebuilt.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private ZuixinJieXiaoMgr zuixinJieXiaoMgr;
	private PullToRefreshListView lv_faxian_goods;
	/**
	 * Page 1 and size 10 are used for the only request made here. goods_id is overwritten on every
	 * tap with the tapped entry's id.
	 */
	private int pageindex=1,pagesize=10,goods_id;
	
	/**
	 * Stays true until the first page request has been made. Because it lives on the fragment
	 * rather than the view, rebuilding the view does not fetch page 1 again.
	 */
	private boolean flag=true;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_faxian, null);
		// Must run before setAdapter and the listener calls below, which use the lv_faxian_goods
		// field it assigns.
		initView(view);
		faxianAdapter = new FaxianAdapter(data, getActivity());
		zuixinJieXiaoMgr = new ZuixinJieXiaoMgr(getActivity(),
				faxianAdapter, data);
		if (flag) {
			zuixinJieXiaoMgr.getGoodsData(pageindex, pagesize, null);
			flag=false;
		}
		
		lv_faxian_goods.setAdapter(faxianAdapter);
		lv_faxian_goods
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// Each lookup assumes the entry holds its key. A missing or null string field
					// throws NullPointerException on toString. The int casts unbox, so those keys
					// must hold Integer values, or a ClassCastException or NullPointerException
					// follows.
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						//将商品快照信息传过去
						// position - 1 skips the pull-to-refresh header item
							int goodsqishu = (int) data.get(position-1).get(
									"goods_qishu");
							String goodsname = data.get(position-1).get("goods_name")
									.toString();
							String win_num = data.get(position-1).get("win_num")
									.toString();
							String goods_img = data.get(position-1).get("goods_img")
									.toString();
							String goods_smimg = data.get(position-1).get("goods_smimg")
									.toString();
							String img1= data.get(position-1).get("img1")
									.toString();
							String goods_introduce= data.get(position-1).get("goods_introduce")
									.toString();
							String user_nickname= data.get(position-1).get("user_nickname")
									.toString();
							String phone= data.get(position-1).get("phone")
									.toString();
							String user_pho= data.get(position-1).get("user_pho")
									.toString();
							String user_code= data.get(position-1).get("user_code")
									.toString();
							String open_time= data.get(position-1).get("open_time")
									.toString();
							int join_times= (int) data.get(position-1).get(
									"join_times");
							goods_id= (int) data.get(position-1).get(
									"goods_id");
							int user_id= (int) data.get(position-1).get(
									"user_id");
							int isnowqi= (int) data.get(position-1).get(
									"isnowqi");
							String num_a= data.get(position-1).get("num_a")
									.toString();
							String ticket_times= data.get(position-1).get("ticket_times")
									.toString();
							// Extras reuse the map's key names, with int or String types matching
							// the reads above, so a reader can look each value up under the same
							// name.
							Bundle b = new Bundle();
							b.putInt("goods_qishu", goodsqishu);
							b.putString("goods_name",
									goodsname);
							b.putString("win_num", win_num);
							b.putString("goods_img", goods_img);
							b.putString("goods_smimg", goods_smimg);
							b.putString("img1", img1);
							b.putString("goods_introduce", goods_introduce);
							b.putString("user_nickname", user_nickname);
							b.putString("phone", phone);
							b.putString("user_pho", user_pho);
							b.putString("user_code", user_code);
							b.putString("open_time", open_time);
							b.putInt("join_times", join_times);
							b.putInt("goods_id", goods_id);
							b.putInt("user_id", user_id);
							b.putInt("isnowqi", isnowqi);
							b.putString("num_a", num_a);
							b.putString("ticket_times", ticket_times);
							// The tapped entry's whole snapshot travels in the Intent extras; no
							// request is made here before the detail screen starts.
							Intent intent = new Intent(getActivity(), Tb_yijiexiaoGoodsDetailActivity.class);
							intent.putExtras(b);
							getActivity().startActivity(intent);
						
						
					}
				});
		
		  //刷新
		lv_faxian_goods
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
							
 
					
				}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
			
			
		
	}
});	
		
		return view;
	}

	private void initView(View view) {
		lv_faxian_goods = (PullToRefreshListView) view
				.findViewById(R.id.lv_faxian_goods);
	}
}
