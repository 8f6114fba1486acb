/*
 * A countdown that keeps a button disabled while it runs, showing the whole seconds left, then
 * enables it again.
 */
package com.dream.cn.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时
 */
public class TimeCountUtil extends CountDownTimer {
	private Button button;

	public TimeCountUtil(Activity activity, long millisInFuture,
			long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division truncates: with 59,999 ms left the button shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText("重新获取验证码");
		button.setEnabled(true);
	}
}
