/*
 * Lets the user view and edit the delivery contact. onCreate reads user_id from the "test"
 * preferences (0 if absent), and GetUserData fills the three fields from refershUser, showing the
 * text "null" as blank. Saving requires name, phone and address to be non-empty, checked in that
 * order, and shows a toast for the first one missing. AddressData then sends them to
 * updateUserInfo. A "success" result opens AddressDetailActivity and closes this screen; any other
 * result or an unparsable reply shows a save-failure toast.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressActivity extends Activity {

	private EditText et_name, et_phone, et_Address;
	private Button btn_save;
	private ImageView iv_back;
	private String name, phone, Address ;
	/**
	 * Set once in onCreate and reused by the save handler when it calls AddressData.
	 */
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_get_address);
		initView();
		 // 获取用户id
		 SharedPreferences sp1 = getSharedPreferences("test",Activity.MODE_PRIVATE);
		 uid = sp1.getInt("user_id", 0);

		 GetUserData(uid);

		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				name = et_name.getText().toString();
				phone = et_phone.getText().toString();
				Address = et_Address.getText().toString();
				// Only empty strings are rejected, so whitespace-only input passes. The first
				// empty field, in name, phone, address order, decides which toast is shown.
				if (!name.equals(null) && !name.equals("")) {
					if (!phone.equals(null) && !phone.equals("")) {
						if (!Address.equals(null) && !Address.equals("")) {
							AddressData(uid, name, phone, Address);
						} else {
							Toast.makeText(GetAddressActivity.this, "请填写详细地址", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(GetAddressActivity.this, "请填写手机号码", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(GetAddressActivity.this, "请填写收货人姓名", Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_Address = (EditText) findViewById(R.id.et_Address);
		btn_save = (Button) findViewById(R.id.btn_save);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	public void AddressData(int uid, String usernickname, String phone,
			String address) {
		if (HttpUtil.getInstance().isNetWorkAccess(GetAddressActivity.this)) {
			try {
				// uid and phone use the UTF-8 overload, while name and address use the
				// one-argument encode, which uses the platform default charset. In both forms a
				// space becomes "+".
				String params = "uid="
						+ URLEncoder.encode(Integer.toString(uid), "UTF-8")
						+ "&usernickname="
						+ URLEncoder.encode(usernickname)
						+"&phone="+URLEncoder.encode(phone, "UTF-8")
						+ "&address="
						+ URLEncoder.encode(address);
				RequestTask.getInstance().requestBase(
						"http://203.0.113.164:82/user/updateUserInfo?" + params, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {
									JSONObject jsObject = new JSONObject(result);
									String str = jsObject.getString("result");
									// Only the exact string "success" counts. A missing result key
									// throws and ends in the catch, which shows the same failure
									// toast.
									if (str.equals("success")) {
										Intent intent = new Intent(GetAddressActivity.this,AddressDetailActivity.class);
										startActivity(intent);
										
										// Finishing after the start replaces this screen with the
										// detail screen in the back stack.
										finish();
									} else {
										Toast.makeText(GetAddressActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
									}

								} catch (JSONException e) {

									e.printStackTrace();
									Toast.makeText(GetAddressActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
								}

							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

	public void GetUserData(int uid) {
		if (HttpUtil.getInstance().isNetWorkAccess(GetAddressActivity.this)) {
			try {
				String params = "uid="+ URLEncoder.encode(Integer.toString(uid), "UTF-8");
				RequestTask.getInstance().requestBase("http://203.0.113.164:82/user/refershUser?" + params, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {
									JSONObject jsonObject = new JSONObject(result);
									String user_nickname = jsonObject.getString("shouhuo_name");
									String phone = jsonObject.getString("phone");
									// The address comes from the address1 key, while the save
									// request sends it as address.
									String address = jsonObject.getString("address1");
									// A JSON null value comes back from getString as the text
									// "null", so both that and a literal "null" string clear the
									// field.
									if (user_nickname != null && !user_nickname.equals("null")) {
										et_name.setText(user_nickname);
									}else {
										et_name.setText("");
									}
									
									if (phone != null && !phone.equals("null")) {
										et_phone.setText(phone);
									}else {
										et_phone.setText("");
									}
									
									if (address != null && !address.equals("null")) {
										et_Address.setText(address);
									}else {
										et_Address.setText("");
									}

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
