/*
 * Tests OrderActivity's payment paths against the test server: balance payment, a refused or
 * unavailable payment method, a buy the server rejects or cannot reach, and a buy that fills a
 * period. order() stores the goods id and period in the "buy" preferences, as a goods list does,
 * and starts OrderActivity with the join count in "num". It then waits until the balance label has
 * text. ask() reads a JSON answer straight from the server so a test can check what was recorded.
 * payWithBalance picks the balance option and confirms it. The expected results rely on the
 * server's fixed data for each user id.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTest {

	/** The order screen as a goods list opens it for goods/period, after its balance has loaded. */
	static OrderActivity order(int goodsId, int qishu, int num) {
		// commit() writes synchronously, so the goods and period are stored before the activity
		// that reads them is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("buy", Context.MODE_PRIVATE).edit()
				.putInt("good_id", goodsId).putInt("good_qishu", qishu).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("num", num);
		final OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		// The balance is fetched asynchronously. Returning earlier would let a test read an empty
		// label or pay before the balance is known.
		await(() -> text(activity, R.id.tv_balance).length() > 0);
		return activity;
	}

	static JSONObject ask(String path) throws Exception {
		// The response body is decoded as UTF-8 and must be a single JSON object, otherwise
		// JSONObject throws. The stream is closed by try-with-resources.
		try (InputStream in = new URL(server.base() + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	static void payWithBalance(OrderActivity activity) {
		activity.findViewById(R.id.radio_yue).performClick();
		activity.findViewById(R.id.btn_ensure_pay).performClick();
	}

	@Test
	public void balancePaymentRecordsTheBuyAndOpensTheSuccessScreen() throws Exception {
		login(1);
		final OrderActivity activity = order(1, 1, 2);
		// User 1 starts with 500. Two joins at 1 each cost 2, as tv_moneys shows.
		assertEquals("(余额：500元)", text(activity, R.id.tv_balance));
		assertEquals("2元", text(activity, R.id.tv_moneys));
		payWithBalance(activity);
		// the answer is handled on a background thread, which opens the next screen and then finishes
		await(() -> activity.isFinishing());
		started(activity, PaySuccessActivity.class);
		// "12" is the server's join count for user 1 on goods 1, period 1 after this buy of 2.
		assertEquals("12", ask("/order/findUserJoin?uid=1&goods_id=1&goods_qishu=1").getString("join_num"));
		// A new order screen reloads the balance from the server: 500 - 2 = 498.
		assertEquals("(余额：498元)", text(order(1, 1, 1), R.id.tv_balance));
	}

	@Test
	public void otherPaymentsAreRefusedOrSentToThePaymentScreen() {
		login(2);
		// User 2's balance does not cover 3 joins, so paying with the balance raises an alert
		// instead of a buy.
		OrderActivity activity = order(1, 1, 3);
		payWithBalance(activity);
		assertEquals("余额不足，请更换支付方式或前去充值!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The alert is dismissed first, so the next getLatestAlertDialog returns the dialog for
		// the other payment method.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		activity.findViewById(R.id.radio_weixin).performClick();
		activity.findViewById(R.id.btn_ensure_pay).performClick();
		assertEquals("该业务尚未开通,敬请期待!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither refusal starts another screen.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// 支付宝 is checked when the screen opens
		activity = order(1, 1, 3);
		activity.findViewById(R.id.btn_ensure_pay).performClick();
		Intent pay = started(activity, PayActivity.class);
		// flag 0 marks an order payment. RechargeTest sees flag 1 for a recharge. The join count
		// is passed on unchanged as "num".
		assertEquals(0, pay.getIntExtra("flag", -1));
		assertEquals(3, pay.getIntExtra("num", 0));
		assertTrue(activity.isFinishing());
		// With no payment made, PayActivity shows a toast, finishes and opens nothing.
		PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(payActivity.isFinishing());
		assertNull(shadowOf(payActivity).getNextStartedActivity());
	}

	@Test
	public void aBuyTheServerRefusesSaysSo() {
		login(1);
		// goods 5 period 2 has 1 join left (or is already full)
		OrderActivity activity = order(5, 2, 3);
		payWithBalance(activity);
		await(() -> "购买失败！！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// a buy that gets no answer, the server being out of reach, says so too
		activity = order(1, 1, 1);
		// The server property is switched only after order() has loaded the balance from the real
		// server. Port 9 on loopback is expected to refuse the connection. The finally block
		// restores the property so later tests reach the server again.
		System.setProperty("server", "http://127.0.0.1:9");
		try {
			payWithBalance(activity);
			// A count of 2 means the first failed buy's toast plus the toast for this one.
			await(() -> ShadowToast.shownToastCount() == 2);
		} finally {
			System.setProperty("server", server.base());
		}
		assertEquals("购买失败！！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theBuyThatFillsAPeriodRevealsItAndOpensTheNext() throws Exception {
		login(3);
		// User 3 takes the last join of goods 5, period 2, which fills the period.
		final OrderActivity activity = order(5, 2, 1);
		payWithBalance(activity);
		await(() -> activity.isFinishing());

		TbRecordActivity records = Robolectric.setupActivity(TbRecordActivity.class);
		records.findViewById(R.id.tv_yijiexiao).performClick();
		PullToRefreshListView list = RecordsTest.list(records, R.id.lv_tb_yijiexiao_goods);
		View row = RecordsTest.row(list, 0);
		assertEquals("(第2期)坚果礼盒", text(row, R.id.tv_name));
		// The winning number is not fixed in advance. It is one of the five numbers of that
		// period, and the winner is one of the two users holding them.
		assertTrue(text(row, R.id.tv_win_num).matches("1000000[1-5]"));
		assertTrue(text(row, R.id.tv_win_user).matches("137\\*{4}0003|138\\*{4}0001"));
		// Filling period 2 opens period 3 with no joins yet.
		JSONObject open = ask("/winn/findGoodsPageByRQ?cateId=6&pageIndex=1&pageSize=10").getJSONArray("list").getJSONObject(0);
		assertEquals(3, open.getInt("goods_qishu"));
		assertEquals(0, open.getInt("join_times"));
	}
}
