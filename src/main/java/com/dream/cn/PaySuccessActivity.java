/*
 * Post-payment screen whose visible buttons depend on the flag extra. Flag 1 shows only the
 * return-to-mine button; any other value shows the continue and view-record buttons. Each button
 * starts MainActivity with its own int extra set to 1 and then finishes. That extra key is the
 * only thing that tells the three paths apart.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * 支付成功
 */
public class PaySuccessActivity extends Activity {

	private Button btn_go_duobao;
	private Button btn_look_record;
	private Button btn_go_mine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_success);
		initView();
		// 1为充值，0或无为购买
		int flag = getIntent().getIntExtra("flag", 0);
		// getIntExtra's default of 0 sends launches without a flag into the purchase layout. A
		// hidden button (GONE) cannot be tapped, so its listener below stays idle.
		if (flag == 1) {
			btn_go_duobao.setVisibility(View.GONE);
			btn_look_record.setVisibility(View.GONE);
		} else {
			btn_go_mine.setVisibility(View.GONE);
		}
		// 继续夺宝
		btn_go_duobao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
				// Each of the three keys (paysuccesstotaobao, lookrecordtotaobao,
				// czpaysuccesstocz) must match what MainActivity checks. Renaming one here alone
				// changes which page opens.
				intent.putExtra("paysuccesstotaobao", 1);
				startActivity(intent);
				finish();
			}
		});
		// 查看记录
		btn_look_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
				intent.putExtra("lookrecordtotaobao", 1);
				startActivity(intent);
				finish();
			}
		});
		// 充值成功，返回我的
		btn_go_mine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
				intent.putExtra("czpaysuccesstocz", 1);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initView() {
		btn_go_duobao = (Button) findViewById(R.id.btn_go_duobao);
		btn_look_record = (Button) findViewById(R.id.btn_look_record);
		btn_go_mine = (Button) findViewById(R.id.btn_go_mine);
	}
}
