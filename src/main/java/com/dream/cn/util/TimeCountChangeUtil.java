/*
 * A countdown with exactly the behaviour of TimeCountUtil; its constructor only forwards its
 * arguments.
 */
package com.dream.cn.util;

import android.app.Activity;
import android.widget.Button;

/**
 * 修改密码时获取验证码按钮的倒计时
 */
public class TimeCountChangeUtil extends TimeCountUtil {
	public TimeCountChangeUtil(Activity activity, long millisInFuture,
			long countDownInterval, Button button) {
		super(activity, millisInFuture, countDownInterval, button);
	}
}
