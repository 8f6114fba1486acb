/*
 * Robolectric tests of the two post-list screens. Each test builds an activity, takes the inner
 * ListView of its pull-to-refresh list and waits until the adapter holds enough rows. It then
 * reads the title and other text views of each row. The first test checks the order and content of
 * everyone's posts, and that the buy button starts an activity carrying zjrecordtotaobao = 1. The
 * second builds MyShaidanActivity after login(3) and again after login(1), expecting different row
 * sets. It then checks that the back button starts an activity with TbRecordToMine = 1 and
 * finishes the screen.
 */
package com.dream.cn;

import static com.dream.cn.DiscoverTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SharePostsTest extends AppTest {

	// the screens put one sample post first
	private static final String SAMPLE = "中了个苹果6，好开心 ";

	@Test
	public void everyonesPostsLoadNewestFirst() {
		ShaidanActivity activity = Robolectric.setupActivity(ShaidanActivity.class);
		// getRefreshableView gives the ListView inside the pull-to-refresh wrapper; that inner
		// list is the one holding the adapter.
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_share_shaidan)).getRefreshableView();
		// titles waits for at least four rows but returns every row, so a fifth row would also
		// fail this equality.
		assertEquals(Arrays.asList(SAMPLE, "耳机到手了", "面膜收到", "手表很漂亮"), titles(list, 4));
		// Position 3 is the fourth row, the one titled 手表很漂亮.
		View row = rows(list).getView(3, null, list);
		assertEquals("淘金客", text(row, R.id.tv_user_name));
		assertEquals("(第1期)机械手表", text(row, R.id.tv_goods));
		assertEquals("包装完好，走时准确。", text(row, R.id.tv_content));
		activity.findViewById(R.id.btn_goBuy).performClick();
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("zjrecordtotaobao", 0));
	}

	@Test
	public void myPostsAreTheLoggedInUsersAndBackGoesToMine() {
		login(3);
		// This first screen is kept so its back button can be tested after a second screen has
		// been built for another login.
		MyShaidanActivity mine = Robolectric.setupActivity(MyShaidanActivity.class);
		assertEquals(Arrays.asList(SAMPLE, "手表很漂亮"), titles(myList(mine), 2));
		// A fresh activity is built after the second login, so its rows are loaded for that user
		// rather than reused from the first screen.
		login(1);
		assertEquals(Arrays.asList(SAMPLE, "耳机到手了", "面膜收到"),
				titles(myList(Robolectric.setupActivity(MyShaidanActivity.class)), 3));

		mine.findViewById(R.id.iv_back).performClick();
		Intent back = shadowOf(mine).getNextStartedActivity();
		assertEquals(1, back.getIntExtra("TbRecordToMine", 0));
		assertTrue(mine.isFinishing());
	}

	private static ListView myList(Activity mine) {
		return ((PullToRefreshListView) mine.findViewById(R.id.lv_share_myshaidan)).getRefreshableView();
	}

	/** Waits for at least n rows, then gives every row's title. */
	private static List<String> titles(final ListView list, final int n) {
		// The minimum count keeps the read from running before the rows arrive; the loop then
		// reads getCount afresh, so rows added after the wait are included too.
		await(() -> rows(list).getCount() >= n);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			// A null convertView makes the adapter build a new row view each time instead of
			// reusing one from another row.
			titles.add(text(rows(list).getView(i, null, list), R.id.tv_title));
		}
		return titles;
	}
}
