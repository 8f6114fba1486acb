/*
 * Record screen with three tabs (all, in progress, drawn) over one container. Each tab tap builds
 * a new fragment, replaces whatever is in fl_tb_record, and recolors the three tab labels so that
 * only the chosen one differs. onCreate shows tab 0 first. The back icon opens MainActivity with
 * TbRecordToMine set instead of simply finishing.
 */
package com.dream.cn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.cn.fragment.Tb_JinxingzhongFragment;
import com.dream.cn.fragment.Tb_QuanbuFragment;
import com.dream.cn.fragment.Tb_YijiexiaoFragment;

/**
 * 夺宝记录：全部、进行中、已揭晓
 */
public class TbRecordActivity extends FragmentActivity implements OnClickListener {

	private ImageView iv_back;
	private TextView tv_quanbu, tv_jinxingzhong, tv_yijiexiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_tb_record);
		InitView();
		// Must come after InitView, because showFragment recolors the tab TextViews, which have to
		// be found first.
		showFragment(0);

		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TbRecordActivity.this, MainActivity.class);
				intent.putExtra("TbRecordToMine", 1);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 初始化界面控件
	 */
	private void InitView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_quanbu = (TextView) findViewById(R.id.tv_quanbu);
		tv_jinxingzhong = (TextView) findViewById(R.id.tv_jinxingzhong);
		tv_yijiexiao = (TextView) findViewById(R.id.tv_yijiexiao);
		tv_quanbu.setOnClickListener(this);
		tv_jinxingzhong.setOnClickListener(this);
		tv_yijiexiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three tabs fall through and do nothing.
		switch (v.getId()) {
		case R.id.tv_quanbu:
			showFragment(0);
			break;
		case R.id.tv_jinxingzhong:
			showFragment(1);
			break;
		case R.id.tv_yijiexiao:
			showFragment(2);
			break;
		}
	}

	/**
	 * 切换记录列表
	 */
	private void showFragment(int index) {
		Fragment fragment;
		// Any index other than 1 or 2 gives the all-records fragment, the same as index 0.
		if (index == 1) {
			fragment = new Tb_JinxingzhongFragment();
		} else if (index == 2) {
			fragment = new Tb_YijiexiaoFragment();
		} else {
			fragment = new Tb_QuanbuFragment();
		}
		// A fresh fragment each time means returning to a tab rebuilds it rather than reusing
		// earlier state. The transaction is not added to the back stack, so Back does not step
		// through tab switches.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_tb_record, fragment).commit();
		// Array order matches the index meaning: 0 all, 1 in progress, 2 drawn. The chosen index
		// gets one color and the rest another.
		TextView[] tabs = { tv_quanbu, tv_jinxingzhong, tv_yijiexiao };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? 0xffe53935 : 0xff333333);
		}
	}
}
