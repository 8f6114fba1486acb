/*
 * Account screen that shows either a login button or the user's name, balance and recharge button,
 * and routes each tap to another activity. Login state is the stored sessionid. onResume reloads
 * it, along with the user fields, from the "test" preferences, toggles the two sets of views, and
 * asks the server for the current balance. Every record row and the avatar image check that
 * sessionid and open the login screen when it is empty, so their behaviour follows whatever
 * onResume last read. The balance reply is parsed as JSON and written into the name and money
 * views.
 */
package com.dream.cn.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dream.cn.ChongzhiActivity;
import com.dream.cn.Cz_RecordActivity;
import com.dream.cn.DqcanyuActivity;
import com.dream.cn.LoginActivity;
import com.dream.cn.MyHongbaoActivity;
import com.dream.cn.MyShaidanActivity;
import com.dream.cn.R;
import com.dream.cn.SettingActivity;
import com.dream.cn.TbRecordActivity;
import com.dream.cn.UploadHeadsActivity;
import com.dream.cn.ZjRecordActivity;
import com.dream.cn.util.GetCity;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment {
	private Button btn_login,btn_chongzhi;
	private TextView tv_username, tv_yue,tv_money,tv_taojinbi;
	/**
	 * Shared by every click handler; each one replaces it before starting an activity.
	 */
	private Intent intent;
	private GetCity getCity;
	/**
	 * Filled only in onResume, which runs after onCreateView and before the user can tap, so the
	 * handlers see the values read on the latest resume. They hold empty strings, not null, when
	 * nothing is stored.
	 */
	private String sessionid, usercode, phonename;
	/**
	 * Holds 0 when no user id is stored. getBalance sends it as uid, and it is passed on only to
	 * TbRecordActivity.
	 */
	private int userid;
	private ImageButton iv_set;
	private ImageView go_login;
	private LinearLayout ly_tb_record, ly_tb_dqcanyu, ly_tb_zjrecord,
			ly_tb_myshaidan, ly_tb_myhongbao, ly_tb_czrecord;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, null);
		initView(view);
		getCity = new GetCity();
		// Login and recharge open their screens unconditionally; onResume hides whichever of the
		// two doesn't fit the current state.
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
		});

		btn_chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), ChongzhiActivity.class);
				startActivity(intent);
			}
		});

		ly_tb_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty sessionid means no session, so the tap goes to login instead. The same
				// check guards each row below and the avatar.
				if (sessionid.equals(null) || sessionid.length() == 0) {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					// Only this screen receives the user id, as an int extra named "userid".
					intent = new Intent(getActivity(), TbRecordActivity.class);
					Bundle b = new Bundle();
					b.putInt("userid", userid);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});

		ly_tb_dqcanyu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sessionid.equals(null) || sessionid.length() == 0) {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), DqcanyuActivity.class);
					startActivity(intent);
				}
			}
		});

		ly_tb_zjrecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sessionid.equals(null) || sessionid.length() == 0) {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), ZjRecordActivity.class);
					startActivity(intent);
				}
			}
		});

		ly_tb_myshaidan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sessionid.equals(null) || sessionid.length() == 0) {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), MyShaidanActivity.class);
					startActivity(intent);
				}
			}
		});

		ly_tb_myhongbao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sessionid.equals(null) || sessionid.length() == 0) {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), MyHongbaoActivity.class);
					startActivity(intent);
				}
			}
		});

		ly_tb_czrecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sessionid.equals(null) || sessionid.length() == 0) {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), Cz_RecordActivity.class);
					startActivity(intent);
				}
			}
		});

		iv_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings open regardless of login state.
				intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});
		go_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sessionid.equals(null) || sessionid.length() == 0) {
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					// With a session present, tapping the avatar opens the upload screen instead
					// of login.
					intent = new Intent(getActivity(),
							UploadHeadsActivity.class);
					startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * Must be called before any listener setup in onCreateView, since those calls use the fields
	 * it assigns.
	 */
	private void initView(View view) {
		btn_login = (Button) view.findViewById(R.id.btn_login);
		btn_chongzhi=(Button) view.findViewById(R.id.btn_chongzhi);
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		tv_yue = (TextView) view.findViewById(R.id.tv_yue);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_taojinbi=(TextView) view.findViewById(R.id.tv_taojinbi);

		iv_set = (ImageButton) view.findViewById(R.id.iv_set);
		go_login = (ImageView) view.findViewById(R.id.go_login);

		ly_tb_record = (LinearLayout) view.findViewById(R.id.ly_tb_record);
		ly_tb_dqcanyu = (LinearLayout) view.findViewById(R.id.ly_tb_dqcanyu);
		ly_tb_zjrecord = (LinearLayout) view.findViewById(R.id.ly_tb_zjrecord);
		ly_tb_myshaidan = (LinearLayout) view
				.findViewById(R.id.ly_tb_myshaidan);
		ly_tb_myhongbao = (LinearLayout) view
				.findViewById(R.id.ly_tb_myhongbao);
		ly_tb_czrecord = (LinearLayout) view.findViewById(R.id.ly_tb_czrecord);
	}

	@Override
	public void onResume() {
		// Read again on every resume, so the screen reflects whatever the "test" preferences hold
		// each time the fragment comes back to the front.
		SharedPreferences sp = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
		sessionid = sp.getString("sessionid", "");
		usercode = sp.getString("user_code", "");
		phonename = sp.getString("phone", "");
		userid = sp.getInt("user_id", 0);

		// Called before the visibility switch and whether or not a session exists. With no stored
		// id it requests uid 0.
		getBalance(userid);
		// Logged out hides the name, balance labels and recharge button and shows login; logged in
		// does the reverse.
		if (sessionid.equals(null) || sessionid.length() == 0) {
			tv_username.setVisibility(View.GONE);

			tv_yue.setVisibility(View.GONE);
			tv_money.setVisibility(View.GONE);
			tv_taojinbi.setVisibility(View.GONE);
			
			btn_chongzhi.setVisibility(View.GONE);
			btn_login.setVisibility(View.VISIBLE);
		} else {

			tv_username.setVisibility(View.VISIBLE);

			tv_yue.setVisibility(View.VISIBLE);
			tv_money.setVisibility(View.VISIBLE);
			tv_taojinbi.setVisibility(View.VISIBLE);
			btn_chongzhi.setVisibility(View.VISIBLE);
			btn_login.setVisibility(View.GONE);

			// The phone is preferred as the display name, and an empty phone falls back to
			// user_code. For example, phone "" and user_code "u1" shows "u1".
			if (phonename.equals(null) || phonename.length() == 0) {
				tv_username.setText(usercode);
			} else {
				tv_username.setText(phonename);
			}

		}

		super.onResume();
	}

	/**
	 * Does nothing without network access. Otherwise it builds a uid query from the given id,
	 * passes the URL and a null second argument to requestBase, and handles the reply in the
	 * IHandlerBack callback.
	 */
	public void getBalance(int uid) {
		if (HttpUtil.getInstance().isNetWorkAccess(getActivity())) {
			String params;
			try {

				// URL-encoding a decimal int leaves it unchanged, so 42 stays "42". UTF-8 is a
				// charset every Java platform must support, so the catch below is not expected to
				// run.
				params = "uid=" + URLEncoder.encode(Integer.toString(uid), "UTF-8");

				RequestTask.getInstance().requestBase("http://203.0.113.10:82/user/refershUser?" + params,
						null, new IHandlerBack() {
							@Override
							public void iHandlerBack(String result) {
								try {
									// A reply that is not JSON or lacks an integer "balance"
									// throws JSONException, which is only logged, leaving the
									// views as they were.
									JSONObject jsonObject = new JSONObject(result);
									int balance = jsonObject.getInt("balance");
									// The name is rewritten with the same phone-first rule as
									// onResume, and the balance is shown as plain digits.
									if (phonename.equals(null) || phonename.length() == 0) {
										tv_username.setText(usercode);
										tv_money.setText(balance+"");
									} else {
										tv_username.setText(phonename);
										tv_money.setText(balance+"");
								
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
