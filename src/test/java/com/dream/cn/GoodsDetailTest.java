/*
 * Opens goods from the home screen's 人气 grid and checks the detail screen: the current period's
 * numbers, its join records, the user's buy state, the buy dialog's count rules, the picture and
 * past-period screens, and sharing. Each screen is started from the intent the previous one sent,
 * so extras such as the goods id flow as they do in the app.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailTest extends AppTest {
	// places in the 人气 grid
	private static final int PHONE = 0, EARPHONES = 3;

	@Test
	public void tappedGoodsShowsItsPeriodRecordsAndJoinAndBuysTheChosenJoins() {
		// With user 1 stored, the state line reports an earlier join.
		login(1);
		GoodsDetailActivity detail = openDetail(EARPHONES);
		final ListView records = (ListView) detail.findViewById(R.id.lv_alljoin_records);
		final TextView state = (TextView) detail.findViewById(R.id.tv_buyState);
		// Waits for both the three records and the state text; checking only one could read the
		// other before it is filled.
		await(() -> records.getCount() == 3 && state.getText().length() > 0);
		assertEquals("  (第3期)  蓝牙耳机", text(detail, R.id.tv_name));
		assertEquals("总需 10 人次", text(detail, R.id.tv_money));
		// 8 joined of 10 leaves 2.
		assertEquals("8", text(detail, R.id.tv_yicanyu));
		assertEquals("2", text(detail, R.id.tv_leave));
		assertEquals("自2025-06-02 16:40:00开始", text(detail, R.id.tv_win_time));
		// newest buy first
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("139****0002", text(row, R.id.tv_user_name));
		assertEquals("参与了2人次", text(row, R.id.tv_buy_times));
		assertEquals("您已参加过本期夺宝,购买人次越多，您得宝贝几率越大", state.getText().toString());

		AlertDialog dialog = buyDialog(detail);
		// One + from the starting 1 makes 2, the number the order screen receives.
		dialog.findViewById(R.id.btn_add_renci).performClick();
		join(dialog);
		Intent order = started(detail, OrderActivity.class);
		assertEquals(2, order.getIntExtra("num", 0));
		// opened again, the dialog shows 1 and orders 1
		join(buyDialog(detail));
		assertEquals(1, started(detail, OrderActivity.class).getIntExtra("num", 0));
	}

	@Test
	public void buyDialogKeepsAtLeastOneJoinAndRefusesMoreThanAreLeft() {
		login(1);
		GoodsDetailActivity detail = openDetail(EARPHONES);
		AlertDialog dialog = buyDialog(detail);
		// Decrease at 1 stays at 1: the count never goes below one.
		dialog.findViewById(R.id.btn_decrease_renci).performClick();
		assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.et_num_renci));
		// Three adds give 4 and one decrease gives 3, more than the 2 still left.
		for (int i = 0; i < 3; i++) {
			dialog.findViewById(R.id.btn_add_renci).performClick();
		}
		dialog.findViewById(R.id.btn_decrease_renci).performClick();
		assertEquals("3", text(dialog.getWindow().getDecorView(), R.id.et_num_renci));
		join(dialog);
		// The refusal names how many joins remain and starts no order.
		assertEquals("距离开奖还差2人次,请重新选择", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		// a cleared count is none: + gives 1, and none is not ordered
		dialog = buyDialog(detail);
		EditText count = (EditText) dialog.findViewById(R.id.et_num_renci);
		count.setText("");
		dialog.findViewById(R.id.btn_add_renci).performClick();
		assertEquals("1", count.getText().toString());
		// A count of 0 starts no order either.
		count.setText("0");
		join(dialog);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void loggedOutUserHasNotJoinedAndIsSentToLogin() {
		// Logged out, the state line invites a first join and 立即参与 leads to the login screen
		// instead of an order.
		GoodsDetailActivity detail = openDetail(EARPHONES);
		final TextView state = (TextView) detail.findViewById(R.id.tv_buyState);
		await(() -> state.getText().length() > 0);
		assertEquals("您还没有参加本期夺宝,快来参与吧", state.getText().toString());
		join(buyDialog(detail));
		started(detail, LoginActivity.class);
	}

	@Test
	public void picturesAndPastPeriodsOfTheGoods() {
		GoodsDetailActivity detail = openDetail(EARPHONES);
		detail.findViewById(R.id.lay_pic_content_detail).performClick();
		Activity pictures = next(detail, PictureContentActivity.class);
		final LinearLayout lay = (LinearLayout) pictures.findViewById(R.id.lay_pictures);
		// The picture screen holds one ImageView whose image arrives after the screen is shown,
		// hence the wait.
		assertEquals(1, lay.getChildCount());
		await(() -> ((ImageView) lay.getChildAt(0)).getDrawable() != null);

		detail.findViewById(R.id.lay_old_jiexiao).performClick();
		Activity old = next(detail, OldJiexiaoActivity.class);
		final ListView periods = ((PullToRefreshListView) old.findViewById(R.id.lv_oldjiexiao_goods))
				.getRefreshableView();
		// one header row before the data
		await(() -> periods.getAdapter() != null && periods.getAdapter().getCount() >= 3);
		// Index 1 is the first data row, period 2 here; a count of at least 3 means the header and
		// at least two periods.
		View row = periods.getAdapter().getView(1, null, periods);
		assertEquals("第2期", text(row, R.id.tv_qishu));
		assertEquals("10000002", text(row, R.id.tv_lucky_number));
		assertEquals("139****0002", text(row, R.id.tv_user_name));
		periods.performItemClick(row, 1, 1);
		Activity result = next(old, OldJiexiaoGoodsDetailActivity.class);
		assertEquals("第2期", text(result, R.id.tv_qishu));
		assertEquals("3", text(result, R.id.tv_goodsid));
		assertEquals("小夺宝", text(result, R.id.tv_nickname));
		assertEquals("139****0002", text(result, R.id.tv_phone));
		assertEquals("455463685", text(result, R.id.tv_num_a));
		assertEquals("20250602-101", text(result, R.id.tv_ticket_times));
		// label checks that each value sits in the row captioned for it.
		assertEquals("数值A", label(result, R.id.tv_num_a));
		assertEquals("开奖期号", label(result, R.id.tv_ticket_times));
		// The open time is shown with milliseconds.
		assertEquals("2025-06-02 16:40:00.000", text(result, R.id.tv_opentime));
	}

	@Test
	public void goodsWithoutPastPeriodsShowsTheEmptyViewThatLeadsHome() {
		// The phone at place 0 has no revealed periods, so the empty view shows and the list is
		// hidden.
		GoodsDetailActivity detail = openDetail(PHONE);
		detail.findViewById(R.id.lay_old_jiexiao).performClick();
		final Activity old = next(detail, OldJiexiaoActivity.class);
		await(() -> old.findViewById(R.id.lay_jiexiao_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, old.findViewById(R.id.lv_oldjiexiao_goods).getVisibility());
		old.findViewById(R.id.btn_goBuy).performClick();
		Intent home = started(old, MainActivity.class);
		// Its go-buy button starts home with zjrecordtotaobao, which MainActivity maps to tab 0.
		assertEquals(1, home.getIntExtra("zjrecordtotaobao", 0));
	}

	@Test
	public void shareHandsThisGoodsPageToWeChat() {
		GoodsDetailActivity detail = openDetail(EARPHONES);
		detail.findViewById(R.id.iv_share).performClick();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WXAPI");
		// The trailing space in the expected text makes gid=3 match only id 3, not 30 or 31.
		assertTrue(logs.get(logs.size() - 1).msg.contains("index.html?gid=3 "));
	}

	/** Taps the goods at this place of the 人气 grid and starts the detail screen with what the tap sends. */
	private static GoodsDetailActivity openDetail(final int position) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.gv_renqi_goods)).getRefreshableView();
		// getChildAt needs the item laid out, so this waits until the grid has more children than
		// the place.
		await(() -> grid.getChildCount() > position);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return next(main, GoodsDetailActivity.class);
	}

	/** The text before this value in its row. */
	private static String label(Activity activity, int id) {
		// Caption and value must share a parent, with the caption first.
		ViewGroup row = (ViewGroup) activity.findViewById(id).getParent();
		return ((TextView) row.getChildAt(0)).getText().toString();
	}

	private static AlertDialog buyDialog(Activity detail) {
		detail.findViewById(R.id.btn_buy).performClick();
		// The dialog comes from Robolectric's record of the latest one shown, not from the
		// activity.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** 立即参与: the dialog hands the click on through the main looper. */
	private static void join(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the handed-on click so its effects can be asserted right after.
		ShadowLooper.idleMainLooper();
	}
}
