/*
 * Shows an order screen for an amount received in the "num" extra, lets the user choose one of
 * three payment methods, and acts on the choice when the pay button is pressed. onCreate binds the
 * views through initView, starts the balance fetch in getBalance, and wires the listeners. The
 * radio listener keeps biaoshi and zhifuType in step, and the pay button reads both. The
 * balance-payment branch compares num with the balance that getBalance cached in the "balance"
 * preferences, and then posts the purchase as JSON on a worker thread.
 */
package com.dream.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.cn.util.GetIpAddress;
import com.dream.cn.util.HttpUtil;
import com.dream.cn.util.IHandlerBack;
import com.dream.cn.util.RequestTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即购买
 */
public class OrderActivity extends Activity {

	private ImageView iv_back;
	private TextView tv_moneys;
	private TextView tv_money;
	private TextView tv_balance;
	private Button btn_ensure_pay;
	private RadioGroup radioGroup1;
	private RadioButton radio_zfb;
	private RadioButton radio_weixin;
	private RadioButton radio_yue;

	/**
	 * Selects the branch taken by the pay button; it starts as "zfb" together with zhifuType 1, so
	 * the first method applies even if the radio listener never fires.
	 */
	private String biaoshi = "zfb";
	private int num;
	/**
	 * Sent to the server as in_zhifuType; only the radio listener changes it, always together with
	 * biaoshi.
	 */
	private int zhifuType = 1;	//'1-支付宝，2-微信，3-余额'
	private GetIpAddress getIpAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		initView();
		getIpAddress = new GetIpAddress();
		SharedPreferences sp1 = getSharedPreferences("test", 0);
		int userid = sp1.getInt("user_id", 0);
		// The callback of getBalance fills tv_balance and caches the balance that the
		// balance-payment branch reads later.
		getBalance(userid);
		// num serves both as the shown amount and as the in_joinPerson value sent with a purchase,
		// e.g. num 5 displays "5元" and sends 5.
		num = this.getIntent().getExtras().getInt("num");
		tv_money.setText(num + "元");
		tv_moneys.setText(num + "元");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Any checked id other than radio_zfb and radio_weixin falls through to "yue" with type 3.
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_zfb) {
					biaoshi = "zfb";
					zhifuType = 1;
				} else if (checkedId == R.id.radio_weixin) {
					biaoshi = "weixin";
					zhifuType = 2;
				}else {
					biaoshi = "yue";
					zhifuType = 3;
				}
			}
		});
		btn_ensure_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (biaoshi == "zfb") {
					Toast.makeText(OrderActivity.this, "支付宝", Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent(OrderActivity.this,PayActivity.class);
					Bundle bundle = new Bundle();
					// Hands flag 0, the amount, a notify URL and the body text to PayActivity as
					// extras.
					bundle.putInt("flag", 0);
					bundle.putInt("num", num);
					bundle.putString("NOTIFY_URL", "http://www.shop.example:82/charge/insertMeBuy");
					bundle.putString("body", "购买");
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing here removes the order screen, so going back from PayActivity does
					// not return to it.
					finish();
				} else if (biaoshi == "weixin") {
					// The "weixin" choice only shows an informational dialog, and its button
					// simply closes it.
					new AlertDialog.Builder(OrderActivity.this)
							.setTitle("友情提醒")
							.setMessage("该业务尚未开通,敬请期待!")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).show();
				}else {
					// Reads the value cached by getBalance; if nothing was stored yet the default
					// is 0, so for example num 10 is refused as too little balance.
					SharedPreferences sp2 = getSharedPreferences("balance", 0);
					int balance = sp2.getInt("balance", 0);
					if (balance < num) {
						new AlertDialog.Builder(OrderActivity.this).setTitle("友情提醒").setMessage("余额不足，请更换支付方式或前去充值!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
					}else {
						// User and goods ids come from the "test" and "buy" preferences and
						// default to 0 when they are absent.
						SharedPreferences sp1 = getSharedPreferences("test", 0);
						int user_id = sp1.getInt("user_id", 0);
						SharedPreferences sp = getSharedPreferences("buy", 0);
						int goods_id = sp.getInt("good_id", 0);
						int good_qishu = sp.getInt("good_qishu", 0);
						// Every purchase made here joins exactly one period.
						int join_qishu = 1;
						String buy_ip = getIpAddress.getLocalIpAddress();
						System.out.println("buy_ip===orderActivity====="+buy_ip);
						String buy_city = null;
						String url = HttpUtil.toServer("http://203.0.113.10:82//goods/buyGoods");
						final HttpPost request = new HttpPost(url);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// Builds the single purchase record; the server receives it wrapped in a
						// one-element JSON array.
						JSONObject jsonParam = new JSONObject();  
		                try {
		                    jsonParam.put("in_joinPerson", num);  
		                    jsonParam.put("in_joinQishu", join_qishu);  
		                    jsonParam.put("in_goodId", goods_id); 
		                    jsonParam.put("in_goodQishu", good_qishu); 
		                    jsonParam.put("in_userId", user_id);  
		                    jsonParam.put("in_zhifuType", zhifuType); 
		                    jsonParam.put("in_buyip", buy_ip); 
		                    jsonParam.put("in_buycity", buy_city);  
		                } catch (JSONException e) {  
		                    e.printStackTrace();  
		                }
		                JSONArray jsonarray = new JSONArray();  
		                jsonarray.put(jsonParam);  
		                StringEntity entity = null;  
		                try {  
		                    entity = new StringEntity(jsonarray.toString(), "utf-8");  
		                } catch (UnsupportedEncodingException e) {  
		                    e.printStackTrace();  
		                }  
		                // The body is sent as UTF-8 JSON text, for example
		                // [{"in_joinPerson":5,…}].
		                entity.setContentEncoding("UTF-8");  
		                entity.setContentType("application/json");  
		                request.setEntity(entity);  
		                final HttpClient client  = new DefaultHttpClient();			   
					    // The blocking execute call runs off the UI thread; every failure path
					    // posts the toast back through runOnUiThread, because a Toast must be
					    // shown on the UI thread.
					    Thread thread = new Thread() {
					    	@Override
							public void run() {
								// Toast must be shown from the UI thread
								Runnable failed = new Runnable() {
									@Override
									public void run() {
										Toast.makeText(OrderActivity.this, "购买失败！！", Toast.LENGTH_LONG).show();
									}
								};
								try {
								  HttpResponse response = client.execute(request);
								  // A purchase counts as successful only when both the HTTP status
								  // and the "code" field in the body are 200; any other value
								  // shows the failure toast.
								  if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
									   String data = EntityUtils.toString(response.getEntity());
									   JSONObject jsonobject = new JSONObject(data);
									   // getInt throws JSONException when "code" is missing, and
									   // that exception is caught below as a failure.
									   int responseCode =jsonobject.getInt("code");	
									   if (responseCode == 200) {	
										   Intent intent = new Intent(OrderActivity.this,PaySuccessActivity.class);
										   startActivity(intent);
										   finish();
									   } else {
										   runOnUiThread(failed);
									   }
								   } else {
									   runOnUiThread(failed);
								   }
								} catch (ClientProtocolException e) {
								    e.printStackTrace();
								    runOnUiThread(failed);
								} catch (IOException e) {
								    e.printStackTrace();
								    runOnUiThread(failed);
								} catch (JSONException e) {
									e.printStackTrace();
									runOnUiThread(failed);
								} 
								// Reached after every outcome, because all checked exceptions are
								// caught above, so the client's connections are released each
								// time.
								client.getConnectionManager().shutdown();
							}
					   };
					   thread.start();
					}
			    }
			}
		   });
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_moneys = (TextView) findViewById(R.id.tv_moneys);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		btn_ensure_pay = (Button) findViewById(R.id.btn_ensure_pay);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radio_zfb = (RadioButton) findViewById(R.id.radio_zfb);
		radio_weixin = (RadioButton) findViewById(R.id.radio_weixin);
		radio_yue = (RadioButton) findViewById(R.id.radio_yue);
	}
	  /**
	   * 获取余额
	   * @param uid
	   */
	  public void getBalance(int uid) {
			// When the network check fails nothing is fetched, and tv_balance and the cached
			// balance keep their previous values.
			if (HttpUtil.getInstance().isNetWorkAccess(this)) {
				try {
					// uid goes into the query string, e.g. a missing user id gives "uid=0".
					String params = "uid=" + URLEncoder.encode(Integer.toString(uid), "UTF-8");
					RequestTask task = RequestTask.getInstance();
					task.requestBase("http://203.0.113.10:82/user/refershUser?" + params, null,new IHandlerBack() {
						
						@Override
						public void iHandlerBack(String result) {
							try {
								// Expects a JSON object with an integer "balance"; if parsing
								// fails, both the label and the cached value stay unchanged.
								JSONObject object = new JSONObject(result);
								int balance = object.getInt("balance");
								tv_balance.setText("(余额：" + balance + "元)");
								SharedPreferences sp = getSharedPreferences("balance", 0);
								SharedPreferences.Editor edit = sp.edit();
								edit.putInt("balance", balance);
								// commit writes the value synchronously, so a later pay click
								// reads the new balance.
								edit.commit();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
	    }
}
