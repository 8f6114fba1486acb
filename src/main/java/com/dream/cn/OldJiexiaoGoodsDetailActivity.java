/*
 * Shows the detail of a past drawn item, using only values placed in the launching intent's
 * extras: issue number, goods id, nickname, masked phone, num_a, ticket_times and open time. Every
 * key is read once in onCreate and written straight into its TextView; nothing is fetched. The
 * launcher must supply the extras bundle.
 */
package com.dream.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 往期揭晓商品详情
 */
public class OldJiexiaoGoodsDetailActivity extends Activity {

	private ImageView iv_back;
	private TextView tv_qishu;
	private TextView tv_goodsid;
	private TextView tv_nickname;
	private TextView tv_phone;
	private TextView tv_num_a;
	private TextView tv_ticket_times;
	private TextView tv_opentime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_old_jiexiao_goods_detail);
		initView();
		// 接收传过来的数据
		Bundle bundle = this.getIntent().getExtras();
		String num_a = bundle.getString("num_a");
		String ticket_times = bundle.getString("ticket_times");
		String open_time = bundle.getString("open_time");
		// goods_qishu and goods_id are read with getInt. A key that is absent or stored as another
		// type yields 0, which shows as 第0期 and 0.
		int goods_qishu = bundle.getInt("goods_qishu");
		int goods_id = bundle.getInt("goods_id");
		String user_nickname = bundle.getString("user_nickname");
		String phone = bundle.getString("phone");

		tv_qishu.setText("第" + goods_qishu + "期");
		tv_goodsid.setText(goods_id + "");
		tv_nickname.setText(user_nickname);
		// 隐藏中间四位的手机号
		if (phone == null || phone.length() < 11) {
			// Null numbers and numbers shorter than 11 characters are shown unmasked.
			tv_phone.setText(phone);
		} else {
			// Reached only with 11 or more characters. It keeps the first three and characters 8
			// to 11, so 13812345678 shows 138****5678, and anything past the 11th character is
			// dropped.
			String phone1 = phone.substring(0, 3);
			String phone2 = phone.substring(7, 11);
			tv_phone.setText(phone1 + "****" + phone2);
		}
		tv_num_a.setText(num_a);
		tv_ticket_times.setText(ticket_times);
		tv_opentime.setText(open_time);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_qishu = (TextView) findViewById(R.id.tv_qishu);
		tv_goodsid = (TextView) findViewById(R.id.tv_goodsid);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_num_a = (TextView) findViewById(R.id.tv_num_a);
		tv_ticket_times = (TextView) findViewById(R.id.tv_ticket_times);
		tv_opentime = (TextView) findViewById(R.id.tv_opentime);
	}
}
