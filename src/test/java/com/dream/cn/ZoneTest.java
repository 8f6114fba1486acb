/*
 * Robolectric tests of the zone screens: the fourth tab of MainActivity, the standalone
 * ZhuanquActivity, and the menu that switches the category. Each test builds an activity, runs the
 * main looper so that queued tab and fragment work is done, and waits for a set row count in the
 * pull-to-refresh list. It then reads the rows, or clicks one and checks the extras of the
 * GoodsDetailActivity intent it starts. One test swaps the default locale to Germany's and
 * restores it in finally. The last test fakes a finger drag and reads the latest toast.
 */
package com.dream.cn;

import static com.dream.cn.DiscoverTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ZoneTest extends AppTest {

	@Test
	public void theZoneTabShowsTheChosenCategoryAndTheMenuSwitchesIt() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// mTabHost is reached through the class, not the instance; index 3 is the fourth tab,
		// counting from 0.
		MainActivity.mTabHost.setCurrentTab(3);
		// Fragment transactions from the tab switch are queued on the main looper; idling it runs
		// them before the tab's view is looked up.
		ShadowLooper.idleMainLooper();
		assertZone(main, "绿松石专场", "(第1期)  绿松石手串");
		// back from another tab, the goods are listed once
		MainActivity.mTabHost.setCurrentTab(4);
		MainActivity.mTabHost.setCurrentTab(3);
		ShadowLooper.idleMainLooper();
		// assertZone waits for an exact row count, so goods loaded twice would give two rows and
		// fail here.
		assertZone(main, "绿松石专场", "(第1期)  绿松石手串");

		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.lay_watch).performClick();
		Intent back = shadowOf(menu).getNextStartedActivity();
		// 0 is the default, so this fails both when the menu omits the watch extra and when it
		// puts another value.
		assertEquals(1, back.getIntExtra("watch", 0));
		// The menu's intent is given to a new MainActivity, so it is read while that activity is
		// set up.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		ShadowLooper.idleMainLooper();
		// The intent alone must bring the new activity to the fourth tab.
		assertEquals(3, MainActivity.mTabHost.getCurrentTab());
		assertZone(again, "钟表首饰专场", "(第2期)  机械手表", "(第1期)  纯银手链");
	}

	@Test
	public void theCategoryTenScreenOpensAGoodsDetail() {
		ZhuanquActivity zone = Robolectric.setupActivity(ZhuanquActivity.class);
		final ListView list = ((PullToRefreshListView) zone.findViewById(R.id.lv_zhuanchang_goods)).getRefreshableView();
		// The inner adapter counts 2 goods, while the list's own adapter also has the
		// pull-to-refresh header at position 0, so position 2 is the second good.
		await(() -> rows(list).getCount() == 2);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent detail = started(zone, GoodsDetailActivity.class);
		Bundle b = detail.getExtras();
		assertEquals(10, b.getInt("goods_id"));
		// goods_money is put as a string and the others as ints; Bundle getters give the default
		// for a missing key or a value of another type, so a type mismatch fails these checks.
		assertEquals("20", b.getString("goods_money"));
		assertEquals(14, b.getInt("leave"));
		assertEquals(30, b.getInt("percent"));
		GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
		// The detail title is compared exactly, including its two leading spaces.
		assertEquals("  (第1期)  纯银手链", text(goods, R.id.tv_name));
	}

	@Test
	public void whereTheDecimalSeparatorIsACommaTheZonesOpenTheirGoods() {
		Locale locale = Locale.getDefault();
		// Germany's locale writes decimals with a comma; the saved default is restored in finally,
		// so later tests run under the old locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			MainActivity.mTabHost.setCurrentTab(3);
			ShadowLooper.idleMainLooper();
			View tab = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
			ListView list = ((PullToRefreshListView) tab.findViewById(R.id.lv_zhuanchang_goods)).getRefreshableView();
			// This tab shows a single good, so after the header it sits at list position 1.
			await(() -> rows(list).getCount() == 1);
			list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
			// -1 as the default tells a missing extra apart from a real 0 percent.
			assertEquals(50, started(main, GoodsDetailActivity.class).getIntExtra("percent", -1));
			ZhuanquActivity zone = Robolectric.setupActivity(ZhuanquActivity.class);
			ListView goods = ((PullToRefreshListView) zone.findViewById(R.id.lv_zhuanchang_goods)).getRefreshableView();
			await(() -> rows(goods).getCount() == 2);
			goods.performItemClick(goods.getAdapter().getView(2, null, goods), 2, 2);
			// Same good as in the category-ten test, so the same 30 percent is expected under the
			// comma locale.
			assertEquals(30, started(zone, GoodsDetailActivity.class).getIntExtra("percent", -1));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void pullingPastTheLastPageSaysAllIsLoaded() {
		ZhuanquActivity zone = Robolectric.setupActivity(ZhuanquActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) zone.findViewById(R.id.lv_zhuanchang_goods);
		await(() -> rows(ptr.getRefreshableView()).getCount() == 2);
		// two goods fill one page of five, which is the last: no page beyond it is asked for
		pullDown(ptr);
		// getTextOfLatestToast gives null if no toast was shown, which also fails this check.
		assertEquals("已加载所有数据了", ShadowToast.getTextOfLatestToast());
	}

	private static void assertZone(MainActivity main, String name, String... goods) {
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
		assertEquals(name, text(tab, R.id.tv_catename));
		final ListView list = ((PullToRefreshListView) tab.findViewById(R.id.lv_zhuanchang_goods)).getRefreshableView();
		// With an exact count, extra rows keep the wait's condition false.
		await(() -> rows(list).getCount() == goods.length);
		for (int i = 0; i < goods.length; i++) {
			// rows(list) is the inner adapter without the header, so index 0 here is the first
			// good.
			assertEquals(goods[i], text(rows(list).getView(i, null, list), R.id.tv_name));
		}
	}

	/** Drags downwards from the top of the list, as a finger does. */
	private static void pullDown(PullToRefreshListView ptr) {
		// Every event shares one downTime, as in a real gesture; each step adds a millisecond to
		// eventTime.
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		// Starting 10 pixels from the top, the moves go to 40, 50 and finally the full height, so
		// the drag spans the whole view.
		float[] ys = { 10, 40, 50, ptr.getHeight() };
		for (int i = 0; i < ys.length; i++) {
			// The first event is ACTION_DOWN and the rest ACTION_MOVE, all at the same x in the
			// middle of the view.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		// The up event at the bottom ends the drag; the pull-to-refresh list acts on a pull when
		// it is released.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, x, ptr.getHeight(), 0));
	}
}
