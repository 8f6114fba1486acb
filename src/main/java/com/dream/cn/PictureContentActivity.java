/*
 * Builds a vertical picture list from the goods_img extra, a comma-separated list of host paths.
 * Each entry gets its own full-width ImageView, added to lay_pictures in list order. GetImage then
 * loads the picture into that view from an http address built from the entry.
 */
package com.dream.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dream.cn.util.GetImage;

/**
 * 图文详情
 */
public class PictureContentActivity extends Activity {

	private ImageView iv_back;
	private LinearLayout lay_pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_picture_content);
		initView();
		String goods_img = this.getIntent().getExtras().getString("goods_img");
		// 每张图片一个ImageView
		String[] imgs = goods_img.split(",");
		// The order of the split entries is the top-to-bottom order of the pictures.
		for (int i = 0; i < imgs.length; i++) {
			ImageView imageView = new ImageView(PictureContentActivity.this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Adjusting view bounds lets the WRAP_CONTENT height follow the image's aspect ratio
			// at full width.
			imageView.setAdjustViewBounds(true);
			lay_pictures.addView(imageView);
			String imageUrl = "http://" + imgs[i].replace('\\', '/');
			new GetImage().getData(imageView, imageUrl);
		}
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lay_pictures = (LinearLayout) findViewById(R.id.lay_pictures);
	}
}
