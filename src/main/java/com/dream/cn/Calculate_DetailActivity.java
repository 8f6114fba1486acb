/*
 * Displays a draw calculation handed over by the caller. The winning number, num_a and the draw
 * period arrive as string extras and are written into text views beside a fixed caption for the
 * formula. The back icon closes the screen, and the draw-results link opens KaiJiangJieGuoActivity
 * on top of it.
 */
package com.dream.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class Calculate_DetailActivity extends Activity {
	private ImageView iv_back;
	private TextView tv_text;
	private TextView tv_num;
	private TextView tv_kaijiang;
	private TextView tv_numa;
	private TextView tv_qishu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calculate_detail);
		initView();
		// getExtras returns null when the starting Intent carries no extras, so a caller must
		// always supply them. A missing key only yields null text.
		Bundle b=this.getIntent().getExtras();
		String win_num=b.getString("win_num");
		String num_a=b.getString("num_a");
		String ticket_times=b.getString("ticket_times");
		
		tv_num.setText(win_num);
		tv_numa.setText(num_a);
		// For example, ticket_times "123" displays "(第 123 期)".
		tv_qishu.setText("("+"第"+" "+ticket_times+" "+"期"+")");
		tv_text.setText("="+"最近一期中国福利彩票'重庆时时彩'的开奖结果");
		iv_back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		tv_kaijiang.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Calculate_DetailActivity.this, KaiJiangJieGuoActivity.class);
				// This page is not finished here, so going back from the results returns to it.
				startActivity(intent);
			}
		});
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_kaijiang = (TextView) findViewById(R.id.tv_kaijiang);
		tv_numa = (TextView) findViewById(R.id.tv_numa);
		tv_qishu = (TextView) findViewById(R.id.tv_qishu);
	}
}
