/*
 * Sends a user's id, nickname, phone and address to the server's user-update endpoint as
 * URL-encoded query parameters, but only when HttpUtil reports network access. The reply comes
 * back through an IHandlerBack callback. Its "result" field is wrapped in a one-entry map under
 * "status" and appended to the caller-owned list passed to the constructor. No adapter is
 * notified, so only that list shows the outcome.
 */
package com.dream.cn.manager;

import android.content.Context;

import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressMgr {
	private Context context;
	private List<Map<String, Object>> data;

	public AddressMgr(Context context, List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.data = data;
	}

	/**
	 * Each value is encoded as UTF-8 before being joined into the query, so a '&' or space in the
	 * name or address cannot split a parameter; for example, the name "A&B" is sent as A%26B.
	 * Without network access nothing is sent and data is left unchanged.
	 */
	public void AddressData(int id, String name, String cellphone,
			String address) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			String uid, usernickname, phone, address1;
			try {
				uid = URLEncoder.encode(Integer.toString(id), "UTF-8");
				usernickname = URLEncoder.encode(name, "UTF-8");
				phone = URLEncoder.encode(cellphone, "UTF-8");
				address1 = URLEncoder.encode(address, "UTF-8");

				StringBuilder param = new StringBuilder();
				param.append("uid=").append(uid);
				param.append("&usernickname=").append(usernickname);
				param.append("&phone=").append(phone);
				param.append("&address=").append(address1);

				String url = "http://203.0.113.164:82/user/updateUserInfo"
						+ "?" + param;

				RequestTask.getInstance().requestBase(url, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								// One map is appended per reply. A reply without a "result" key
								// throws JSONException, which is only printed, so data stays
								// unchanged.
								try {
									JSONObject res = new JSONObject(result);
									String status = res.getString("result");
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("status", status);
									data.add(map);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}
}
