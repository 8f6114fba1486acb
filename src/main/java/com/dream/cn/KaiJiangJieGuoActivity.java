/*
 * Shows a web page inside a WebView, with a back icon that closes the screen.
 */
package com.dream.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * 开奖结果
 */
public class KaiJiangJieGuoActivity extends Activity {

	private ImageView iv_back;
	private WebView wv_kaijiang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kaijiang_jieguo);
		initView();
		// 在本页面中打开链接
		wv_kaijiang.setWebViewClient(new WebViewClient());
		// The WebViewClient set just above keeps link taps inside this view instead of handing
		// them to a browser. The address comes from the kaijiang_url string resource, so changing
		// the page needs no code change.
		wv_kaijiang.loadUrl(getResources().getString(R.string.kaijiang_url));
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		wv_kaijiang = (WebView) findViewById(R.id.wv_kaijiang);
	}
}
