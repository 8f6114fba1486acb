/*
 * Runs a payment with no controls of its own. It reads flag, num, NOTIFY_URL and body from the
 * extras and waits for PayClient.pay's boolean result inside onCreate. On true it opens
 * PaySuccessActivity with the same flag; otherwise it shows a toast. It finishes itself either
 * way.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.dream.cn.pay.PayClient;

/**
 * 支付
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		Bundle bundle = this.getIntent().getExtras();
		int flag = bundle.getInt("flag");
		int num = bundle.getInt("num");
		String notifyUrl = bundle.getString("NOTIFY_URL");
		String body = bundle.getString("body");
		if (PayClient.pay(num, notifyUrl, body)) {
			// 支付成功
			Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
			// Only flag is passed on; PaySuccessActivity reads it with a default of 0.
			intent.putExtra("flag", flag);
			startActivity(intent);
		} else {
			Toast.makeText(PayActivity.this, "支付未完成", Toast.LENGTH_LONG).show();
		}
		// Finishing in both branches keeps this screen off the back stack.
		finish();
	}
}
