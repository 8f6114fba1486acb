/*
 * Lets the user pick a top-up amount from a radio group and hands it on to PayActivity. The
 * checked-change listener keeps the chosen amount in num. The confirm button packs that amount
 * into extras together with flag 1, a notify address and a body label, starts PayActivity, and
 * closes this screen so Back does not return to it.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

/**
 * 充值
 */
public class ChongzhiActivity extends Activity {

	private ImageView iv_back;
	private RadioGroup radioGroup_cz;
	private Button btn_ensure_cz;

	/**
	 * Amount sent to PayActivity. It starts at 20, so confirming without touching the radio group
	 * still sends 20.
	 */
	private int num = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chongzhi);
		initView();
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 选择充值金额
		radioGroup_cz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the first three, including -1 when the group is
				// cleared, maps to 200.
				if (checkedId == R.id.radio_20) {
					num = 20;
				} else if (checkedId == R.id.radio_50) {
					num = 50;
				} else if (checkedId == R.id.radio_100) {
					num = 100;
				} else {
					num = 200;
				}
			}
		});
		btn_ensure_cz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChongzhiActivity.this, PayActivity.class);
				Bundle bundle = new Bundle();
				// flag 1 travels through PayActivity to PaySuccessActivity, which uses it to
				// choose the top-up set of buttons.
				bundle.putInt("flag", 1);
				bundle.putInt("num", num);
				bundle.putString("NOTIFY_URL", "http://www.shop.example:82/charge/insertMeBuy");
				bundle.putString("body", "充值");
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		radioGroup_cz = (RadioGroup) findViewById(R.id.radioGroup_cz);
		btn_ensure_cz = (Button) findViewById(R.id.btn_ensure_cz);
	}
}
