/*
 * Tests the account tab of MainActivity, at tab index 4, before and after a login. mineTab
 * switches to that tab, runs the looper so the tab's fragment is attached, and returns its view.
 * The tests keep that same view object across a pause and resume of the activity. The first test
 * logs in through LoginActivity's form. The second sets the session with the shared login helper
 * and then checks where each entry leads, logged out and logged in.
 */
package com.dream.cn;

import static com.dream.cn.LoginTest.logIn;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class MineTest extends AppTest {

	private static View mineTab(MainActivity main) {
		MainActivity.mTabHost.setCurrentTab(4);
		// Without idling, the tab change has not yet put the fragment in place, and
		// findFragmentById would not return the account fragment.
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
	}

	@Test
	public void logInFromMineThenSeeThePhoneAndBalance() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View mine = mineTab(controller.get());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_login).getVisibility());
		// While logged out, only the login button shows. The name, the balance and the recharge
		// button stay hidden.
		for (int id : new int[] { R.id.tv_username, R.id.tv_money, R.id.btn_chongzhi }) {
			assertEquals(View.GONE, mine.findViewById(id).getVisibility());
		}
		mine.findViewById(R.id.btn_login).performClick();
		LoginActivity login = next(controller.get(), LoginActivity.class);
		logIn(login, "dream01", "123456");
		await(login::isFinishing);
		// The tab shows the logged-in state only after the activity resumes, so the controller
		// pauses and resumes it once the login screen has finished.
		controller.pause().resume();
		TextView money = mine.findViewById(R.id.tv_money);
		// The balance arrives asynchronously, so the test polls for "500" before it checks
		// visibility and the phone number.
		await(() -> "500".equals(money.getText().toString()));
		assertEquals(View.VISIBLE, money.getVisibility());
		assertEquals("13800000001", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
		assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void entriesOpenTheirScreensOrLogin() {
		int[] entries = { R.id.ly_tb_record, R.id.ly_tb_dqcanyu, R.id.ly_tb_zjrecord, R.id.ly_tb_myshaidan,
				R.id.ly_tb_myhongbao, R.id.ly_tb_czrecord, R.id.go_login };
		Class<?>[] screens = { TbRecordActivity.class, DqcanyuActivity.class, ZjRecordActivity.class,
				MyShaidanActivity.class, MyHongbaoActivity.class, Cz_RecordActivity.class, UploadHeadsActivity.class };
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View mine = mineTab(main);
		// While logged out, every entry, go_login included, leads to LoginActivity.
		for (int id : entries) {
			mine.findViewById(id).performClick();
			started(main, LoginActivity.class);
		}
		// Settings opens whatever the login state.
		mine.findViewById(R.id.iv_set).performClick();
		started(main, SettingActivity.class);
		login(1);
		controller.pause().resume();
		// entries[i] is paired with screens[i] by index, so both arrays must keep the same length
		// and order. Once logged in, go_login leads to UploadHeadsActivity instead of the login
		// screen.
		for (int i = 0; i < entries.length; i++) {
			mine.findViewById(entries[i]).performClick();
			started(main, screens[i]);
		}
		mine.findViewById(R.id.ly_tb_record).performClick();
		// The record entry passes the logged-in user's id, here 1, as "userid".
		assertEquals(1, started(main, TbRecordActivity.class).getIntExtra("userid", 0));
		mine.findViewById(R.id.btn_chongzhi).performClick();
		started(main, ChongzhiActivity.class);
	}
}
