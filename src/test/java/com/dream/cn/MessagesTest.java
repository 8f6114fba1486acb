/*
 * Robolectric tests for the message screens: the message tab of MainActivity when there are no
 * messages, the message detail screen, and the fixed mock list of XiaoXiActivity. Each test builds
 * its activity, clicks views, then reads visibility, shown text or the intent the click started.
 * Row access and text collection come from DiscoverTest's rows and texts helpers.
 */
package com.dream.cn;

import static com.dream.cn.DiscoverTest.rows;
import static com.dream.cn.DiscoverTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class MessagesTest extends AppTest {

	@Test
	public void noMessagesShowsTheEmptyStateWhoseButtonGoesHome() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Index 2 selects the tab that holds the message fragment. Changing tabs commits that
		// fragment on the main looper, so the looper is idled before the fragment's view is looked
		// up.
		MainActivity.mTabHost.setCurrentTab(2);
		ShadowLooper.idleMainLooper();
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.lay_empty).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.lay_much).getVisibility());
		// The empty state's button goes back to MainActivity, and the extra set to 1 is how that
		// screen is told where to land.
		tab.findViewById(R.id.btn_faxian).performClick();
		Intent home = started(main, MainActivity.class);
		assertEquals(1, home.getIntExtra("faxiantotaobao", 0));
	}

	@Test
	public void theMessageScreenShowsAndBackClosesIt() {
		XiaoxiDetailActivity detail = Robolectric.setupActivity(XiaoxiDetailActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("欢迎参与一元夺宝，祝您好运！"));
		detail.findViewById(R.id.iv_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theMockMessagesScreenListsFifteenMessages() {
		XiaoXiActivity activity = Robolectric.setupActivity(XiaoXiActivity.class);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_xiaoxi)).getRefreshableView();
		// The mock list has 15 rows at positions 0 to 14, so getView(14) is the last one. Its
		// texts end in 14, which shows that each row is a fixed text followed by its index.
		assertEquals(15, rows(list).getCount());
		View last = rows(list).getView(14, null, list);
		assertEquals("1元轻想时尚14", text(last, R.id.tv_name));
		assertEquals("我的生活，不将就，我有我型!14", text(last, R.id.tv_description));
	}
}
