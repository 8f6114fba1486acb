/*
 * Drives the change-password screen, reached from the login screen's forget link, against the test
 * server. A code is requested, read back from where the screen stores it, and entered with a new
 * password.
 */
package com.dream.cn;

import static com.dream.cn.LoginTest.logIn;
import static com.dream.cn.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePassTest extends AppTest {

	private static ChangePassActivity fromLogin() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_forget_pass).performClick();
		return next(login, ChangePassActivity.class);
	}

	private static String sentCode(ChangePassActivity activity) {
		// Returns an empty string when no code has been sent, which lets a test show that a
		// refused request stored none.
		return activity.getSharedPreferences("testxx", Context.MODE_PRIVATE).getString("rndNum", "");
	}

	@Test
	public void newPasswordIsSavedAndLogsIn() {
		ChangePassActivity activity = fromLogin();
		Button yzm = activity.findViewById(R.id.btn_access_yzm);
		type(activity, R.id.et_change_phone, "13900000002");
		yzm.performClick();
		// Waiting for the button to be disabled waits for the countdown to start, after which the
		// code is read back.
		await(() -> !yzm.isEnabled());
		type(activity, R.id.et_change_yanzhengma, sentCode(activity));
		type(activity, R.id.et_change_pass, "newpass1");
		activity.findViewById(R.id.btn_save).performClick();
		await(activity::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Logging in with the new password on user 2's phone shows the change reached the server.
		LoginActivity login = logIn(Robolectric.setupActivity(LoginActivity.class), "13900000002", "newpass1");
		await(login::isFinishing);
		assertEquals(2, LoginTest.session().getInt("user_id", 0));
	}

	@Test
	public void codeOnlyForARegisteredPhoneAndChecked() {
		ChangePassActivity activity = fromLogin();
		Button yzm = activity.findViewById(R.id.btn_access_yzm);
		// The checks come in this order: the code first (empty here, so its message appears before
		// any phone is typed), then phone length, phone prefix, registration on the server, the
		// code matching its phone, and password length.
		type(activity, R.id.et_change_pass, "123456");
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_change_phone, "1370000000");
		yzm.performClick();
		assertEquals("号码长度必须为11位", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_change_phone, "12700000003");
		yzm.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_change_phone, "13500000009");
		yzm.performClick();
		await(() -> "该手机号未被注册，无法修改~".equals(ShadowToast.getTextOfLatestToast()));
		// A refused phone leaves the button enabled and stores no code.
		assertTrue(yzm.isEnabled());
		assertEquals("", sentCode(activity));
		type(activity, R.id.et_change_phone, "13700000003");
		yzm.performClick();
		await(() -> !yzm.isEnabled());
		type(activity, R.id.et_change_yanzhengma, sentCode(activity));
		// the code holds only for the phone it was sent to
		type(activity, R.id.et_change_phone, "13800000001");
		type(activity, R.id.et_change_pass, "123456");
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_change_phone, "13700000003");
		type(activity, R.id.et_change_pass, "12345");
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals("密码长度必须为6位以上", ShadowToast.getTextOfLatestToast());
		// None of the refusals closes the screen.
		assertFalse(activity.isFinishing());
	}
}
