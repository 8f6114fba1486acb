/*
 * Tests RegisterActivity, reached from the login screen's register button. It covers sending a
 * code, the countdown on the code button, registering and logging in with the new account, and the
 * checks on phone, code and password. sentCode reads the code the screen stored under "rndNum" in
 * the "testx" preferences, or an empty string if no code was stored. Because the code is kept in
 * preferences, it survives closing the screen, which the first test relies on.
 */
package com.dream.cn;

import static com.dream.cn.LoginTest.logIn;
import static com.dream.cn.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

	private static RegisterActivity fromLogin() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.btn_register).performClick();
		return next(login, RegisterActivity.class);
	}

	private static String sentCode(RegisterActivity activity) {
		return activity.getSharedPreferences("testx", Context.MODE_PRIVATE).getString("rndNum", "");
	}

	@Test
	public void newPhoneGetsACodeRegistersAndLogsIn() {
		RegisterActivity activity = fromLogin();
		Button yzm = activity.findViewById(R.id.btn_access_yzm);
		type(activity, R.id.et_reg_phone, "13500000005");
		yzm.performClick();
		// The button is disabled once the code is asked for. Its text then counts down from 60,
		// and one second of looper time brings it to 59.
		await(() -> !yzm.isEnabled());
		assertEquals("60秒后重新获取", yzm.getText().toString());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("59秒后重新获取", yzm.getText().toString());
		// the code is kept: the user leaves and registers on the screen opened again
		activity.finish();
		RegisterActivity again = fromLogin();
		type(again, R.id.et_reg_phone, "13500000005");
		// The code is read from the first, finished screen's preferences, which are shared with
		// the new screen.
		type(again, R.id.et_reg_yanzhengma, sentCode(activity));
		type(again, R.id.et_reg_pass, "qwerty");
		again.findViewById(R.id.btn_register).performClick();
		await(again::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		LoginActivity login = logIn(Robolectric.setupActivity(LoginActivity.class), "13500000005", "qwerty");
		await(login::isFinishing);
		assertEquals("13500000005", LoginTest.session().getString("phone", ""));
	}

	@Test
	public void phoneMustBeElevenDigitsOfAMobileAndNew() {
		RegisterActivity activity = fromLogin();
		Button yzm = activity.findViewById(R.id.btn_access_yzm);
		// Ten digits fail the length check before any request is sent.
		type(activity, R.id.et_reg_phone, "1350000000");
		yzm.performClick();
		assertEquals("号码长度必须为11位", ShadowToast.getTextOfLatestToast());
		// Eleven digits starting with 12 fail the mobile number check.
		type(activity, R.id.et_reg_phone, "12500000005");
		yzm.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_reg_phone, "13800000001");
		yzm.performClick();
		// A phone that is already registered is refused by the server. The button stays enabled
		// and no code is stored.
		await(() -> "该手机号已经注册过了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(yzm.isEnabled());
		assertEquals("", sentCode(activity));
	}

	@Test
	public void codeAndPasswordAreChecked() {
		RegisterActivity activity = fromLogin();
		type(activity, R.id.et_reg_pass, "123456");
		// no code asked for: the empty code must not pass as the (empty) stored one
		activity.findViewById(R.id.btn_register).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_reg_phone, "13500000006");
		activity.findViewById(R.id.btn_access_yzm).performClick();
		await(() -> !sentCode(activity).isEmpty());
		type(activity, R.id.et_reg_yanzhengma, sentCode(activity) + "0");
		activity.findViewById(R.id.btn_register).performClick();
		// The toast count shows that this click raised a new toast. The latest text alone could
		// not tell a new toast from the earlier one with the same words.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_reg_yanzhengma, sentCode(activity));
		// the code holds only for the phone it was sent to
		type(activity, R.id.et_reg_phone, "13500000007");
		activity.findViewById(R.id.btn_register).performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_reg_phone, "13500000006");
		type(activity, R.id.et_reg_pass, "12345");
		activity.findViewById(R.id.btn_register).performClick();
		// A password of 5 characters is refused, and the screen stays open.
		assertEquals("密码长度必须为6位以上", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void termsScreenOpensAndCloses() {
		RegisterActivity activity = fromLogin();
		activity.findViewById(R.id.tv_register_konwn).performClick();
		RegisterKnownActivity terms = next(activity, RegisterKnownActivity.class);
		terms.findViewById(R.id.iv_back).performClick();
		assertTrue(terms.isFinishing());
	}
}
