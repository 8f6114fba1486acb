/*
 * Shows the logged-in user's saved delivery contact. onCreate reads the user id from the "test"
 * preferences, and GetUserData sends it to the server; the reply callback fills the name, phone
 * and address views. The back icon closes the screen. The edit link opens GetAddressActivity and
 * finishes this one, so going back from the editor skips this page.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDetailActivity extends Activity {
	/**
	 * These are filled only by the server reply and stay null until the callback parses it.
	 */
	private String user_nickname;
	private String phone;
	private String address;
	private ImageView iv_back;
	private TextView edit;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_detail);
		initView();
		// When no "user_id" is stored, uid falls back to 0 and the request is still sent with
		// uid=0.
		SharedPreferences sp = getSharedPreferences("test", Activity.MODE_PRIVATE);
		int uid = sp.getInt("user_id", 0);
		// This runs after initView because the reply callback writes into the text views that
		// initView looks up.
		GetUserData(uid);
		iv_back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		edit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(AddressDetailActivity.this,GetAddressActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		edit = (TextView) findViewById(R.id.edit);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		
	}
	public void GetUserData(int uid){
		// If the network check fails, nothing is requested and the views keep their layout text.
		if(HttpUtil.getInstance().isNetWorkAccess(this)){
			try {
		// For example, uid 42 gives "uid=42".
		String params = "uid=" +
				URLEncoder.encode(Integer.toString(uid),"UTF-8");
		System.out.println("params=="+params);
		RequestTask.getInstance().requestBase("http://203.0.113.1:82/user/refershUser?"+params,null,new IHandlerBack(){

			@Override
			public void iHandlerBack(String result) {
						try {
							// The reply must be a JSON object with the keys shouhuo_name, phone
							// and address1. A missing key throws before any setText runs, so the
							// exception is only printed and the views stay unchanged.
							JSONObject jsonObject = new JSONObject(result);
								   user_nickname = jsonObject.getString("shouhuo_name");
								   phone = jsonObject.getString("phone");
								   address = jsonObject.getString("address1");
								   tv_name.setText(user_nickname);
								   tv_phone.setText(phone);
								   tv_address.setText(address);
								  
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
