/*
 * Tests the recharge flow and the recharge record list. ChongzhiActivity hands the chosen amount
 * to PayActivity and finishes. PayActivity's outcome depends on the static paid flag of PayClient,
 * which the first test sets and always resets in a finally block so other tests see an unpaid
 * client. The second test reads user 1's recharges through RecordsTest's list helpers, and checks
 * that a user with none sees the empty layout.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dream.cn.pay.PayClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppTest {

	@Test
	public void aRechargePaysTheChosenAmountThroughThePaymentScreen() {
		ChongzhiActivity activity = Robolectric.setupActivity(ChongzhiActivity.class);
		activity.findViewById(R.id.radio_100).performClick();
		activity.findViewById(R.id.btn_ensure_cz).performClick();
		Intent pay = started(activity, PayActivity.class);
		// flag 1 marks a recharge, as opposed to 0 for an order, and "num" carries the chosen
		// amount of 100.
		assertEquals(1, pay.getIntExtra("flag", -1));
		assertEquals(100, pay.getIntExtra("num", 0));
		assertTrue(activity.isFinishing());

		// By default PayClient reports no payment, so PayActivity shows a toast, finishes and
		// starts nothing.
		PayActivity unpaid = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(unpaid.isFinishing());
		assertNull(shadowOf(unpaid).getNextStartedActivity());
		PayClient.setPaid(true);
		try {
			// A second PayActivity built from the same intent, now paid, opens PaySuccessActivity
			// and passes on the recharge flag.
			Intent success = started(Robolectric.buildActivity(PayActivity.class, pay).setup().get(), PaySuccessActivity.class);
			assertEquals(1, success.getIntExtra("flag", 0));
		} finally {
			PayClient.setPaid(false);
		}
	}

	@Test
	public void rechargeRecordsListTheUsersRecharges() {
		login(1);
		Cz_RecordActivity activity = Robolectric.setupActivity(Cz_RecordActivity.class);
		PullToRefreshListView list = RecordsTest.list(activity, R.id.lv_cz_record);
		// User 1 has exactly three recharges on the server. Row 0 is the 300 one, paid with 支付宝.
		assertEquals(3, RecordsTest.rows(list));
		View row = RecordsTest.row(list, 0);
		assertEquals("300元", text(row, R.id.tv_money));
		assertEquals("2025-06-01 08:00:00", text(row, R.id.tv_charge_time));
		assertEquals("支付宝", text(row, R.id.tv_charge_type));
		assertEquals("订单号:CZ202506010800003", text(row, R.id.tv_charge_order));
		activity.findViewById(R.id.tv_chongzhi).performClick();
		started(activity, ChongzhiActivity.class);

		login(2);
		final Cz_RecordActivity none = Robolectric.setupActivity(Cz_RecordActivity.class);
		// User 2 has no recharges. The empty layout appears only after the load returns, hence the
		// wait.
		await(() -> none.findViewById(R.id.lay_cz_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.lay_much).getVisibility());
	}
}
