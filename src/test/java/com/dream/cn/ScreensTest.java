/*
 * Tests screens that show fixed content: the empty red packet list and its buttons, screens that
 * no other screen opens, and the expandable question list. shown() collects every text under an
 * activity's decor view using DiscoverTest.texts, so a test can check what a screen displays
 * without knowing its view ids.
 */
package com.dream.cn;

import static com.dream.cn.DiscoverTest.rows;
import static com.dream.cn.DiscoverTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {

	@Test
	public void redPacketsShowTheEmptyStateWhoseButtonsGoOn() {
		login(1);
		MyHongbaoActivity packets = Robolectric.setupActivity(MyHongbaoActivity.class);
		ListView list = ((PullToRefreshListView) packets.findViewById(R.id.lv_hongbao)).getRefreshableView();
		// User 1 has no red packets, so the list has no rows and the empty layout replaces the
		// list layout.
		assertEquals(0, rows(list).getCount());
		assertEquals(View.VISIBLE, packets.findViewById(R.id.lay_empty).getVisibility());
		assertEquals(View.GONE, packets.findViewById(R.id.lay_much).getVisibility());
		packets.findViewById(R.id.btn_hongbao).performClick();
		// The empty state's button and the back button each start a screen with their own extra
		// set to 1. Back also finishes this screen.
		assertEquals(1, shadowOf(packets).getNextStartedActivity().getIntExtra("hongbaototaobao", 0));
		packets.findViewById(R.id.iv_back).performClick();
		assertEquals(1, shadowOf(packets).getNextStartedActivity().getIntExtra("TbRecordToMine", 0));
		assertTrue(packets.isFinishing());
	}

	@Test
	public void screensNothingOpensStillStartAndShowThemselves() {
		// These screens still build and display their titles when started directly.
		assertTrue(shown(Robolectric.setupActivity(GuoduActivity.class)).contains("一元夺宝"));
		Activity center = Robolectric.setupActivity(Everybody_centerActivity.class);
		assertTrue(shown(center).contains("个人主页"));
		Activity menu = Robolectric.setupActivity(MenuActivity.class);
		assertTrue(shown(menu).containsAll(Arrays.asList("手机平板", "钟表首饰", "绿松石")));
		for (Activity a : new Activity[] { center, menu }) {
			a.findViewById(R.id.iv_back).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void aQuestionsChildTapNamesTheTappedGroupsChild() {
		NormalProblem2Activity questions = Robolectric.setupActivity(NormalProblem2Activity.class);
		assertTrue(shown(questions).containsAll(Arrays.asList("消息0", "消息1", "消息2", "消息3")));
		ExpandableListView list = (ExpandableListView) questions.findViewById(R.id.lv_xiaoxi);
		// Expanding group 2 inserts its one child after it, which shifts 消息3 to flat position 4.
		list.expandGroup(2);
		ShadowLooper.idleMainLooper();
		// flat rows: 消息0, 消息1, 消息2, its child, 消息3
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		// The toast names the clicked group's text and content and the total number of groups, 4.
		assertEquals("你点击了消息2消息内容2共4条", ShadowToast.getTextOfLatestToast());
	}

	private static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
