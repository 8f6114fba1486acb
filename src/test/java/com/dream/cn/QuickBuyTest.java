/*
 * For each of the four sort tabs on MainActivity, tests that the buy button on the first goods row
 * sends a logged-out user to LoginActivity. It also tests that a logged-in user reaches
 * OrderActivity for one join of that goods' open period. The tab ids, grid ids, button ids and
 * expected goods are parallel arrays indexed by t, so their order must match.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class QuickBuyTest extends AppTest {

	@Test
	public void buyButtonOfAGoodsRowOpensLoginOrTheOrderForOneJoin() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] tabs = { R.id.tv_renqi, R.id.tv_zuixin, R.id.tv_jindu, R.id.tv_zongxu };
		int[] grids = { R.id.gv_renqi_goods, R.id.gv_zuixin_goods, R.id.gv_jindu_goods, R.id.gv_zongxu_goods };
		// The rows of the first two grids both use btn_zuixin as their buy button id.
		int[] buttons = { R.id.btn_zuixin, R.id.btn_zuixin, R.id.btn_jindu, R.id.btn_zongxu };
		// the first goods of each list and its open period
		int[][] goods = { { 1, 1 }, { 10, 1 }, { 3, 3 }, { 8, 1 } };
		SharedPreferences user = main.getSharedPreferences("test", Context.MODE_PRIVATE);
		for (int t = 0; t < tabs.length; t++) {
			main.findViewById(tabs[t]).performClick();
			ShadowLooper.idleMainLooper();
			final GridView grid = ((PullToRefreshGridView) main.findViewById(grids[t])).getRefreshableView();
			// Each grid fills asynchronously after its tab is clicked, so the test waits for a
			// first child row.
			await(() -> grid.getChildCount() > 0);

			// Clearing the "test" preferences drops the session, so the button must lead to the
			// login screen.
			user.edit().clear().commit();
			grid.getChildAt(0).findViewById(buttons[t]).performClick();
			started(main, LoginActivity.class);

			login(1);
			grid.getChildAt(0).findViewById(buttons[t]).performClick();
			Intent order = started(main, OrderActivity.class);
			// A quick buy is always for a single join.
			assertEquals(1, order.getIntExtra("num", 0));
			// OrderActivity buys the goods and period stored here
			SharedPreferences buy = main.getSharedPreferences("buy", Context.MODE_PRIVATE);
			assertEquals(goods[t][0], buy.getInt("good_id", 0));
			assertEquals(goods[t][1], buy.getInt("good_qishu", 0));
		}
	}
}
