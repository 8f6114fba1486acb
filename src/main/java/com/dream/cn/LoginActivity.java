/*
 * Collects a user code and password, sends them to a login endpoint and, on success, stores the
 * session in shared preferences before leaving the screen. The login button's listener first
 * validates the input and checks network access through HttpUtil. It then builds a query string
 * from the user code and the MD5Utils.MD5 form of the password, and hands it to RequestTask with
 * an IHandlerBack callback. The callback parses the JSON reply: code 200 reads the nested userinfo
 * object, writes session data into the "test" preferences file that other screens read, and
 * finishes, while code 500 shows an error toast. The other two controls open the registration and
 * password-change screens.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.MD5Utils;
import com.dream.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends Activity {

	private EditText et_usercode;
	private EditText et_pwd;
	private Button btn_login;
	private Button btn_register;
	private TextView tv_forget_pass;
	private int user_id;
	private Bundle bundle;

	/**
	 * initView must run after setContentView, so findViewById can resolve the ids, and before the
	 * listeners are attached, since they use the fields it fills.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
		btn_login.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final String usercode = et_usercode.getText().toString();
				String pwd = et_pwd.getText().toString();
				// Only the user code is trimmed for the emptiness test, so "  " is rejected while
				// a password of spaces passes; the untrimmed user code is what gets sent.
				if (!usercode.trim().equals("") && !pwd.equals("")) {
					// When no network access is reported, the click does nothing and shows no
					// message.
					if (HttpUtil.getInstance().isNetWorkAccess(
							LoginActivity.this)) {
						try {
							// Both values are URL-encoded as UTF-8 so characters such as '&' or
							// spaces cannot split the query; for example, user code "a b&c"
							// becomes "a+b%26c". The password is hashed first, and the hash is
							// what gets encoded.
							String params = "usercode="
									+ URLEncoder.encode(usercode, "UTF-8")
									+ "&pwd="
									+ URLEncoder.encode(MD5Utils.MD5(pwd),
											"UTF-8");
							// The reply body arrives as the string passed to iHandlerBack below;
							// the second argument is passed as null.
							RequestTask.getInstance().requestBase(
									"http://203.0.113.10:82/user/apploginshiro?"
											+ params, null,
									new IHandlerBack() {
										private String sessionid;
										private String code;
										private SharedPreferences sp;
										private Editor edit;
										private String user_code;
										private Bundle bundle;
										@Override
										public void iHandlerBack(String result) {
											// Every getString or getInt below throws JSONException
											// if the reply is not JSON or a key is missing. The
											// catch then shows the failure toast, and because all
											// reads come before the preference writes, nothing is
											// saved in that case.
											try {
												JSONObject jsonObject = new JSONObject(
														result);
												code = jsonObject
														.getString("code");
												// Only codes 200 and 500 are acted on; any other
												// code leaves the screen as it is, with no message.
												if (Integer.parseInt(code) == 200) {
													sessionid = jsonObject
															.getString("sessionid");
													String phone = jsonObject
															.getJSONObject("userinfo")
															.getString("phone");
													user_code = jsonObject
															.getJSONObject(
																	"userinfo")
															.getString(
																	"user_code");
													String user_pho = jsonObject
															.getJSONObject(
																	"userinfo")
															.getString(
																	"user_pho");
													String user_nickname = jsonObject
															.getJSONObject(
																	"userinfo")
															.getString(
																	"user_nickname");
													String address1 = jsonObject
															.getJSONObject(
																	"userinfo")
															.getString(
																	"address1");
													String address2 = jsonObject
															.getJSONObject(
																	"userinfo")
															.getString(
																	"address2");
													String address3 = jsonObject
															.getJSONObject(
																	"userinfo")
															.getString(
																	"address3");
													String default_address = jsonObject
															.getJSONObject(
																	"userinfo")
															.getString(
																	"default_address");
													int balance = jsonObject
															.getJSONObject(
																	"userinfo")
															.getInt("balance");
													String user_pwd = jsonObject
															.getJSONObject(
																	"userinfo")
															.getString(
																	"user_pwd");
													// Assigned to the activity's user_id field rather
													// than to a local variable.
													user_id = jsonObject
															.getJSONObject(
																	"userinfo")
															.getInt("user_id");
													// role_id and role_name are read one level deeper,
													// from the "r" object inside userinfo.
													int role_id = jsonObject
															.getJSONObject(
																	"userinfo")
															.getJSONObject("r")
															.getInt("role_id");
													String role_name = jsonObject
															.getJSONObject(
																	"userinfo")
															.getJSONObject("r")
															.getString(
																	"role_name");
													// Gathers the parsed profile under the same key
													// names the JSON uses.
													bundle = new Bundle();
													bundle.putString(
															"sessionid",
															sessionid);
													bundle.putString("code",
															code);
													bundle.putString("phone",
															phone);
													bundle.putString(
															"user_code",
															user_code);
													bundle.putString(
															"user_pho",
															user_pho);
													bundle.putString(
															"user_nickname",
															user_nickname);
													bundle.putString(
															"address1",
															address1);
													bundle.putString(
															"address2",
															address2);
													bundle.putString(
															"address3",
															address3);
													bundle.putString(
															"default_address",
															default_address);
													bundle.putInt(
															"balance",
															balance);
													bundle.putString(
															"user_pwd",
															user_pwd);
													bundle.putInt("user_id",
															user_id);
													bundle.putString(
															"role_name",
															role_name);
													bundle.putInt("role_id",
															role_id);
													Toast.makeText(
															LoginActivity.this,
															"登录成功", Toast.LENGTH_SHORT).show();
													// Only four values are persisted, into the private
													// "test" file that MenuActivity and
													// MyHongbaoActivity also open. MyHongbaoActivity
													// reads user_id from it with 0 as the default, so 0
													// there means no login has been stored.
													sp = getSharedPreferences(
															"test",
															Context.MODE_PRIVATE);
													edit = sp.edit();
													edit.putString("sessionid",
															sessionid);
													edit.putString("user_code",
															user_code);
													edit.putInt("user_id",
															user_id);
													edit.putString("phone",
															phone);
													// commit writes synchronously, so the values are on
													// disk before this screen finishes and the next
													// screen reads them.
													edit.commit();
													// addressflag is read from the intent that opened
													// this screen. A value of 1 sends the user on to
													// SettingActivity; any other value, or no extra,
													// simply returns to the previous screen.
													int flag = getIntent()
															.getIntExtra(
																	"addressflag",
																	0);
													if (flag == 1) {
														Intent intent = new Intent(
																LoginActivity.this,
																SettingActivity.class);
														startActivity(intent);
														
														finish();
													} else {
														finish();
													}
												}
												// code is parsed again here. After a 200 the
												// activity is already finishing, so this test only
												// takes effect for 500.
												if (Integer.parseInt(code) == 500) {
													Toast.makeText(
															LoginActivity.this,
															"用户名或者密码错误", Toast.LENGTH_LONG)
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
												Toast.makeText(LoginActivity.this,
														"登录失败", Toast.LENGTH_LONG).show();
											}
										}
									});
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(LoginActivity.this, "用户名和密码不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Registration and password change open on top of this screen without finishing it, so
		// Back returns to the login form.
		btn_register.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
			}
		});
		tv_forget_pass.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ChangePassActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		et_usercode = (EditText) findViewById(R.id.et_usercode);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);
	}

}
