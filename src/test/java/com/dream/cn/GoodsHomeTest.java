/*
 * Checks the home screen's four goods grids, each opened by its tab: the first page of ten in each
 * grid's own order, the two more a pull-up adds, and the percent each grid sends on a tap when the
 * default locale writes decimals with a comma. tabs and grids are matched by index.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class GoodsHomeTest extends AppTest {
	private static final int[] tabs = { R.id.tv_renqi, R.id.tv_zuixin, R.id.tv_jindu, R.id.tv_zongxu };
	private static final int[] grids = { R.id.gv_renqi_goods, R.id.gv_zuixin_goods, R.id.gv_jindu_goods, R.id.gv_zongxu_goods };

	@Test
	public void eachListLoadsItsGoodsInItsOrderAndPullUpLoadsTheNextPage() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The 人气 and 最新 grids both read names from tv_zuixin_name.
		int[] names = { R.id.tv_zuixin_name, R.id.tv_zuixin_name, R.id.tv_jindu_name, R.id.tv_zongxu_name };
		// 人气: most joined; 最新: newest period; 进度: nearest to full; 总需: largest total
		String[][] firsts = { { "智能手机 128G", "绿松石手串", "机械手表" }, { "纯银手链", "坚果礼盒", "智能手机 128G" },
				{ "蓝牙耳机", "坚果礼盒", "智能手机 128G" }, { "海岛双人游", "轻薄笔记本电脑", "空气净化器" } };
		String[][] page2 = { { "海岛双人游", "补水面膜套装" }, { "真皮双肩包", "轻薄笔记本电脑" },
				{ "海岛双人游", "补水面膜套装" }, { "补水面膜套装", "坚果礼盒" } };
		for (int t = 0; t < tabs.length; t++) {
			activity.findViewById(tabs[t]).performClick();
			// Idling lets the tab switch settle before the grid is read.
			ShadowLooper.idleMainLooper();
			PullToRefreshGridView ptr = (PullToRefreshGridView) activity.findViewById(grids[t]);
			final GridView grid = ptr.getRefreshableView();
			// The first page holds 10 goods; a pull-up adds 2, giving 12.
			await(() -> grid.getCount() == 10);
			assertEquals(Arrays.asList(firsts[t]), names(grid, names[t], 0, 3));
			pullUp(ptr);
			await(() -> grid.getCount() == 12);
			assertEquals(Arrays.asList(page2[t]), names(grid, names[t], 10, 12));
		}
	}

	@Test
	public void whereTheDecimalSeparatorIsACommaEachListShowsAndOpensItsGoods() {
		Locale locale = Locale.getDefault();
		// Germany's locale uses a comma as decimal separator; the percents must still arrive as
		// the whole numbers below, and the old default is restored in finally so later tests are
		// unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			int[] percents = { 60, 30, 80, 0 };
			for (int t = 0; t < tabs.length; t++) {
				activity.findViewById(tabs[t]).performClick();
				ShadowLooper.idleMainLooper();
				final GridView grid = ((PullToRefreshGridView) activity.findViewById(grids[t])).getRefreshableView();
				await(() -> grid.getChildCount() > 0);
				grid.performItemClick(grid.getChildAt(0), 0, 0);
				assertEquals(percents[t], started(activity, GoodsDetailActivity.class).getIntExtra("percent", -1));
			}
		} finally {
			Locale.setDefault(locale);
		}
	}

	private static List<String> names(GridView grid, int nameId, int from, int to) {
		List<String> names = new ArrayList<String>();
		for (int i = from; i < to; i++) {
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(nameId)).getText().toString());
		}
		return names;
	}

	/** Scrolls the grid to its end and drags upwards past the footer, as a finger does. */
	private static void pullUp(PullToRefreshGridView ptr) {
		GridView grid = ptr.getRefreshableView();
		// Selecting the last item brings the grid to its end before the drag.
		grid.setSelection(grid.getCount() - 1);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() - 10;
		// With height h the finger goes down at h-10, moves to h-40, h-50 and then 0, and lifts at
		// 0; event times rise by 1 ms per step.
		float[] ys = { y, y - 30, y - 40, 0 };
		for (int i = 0; i < ys.length; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, x, 0, 0));
	}
}
