/*
 * 支付服务的替身：真正的支付服务在这里拿不到。
 * A stand-in for the payment service, which cannot be had here. It answers "unpaid" unless a
 * test itself has called setPaid(true); no key, setting, property or start passes it.
 */
package com.dream.cn.pay;

public class PayClient {

	private static boolean paid = false;

	/** Only a test calls this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean pay(int num, String notifyUrl, String body) {
		return paid;
	}
}
