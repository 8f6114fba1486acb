/*
 * Tests the Settings screen: the address entry, common problems and clearing the cache.
 * addressFromSettings clicks the address entry, waits for Settings to finish, and returns the
 * intent it started. Settings opens the edit screen when the user has no address and the detail
 * screen when one exists, which the tests check by passing the expected class. The address tests
 * depend on the server's data: user 2 has no address, while user 1 has one.
 */
package com.dream.cn;

import static com.dream.cn.LoginTest.logIn;
import static com.dream.cn.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	private static Intent addressFromSettings(Class<?> screen) {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.findViewById(R.id.lay_address).performClick();
		// Settings decides which screen to open only after an asynchronous lookup, so the test
		// waits for it to finish.
		await(settings::isFinishing);
		return started(settings, screen);
	}

	@Test
	public void addressIsEditedSavedAndShown() {
		login(2);
		GetAddressActivity edit = Robolectric.buildActivity(GetAddressActivity.class,
				addressFromSettings(GetAddressActivity.class)).setup().get();
		// For user 2, the edit screen fills in the account's phone and leaves the name and address
		// empty.
		await(() -> text(edit, R.id.et_phone).equals("13900000002"));
		assertEquals("", text(edit, R.id.et_name) + text(edit, R.id.et_Address));
		type(edit, R.id.et_name, "王五");
		type(edit, R.id.et_Address, "北京市海淀区中关村3号");
		edit.findViewById(R.id.btn_save).performClick();
		// Saving finishes the edit screen and opens the detail screen, which loads the saved
		// address asynchronously.
		await(edit::isFinishing);
		AddressDetailActivity detail = next(edit, AddressDetailActivity.class);
		await(() -> text(detail, R.id.tv_address).equals("北京市海淀区中关村3号"));
		assertEquals("王五", text(detail, R.id.tv_name));
		assertEquals("13900000002", text(detail, R.id.tv_phone));
		// now that there is an address, Settings shows it, and its 编辑 edits it
		addressFromSettings(AddressDetailActivity.class);
		detail.findViewById(R.id.edit).performClick();
		started(detail, GetAddressActivity.class);
	}

	@Test
	public void addressNeedsEveryField() {
		login(1);
		GetAddressActivity edit = Robolectric.setupActivity(GetAddressActivity.class);
		await(() -> text(edit, R.id.et_Address).equals("浙江省杭州市西湖区文三路1号"));
		// Each case leaves exactly one field empty, and the toast names that field. The screen
		// never finishes.
		String[][] cases = { { "", "13800000001", "文三路1号", "请填写收货人姓名" },
				{ "张三", "", "文三路1号", "请填写手机号码" }, { "张三", "13800000001", "", "请填写详细地址" } };
		for (String[] c : cases) {
			type(edit, R.id.et_name, c[0]);
			type(edit, R.id.et_phone, c[1]);
			type(edit, R.id.et_Address, c[2]);
			edit.findViewById(R.id.btn_save).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(edit.isFinishing());
	}

	@Test
	public void loggedOutAddressGoesThroughLoginBackToSettings() {
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity settings = screen.get();
		// The exit entry shows only while a user is logged in.
		assertEquals(View.GONE, settings.findViewById(R.id.tv_exit).getVisibility());
		settings.findViewById(R.id.lay_address).performClick();
		await(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent toLogin = started(settings, LoginActivity.class);
		// "addressflag" set to 1 tells LoginActivity to return to Settings after a successful
		// login.
		assertEquals(1, toLogin.getIntExtra("addressflag", 0));
		LoginActivity login = logIn(Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get(), "dream01", "123456");
		await(login::isFinishing);
		started(login, SettingActivity.class);
		// back on the first Settings screen, the user is logged in there too
		screen.pause().resume();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_exit).getVisibility());
		settings.findViewById(R.id.lay_address).performClick();
		await(settings::isFinishing);
		started(settings, AddressDetailActivity.class);
	}

	@Test
	public void commonProblemsOpenAndCloseAnswers() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.findViewById(R.id.lay_normal_problem).performClick();
		NormalProblemActivity problems = next(settings, NormalProblemActivity.class);
		View one = problems.findViewById(R.id.lay_one_answer), two = problems.findViewById(R.id.lay_two_answer);
		assertEquals(View.GONE, one.getVisibility());
		problems.findViewById(R.id.lay_one_problem).performClick();
		// Opening the second answer closes the first, and clicking an open problem again closes
		// its answer.
		assertEquals(View.VISIBLE, one.getVisibility());
		problems.findViewById(R.id.lay_two_problem).performClick();
		assertEquals(View.GONE, one.getVisibility());
		assertEquals(View.VISIBLE, two.getVisibility());
		problems.findViewById(R.id.lay_two_problem).performClick();
		assertEquals(View.GONE, two.getVisibility());
		problems.findViewById(R.id.iv_back).performClick();
		assertTrue(problems.isFinishing());
	}

	@Test
	public void clearingTheCache() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		assertEquals("0.5MB", text(settings, R.id.tv_data));
		settings.findViewById(R.id.lay_cleardata).performClick();
		// Clearing resets the cache size label to 0MB and shows a success toast.
		assertEquals("0MB", text(settings, R.id.tv_data));
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
	}
}
