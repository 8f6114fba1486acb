/*
 * Checks logging in through the login screen against the test server, the refusals for empty
 * fields and a wrong password, and logging out from settings; its static helpers are also used by
 * other tests.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Fills the login screen and taps 登录; the caller awaits the answer. */
	static LoginActivity logIn(LoginActivity activity, String user, String pwd) {
		type(activity, R.id.et_usercode, user);
		type(activity, R.id.et_pwd, pwd);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	static SharedPreferences session() {
		// The same preferences file that AppTest.login writes and a successful login fills.
		return RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
	}

	@Test
	public void rightPasswordStoresTheSessionAndFinishes() {
		LoginActivity activity = logIn(Robolectric.setupActivity(LoginActivity.class), "dream01", "123456");
		await(activity::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, session().getInt("user_id", 0));
		// dream01 is user 1, whose phone is stored along with the session id.
		assertEquals("13800000001", session().getString("phone", ""));
		assertFalse(session().getString("sessionid", "").isEmpty());
	}

	@Test
	public void wrongPasswordOrEmptyFieldsAreRefused() {
		LoginActivity activity = logIn(Robolectric.setupActivity(LoginActivity.class), "dream01", "");
		// Empty fields are refused on the screen before any request, so the toast is there at
		// once.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		logIn(activity, " ", "123456");
		// A blank user name draws a second toast; the count shows it appeared without depending on
		// its text.
		assertEquals(2, ShadowToast.shownToastCount());
		logIn(activity, "dream01", "1234567");
		await(() -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// A refused login stores no session id.
		assertFalse(session().contains("sessionid"));
	}

	@Test
	public void logoutFromSettings() {
		login(1);
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		View exit = settings.findViewById(R.id.tv_exit);
		// The exit entry shows only while logged in: a new settings screen after logout hides it.
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();
		assertTrue(settings.isFinishing());
		assertFalse(session().contains("sessionid") || session().contains("user_id"));
		assertEquals(View.GONE, Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.tv_exit).getVisibility());
	}
}
