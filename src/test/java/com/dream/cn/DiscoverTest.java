/*
 * Follows the 发现 tab's list of revealed periods into a period's result screen, its calculation
 * screen and the lottery web page, checking shown values against the test server's data. The list
 * sits in a pull-to-refresh view that adds a header row, so data rows are read through the wrapped
 * adapter while clicks use outer positions, one higher.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class DiscoverTest extends AppTest {

	@Test
	public void revealedPeriodsOpenTheirResultCalculationAndLotteryAndBuyAgainGoesHome() {
		ListView list = discover();
		// Row 0 of the wrapped adapter is the same period that position 1 of the outer list opens
		// below.
		View row = rows(list).getView(0, null, list);
		assertEquals("(第1期)  坚果礼盒", text(row, R.id.tv_faxian_name));
		assertEquals("138****0001", text(row, R.id.tv_win_user));
		assertEquals("10000002", text(row, R.id.tv_lucky_number));
		assertEquals("2025-06-04 12:35:00", text(row, R.id.tv_jiexiao_time));

		Activity result = open(list, 1);
		assertEquals("  (第1期)  坚果礼盒", text(result, R.id.tv_goodsname));
		assertEquals("幸运星", text(result, R.id.tv_nickname));
		assertEquals("3", text(result, R.id.tv_jointime));
		assertEquals("10000002", text(result, R.id.tv_winnum));

		result.findViewById(R.id.btn_jisuan).performClick();
		Activity calc = Robolectric.buildActivity(Calculate_DetailActivity.class,
				shadowOf(result).getNextStartedActivity()).setup().get();
		assertEquals("10000002", text(calc, R.id.tv_num));
		// num_a: the sum of the period's buy times as HHmmssSSS
		assertEquals("243049675", text(calc, R.id.tv_numa));
		assertEquals("(第 20250604-074 期)", text(calc, R.id.tv_qishu));

		calc.findViewById(R.id.tv_kaijiang).performClick();
		Intent toLottery = shadowOf(calc).getNextStartedActivity();
		Activity lottery = Robolectric.buildActivity(KaiJiangJieGuoActivity.class, toLottery).setup().get();
		// The web view loads the address kept in the kaijiang_url string resource.
		assertEquals(lottery.getString(R.string.kaijiang_url),
				shadowOf((WebView) lottery.findViewById(R.id.wv_kaijiang)).getLastLoadedUrl());

		result.findViewById(R.id.btn_go).performClick();
		// gototaobao is one of the extras that MainActivity turns into tab 0.
		Intent home = started(result, MainActivity.class);
		assertEquals(1, home.getIntExtra("gototaobao", 0));
	}

	@Test
	public void aWinnerWhoseCodeIsAPhoneShowsMaskedAndBackClosesEachScreen() {
		ListView list = discover();
		// the oldest revealed period, goods 9, won by user 3 whose user code is a phone
		Activity result = open(list, 5);
		assertEquals("  (第1期)  机械手表", text(result, R.id.tv_goodsname));
		assertEquals("137****0003", text(result, R.id.tv_nickname));
		result.findViewById(R.id.btn_jisuan).performClick();
		Activity calc = Robolectric.buildActivity(Calculate_DetailActivity.class,
				shadowOf(result).getNextStartedActivity()).setup().get();
		// The lottery screen needs no extras, so it is built directly here.
		Activity lottery = Robolectric.setupActivity(KaiJiangJieGuoActivity.class);
		// Each of the three screens closes on its back arrow.
		for (Activity a : new Activity[] { result, calc, lottery }) {
			a.findViewById(R.id.iv_back).performClick();
			assertTrue(a.isFinishing());
		}
	}

	private static ListView discover() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// mTabHost is static, so this switches the host of the activity just set up; idling lets
		// the tab's fragment attach before its view is looked up.
		MainActivity.mTabHost.setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		final ListView list = ((PullToRefreshListView) main.getSupportFragmentManager()
				.findFragmentById(R.id.realtabcontent).getView().findViewById(R.id.lv_faxian_goods)).getRefreshableView();
		// Five revealed periods come from the test server.
		await(() -> rows(list).getCount() == 5);
		return list;
	}

	private static Activity open(ListView list, int position) {
		// The row view comes from the outer adapter, so the position counts the header row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(Tb_yijiexiaoGoodsDetailActivity.class, intent).setup().get();
	}

	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The texts a screen shows, in layout order. */
	static List<String> texts(View v) {
		List<String> all = new ArrayList<String>();
		// Only shown TextViews count, subclasses such as buttons and edit fields included; the
		// walk is depth first, so parents come before children.
		if (v instanceof TextView && v.isShown()) {
			all.add(((TextView) v).getText().toString());
		}
		// The instanceof test in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return all;
	}
}
