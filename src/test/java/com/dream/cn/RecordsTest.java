/*
 * Tests the user's record screens against the server's fixed data: all, ongoing and revealed
 * periods, multi-period joins, wins, and the empty states. It also provides list helpers that
 * other tests use. Each pull-to-refresh list puts a header row at position 0, so data row i sits
 * at list position i + 1. rows() counts only the wrapped data adapter, and row() scrolls to
 * position i + 1 and maps it to a child view. list() waits until the list exists and has data.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class RecordsTest extends AppTest {

	/** Data rows of a pull-to-refresh list (its header row left out). */
	static int rows(PullToRefreshListView list) {
		ListAdapter a = list.getRefreshableView().getAdapter();
		// A null adapter means nothing has loaded yet and counts as 0 rows. Otherwise the adapter
		// is a HeaderViewListAdapter, and its wrapped adapter's count leaves out the header.
		return a == null ? 0 : ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
	}

	/** The row the list shows for data row i. */
	static View row(PullToRefreshListView list, int i) {
		ListView inner = list.getRefreshableView();
		// Selecting position i + 1 scrolls the row into view, and idling lays it out. The child
		// index is relative to the first visible position: for i = 4, position 5 with first
		// visible 5 is child 0.
		inner.setSelection(i + 1);
		ShadowLooper.idleMainLooper();
		return inner.getChildAt(i + 1 - inner.getFirstVisiblePosition());
	}

	static PullToRefreshListView list(final Activity activity, final int id) {
		// a tab's fragment is put in place on the next turn of the main looper
		await(() -> activity.findViewById(id) != null && rows((PullToRefreshListView) activity.findViewById(id)) > 0);
		return (PullToRefreshListView) activity.findViewById(id);
	}

	static void assertNumbers(MyNumDetailsActivity numbers, String title, String times, String first, int count) {
		assertEquals(title, text(numbers, R.id.tv_qishu));
		assertEquals(times, text(numbers, R.id.tv_cishu));
		GridView grid = ((PullToRefreshGridView) numbers.findViewById(R.id.gv_num)).getRefreshableView();
		assertEquals(count, grid.getAdapter().getCount());
		// The first number is read through the adapter's getView, so it does not depend on the
		// grid's layout.
		assertEquals(first, text(grid.getAdapter().getView(0, null, grid), R.id.tv_num));
	}

	@Test
	public void allTabListsTheUsersPeriodsAndTheirNumbers() {
		login(1);
		TbRecordActivity activity = Robolectric.buildActivity(TbRecordActivity.class,
				new Intent().putExtra("userid", 1)).setup().get();
		PullToRefreshListView list = list(activity, R.id.lv_tb_quanbu_goods);
		// User 1 has ten periods in all.
		assertEquals(10, rows(list));
		View ongoing = row(list, 0);
		assertEquals("(第2期)机械手表", text(ongoing, R.id.tv_name));
		// 20% with 48 joins left means a period of 60 joins with 12 taken.
		assertEquals("20%", text(ongoing, R.id.tv_percent));
		assertEquals("剩余48人次", text(ongoing, R.id.tv_shengyu));
		// An ongoing row hides the revealed section. A revealed row, checked below, hides the
		// ongoing one.
		assertEquals(View.GONE, ongoing.findViewById(R.id.lay_yijiexiao).getVisibility());
		ongoing.findViewById(R.id.tv_look).performClick();
		// The numbers screen lists user 1's 5 joins in this period, starting from 10000001.
		assertNumbers(next(activity, MyNumDetailsActivity.class), "(第2期)机械手表", "5", "10000001", 5);
		View revealed = row(list, 4);
		assertEquals("(第1期)坚果礼盒", text(revealed, R.id.tv_name));
		assertEquals("138****0001", text(revealed, R.id.tv_win_user));
		assertEquals("3人次", text(revealed, R.id.tv_win_join));
		assertEquals("10000002", text(revealed, R.id.tv_win_num));
		assertEquals("2025-06-04 12:35:00", text(revealed, R.id.tv_open_time));
		assertEquals(View.GONE, revealed.findViewById(R.id.lay_jinxingzhong).getVisibility());

		activity.findViewById(R.id.iv_back).performClick();
		Intent back = started(activity, MainActivity.class);
		// Back from the records returns to MainActivity with "TbRecordToMine" set to 1.
		assertEquals(1, back.getIntExtra("TbRecordToMine", 0));
	}

	@Test
	public void ongoingAndRevealedTabsOpenTheirDetails() {
		login(1);
		TbRecordActivity activity = Robolectric.setupActivity(TbRecordActivity.class);
		activity.findViewById(R.id.tv_jinxingzhong).performClick();
		PullToRefreshListView list = list(activity, R.id.lv_tb_jixingzhong_goods);
		assertEquals(5, rows(list));
		assertEquals("(第2期)机械手表", text(row(list, 0), R.id.tv_name));
		assertEquals("剩余48人次", text(row(list, 0), R.id.tv_shengyu));
		// Position 1 is data row 0 because of the header. The click stores the row's period in the
		// "buy" preferences and opens the goods detail for goods 9.
		list.getRefreshableView().performItemClick(row(list, 0), 1, 0);
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("buy", Context.MODE_PRIVATE)
				.getInt("good_qishu", 0));
		GoodsDetailActivity goods = next(activity, GoodsDetailActivity.class);
		assertEquals(9, goods.getIntent().getIntExtra("goods_id", 0));
		assertEquals("  (第2期)  机械手表", text(goods, R.id.tv_name));
		assertEquals("48", text(goods, R.id.tv_leave));

		activity.findViewById(R.id.tv_yijiexiao).performClick();
		list = list(activity, R.id.lv_tb_yijiexiao_goods);
		assertEquals(5, rows(list));
		View row = row(list, 4);
		assertEquals("(第1期)机械手表", text(row, R.id.tv_name));
		assertEquals("137****0003", text(row, R.id.tv_win_user));
		assertEquals("40人次", text(row, R.id.tv_win_join));
		assertEquals("10000018", text(row, R.id.tv_win_num));
		// Data row 4 is clicked at list position 5, id 4, and opens the revealed-period detail for
		// it.
		list.getRefreshableView().performItemClick(row, 5, 4);
		Activity detail = next(activity, Tb_yijiexiaoGoodsDetailActivity.class);
		assertEquals("  (第1期)  机械手表", text(detail, R.id.tv_goodsname));
		assertEquals("137****0003", text(detail, R.id.tv_nickname));
		assertEquals("3", text(detail, R.id.tv_userid));
		assertEquals("10000018", text(detail, R.id.tv_winnum));
		assertEquals("2025-05-21 08:00:00", text(detail, R.id.tv_opentime));
	}

	@Test
	public void multiPeriodJoinsOpenTheirDetailAndNumbers() {
		login(1);
		DqcanyuActivity activity = Robolectric.setupActivity(DqcanyuActivity.class);
		PullToRefreshListView list = list(activity, R.id.lv_dqcanyu);
		// The joins list holds ten rows, so the empty layout is hidden.
		assertEquals(10, rows(list));
		assertEquals(View.GONE, activity.findViewById(R.id.lay_dq_empty).getVisibility());
		View row = row(list, 0);
		assertEquals("机械手表", text(row, R.id.tv_name));
		assertEquals("第2期", text(row, R.id.tv_qishu));
		assertEquals("第2次参与", text(row, R.id.tv_cishu));
		assertEquals("参与5人次", text(row, R.id.tv_renci));
		assertEquals("2025-06-06 13:14:15", text(row, R.id.tv_time));

		row.performClick();
		final DqcanyuDetailActivity detail = next(activity, DqcanyuDetailActivity.class);
		assertEquals("机械手表", text(detail, R.id.tv_title));
		assertEquals("2", text(detail, R.id.tv_canyuqishu));
		assertEquals("2", text(detail, R.id.tv_canyurenci));
		final ListView joins = (ListView) detail.findViewById(R.id.lv_dqcanyuDetail);
		await(() -> joins.getChildCount() > 0);
		// only this goods' joins
		assertEquals(2, joins.getAdapter().getCount());
		assertEquals("第2期", text(joins.getChildAt(0), R.id.tv_qishu));
		joins.getChildAt(0).findViewById(R.id.tv_look).performClick();
		// The joins row reports 2 joins, and the numbers screen still lists the period's 5
		// numbers.
		assertNumbers(next(detail, MyNumDetailsActivity.class), "(第2期)机械手表", "2", "10000001", 5);
	}

	@Test
	public void winRecordsListTheUsersWins() {
		login(1);
		ZjRecordActivity activity = Robolectric.setupActivity(ZjRecordActivity.class);
		PullToRefreshListView list = list(activity, R.id.lv_zjrecord);
		// User 1 has three wins. Row 0 is period 1 of the nuts gift box goods.
		assertEquals(3, rows(list));
		View row = row(list, 0);
		assertEquals("(第1期)坚果礼盒", text(row, R.id.tv_num));
		assertEquals("dream01", text(row, R.id.tv_win_username));
		assertEquals("10000002", text(row, R.id.tv_win_num));
		assertEquals("3人次", text(row, R.id.tv_win_join));
		assertEquals("2025-06-04 12:35:00", text(row, R.id.tv_open_time));
	}

	@Test
	public void aUserWithoutRecordsSeesTheEmptyViews() {
		// User 9 has no records, so each screen hides its list and, once loading is done, shows
		// its empty layout.
		login(9);
		final TbRecordActivity records = Robolectric.setupActivity(TbRecordActivity.class);
		await(() -> records.findViewById(R.id.lay_db_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, records.findViewById(R.id.lv_tb_quanbu_goods).getVisibility());
		final ZjRecordActivity wins = Robolectric.setupActivity(ZjRecordActivity.class);
		await(() -> wins.findViewById(R.id.lay_zj_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, wins.findViewById(R.id.lay_much).getVisibility());
	}
}
