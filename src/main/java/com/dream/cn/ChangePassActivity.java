/*
 * Resets a password through phone verification in two steps. The code button checks the number and
 * asks the server to send a code. On reply code 0 it stores the returned rndNum and the requesting
 * number in the "testxx" preferences and starts a 60-second countdown on the button. The save
 * button compares the typed code and number with those stored values, checks the password length,
 * then sends the MD5 of the new password. Only a reply code of 200 shows success and closes the
 * screen. The preferences link the two steps, so saving depends on an earlier successful code
 * request.
 */
package com.dream.cn;

import android.app.Activity;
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
import com.dream.cn.util.MD5Utils;
import com.dream.cn.util.RequestTask;
import com.dream.cn.util.TimeCountChangeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassActivity extends Activity {
	private EditText et_change_phone;
	private EditText et_change_pass;
	private EditText et_change_yanzhengma;
	private ImageView iv_back;
	private Button btn_access_yzm;
	private Button btn_save;
	private String phone;
	/**
	 * Sent as isupdatepwd=1 with every code request; it never changes.
	 */
	private int isupdatepwd =1;
	/**
	 * Sent URL-encoded in UTF-8 as the appName parameter.
	 */
	private static String appname = "一元"; 
	private String pass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_pass);
		initView();
		iv_back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
//发送验证码
		btn_access_yzm.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				phone=et_change_phone.getText().toString();
				int len = phone.length();
				// 验证手机号码
				Pattern p_phone = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
				Matcher m_phone = p_phone.matcher(phone);
				// Length is checked first so a wrong length gets its own message. The pattern
				// needs a leading 1, a second digit from 3, 4, 5, 7 or 8, and nine more digits.
				// For example, "13812345678" passes and "12812345678" fails.
				if (len != 11) {
					Toast.makeText(ChangePassActivity.this, "号码长度必须为11位", Toast.LENGTH_SHORT).show();
				} else if (len == 11 && !m_phone.matches()) {
					Toast.makeText(ChangePassActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				} else if (HttpUtil.getInstance().isNetWorkAccess(ChangePassActivity.this)) {
					try {
					// The request's own number is captured here, because the phone field is read
					// again and may change before the reply arrives.
					final String mobile = phone;// 验证码只对这个号码有效
					//	1.拼装参数
					String params = "mobile="+URLEncoder.encode(phone,"UTF-8")+"&appName="+URLEncoder.encode(appname,"UTF-8")  +"&isupdatepwd="+isupdatepwd;
					//	2.网络请求
						RequestTask.getInstance().requestBase("http://203.0.113.1:82/user/appSendNum?"+params,null,new IHandlerBack(){

							@Override
							public void iHandlerBack(String result) {
									try {
										JSONObject jsonObject = new JSONObject(result);
										String rndNum = null;
										String code = jsonObject.getString("code");
										// 0 means the code was sent. Any other value is reported
										// as the number not being registered, and nothing is
										// stored.
										if(Integer.parseInt(code)==0){
											rndNum = jsonObject.getString("rndNum");
											//倒计时
											TimeCountChangeUtil timeCountChangeUtil = new TimeCountChangeUtil(ChangePassActivity.this, 60*1000L, 1000L, btn_access_yzm);
											timeCountChangeUtil.start();
										}else {
											//手机号未被注册提示
											Toast.makeText(ChangePassActivity.this, "该手机号未被注册，无法修改~", Toast.LENGTH_SHORT).show();
										}
										// rndNum is non-null only on the code-0 path. commit
										// replaces any earlier code and number, so an older code
										// stops matching.
										if(rndNum!=null){
										//3.存数据
											SharedPreferences sp = getSharedPreferences("testxx", Activity.MODE_PRIVATE);
											SharedPreferences.Editor edit = sp.edit();
											edit.putString("rndNum", rndNum);
											edit.putString("mobile", mobile);
											edit.commit();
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
		});
	//	点击保存，修改密码
		btn_save.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				pass = et_change_pass.getText().toString();
				phone=et_change_phone.getText().toString();
				// The checks run in order (code, then length, then network), so only the first
				// failure is shown.
				int passlength = pass.length();
				String yzm= et_change_yanzhengma.getText().toString();
				//3.取出存储的数据
				SharedPreferences msp = getSharedPreferences("testxx", Activity.MODE_PRIVATE);
				String rndNum = msp.getString("rndNum", "");
				// 未获取验证码时存储值为空，空输入不能通过校验；验证码只对获取它的号码有效
				if (yzm.length() == 0 || !yzm.equals(rndNum) || !phone.equals(msp.getString("mobile", ""))) {
					Toast.makeText(ChangePassActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
				}else if(passlength<6){
					Toast.makeText(ChangePassActivity.this, "密码长度必须为6位以上", Toast.LENGTH_SHORT).show();
				}else if (HttpUtil.getInstance().isNetWorkAccess(ChangePassActivity.this)) {
					try {
					//	1.拼装参数
					String params = "mobile="+URLEncoder.encode(phone,"UTF-8")+"&pwd="+URLEncoder.encode(MD5Utils.MD5(pass),"UTF-8");
					//	2.网络请求
						RequestTask.getInstance().requestBase("http://203.0.113.1:82/user/updatePwd?"+params,null,new IHandlerBack(){

							@Override
							public void iHandlerBack(String result) {
									try {
										JSONObject jsonObject = new JSONObject(result);
										String code = jsonObject.getString("code");
										// Success here is 200, unlike 0 for the code request. Any
										// other code shows no message and leaves the screen open.
										if(Integer.parseInt(code)==200){
											//4.提示信息
											Toast.makeText(ChangePassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
											//5.finish页面
											finish();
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
		});
	}
	private void initView() {
		et_change_phone = (EditText) findViewById(R.id.et_change_phone);
		et_change_pass = (EditText) findViewById(R.id.et_change_pass);
		et_change_yanzhengma = (EditText) findViewById(R.id.et_change_yanzhengma);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_access_yzm = (Button) findViewById(R.id.btn_access_yzm);
		btn_save = (Button) findViewById(R.id.btn_save);
	}

}
