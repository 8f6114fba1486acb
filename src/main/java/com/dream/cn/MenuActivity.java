/*
 * Lists channel categories; tapping one records the category's id and name in the shared "test"
 * preferences file and reopens MainActivity on tab 3. Every tile listener follows the same steps:
 * write CateId and CateName, commit, then start MainActivity with the tile's own extra set to 1.
 * MainActivity.onResume maps each of these extras to setCurrentTab(3). The back arrow just
 * finishes this screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 专场-频道分类界面
 */
public class MenuActivity extends Activity {

	private ImageView iv_back;
	private LinearLayout lay_digity;
	private LinearLayout lay_computer;
	private LinearLayout lay_shumayy;
	private LinearLayout lay_fashion;
	private LinearLayout lay_meishi;
	private LinearLayout lay_chaoliu;
	private LinearLayout lay_dianqi;
	private LinearLayout lay_holiday;
	private LinearLayout lay_watch;
	private LinearLayout lay_meifu;
	private LinearLayout lay_lvsongshi;

	/**
	 * initView runs after setContentView and before any listener is attached, since every listener
	 * below is set on a field it fills.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);
		initView();
		// Going back writes nothing, so the previously stored category stays as it was.
		iv_back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		lay_digity.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// CateId and CateName overwrite the previous selection in the same file where
				// LoginActivity stores its session; the other keys in that file are left
				// untouched.
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 2);
				edit.putString("CateName", "手机平板专场");
				// commit is synchronous, so the new category is stored before MainActivity starts
				// and anything opened there can read it.
				edit.commit();
				// This screen is not finished, so it stays below MainActivity on the back stack.
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				// The extra key must match one that MainActivity.onResume reads. A key it does not
				// read falls back to 0 there, and the tab would not change.
				intent.putExtra("digity", 1);
				startActivity(intent);
			}
		});
		lay_computer.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 3);
				edit.putString("CateName", "电脑办公专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("computer", 1);
				startActivity(intent);
			}
		});
		lay_shumayy.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 4);
				edit.putString("CateName", "数码影音专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("shumayy", 1);
				startActivity(intent);
			}
		});
		lay_fashion.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 5);
				edit.putString("CateName", "时尚箱包专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("fashion", 1);
				startActivity(intent);
			}
		});
		lay_meishi.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 6);
				edit.putString("CateName", "美食天地专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("meishi", 1);
				startActivity(intent);
			}
		});
		lay_chaoliu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 7);
				edit.putString("CateName", "潮流新品专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("chaoliu", 1);
				startActivity(intent);
			}
		});
		lay_dianqi.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 8);
				edit.putString("CateName", "家用电器专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("dianqi", 1);
				startActivity(intent);
			}
		});
		lay_holiday.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 9);
				edit.putString("CateName", "旅游度假专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("holiday", 1);
				startActivity(intent);
			}
		});
		lay_watch.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 10);
				edit.putString("CateName", "钟表首饰专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("watch", 1);
				startActivity(intent);
			}
		});
		lay_meifu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("CateId", 11);
				edit.putString("CateName", "美肤护理专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("meifu", 1);
				startActivity(intent);
			}
		});
		lay_lvsongshi.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("test",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				// The first ten tiles use ids 2 through 11, and this one uses 14. Each tile pairs
				// a fixed id with its display name, so a new tile needs its own id, a name and an
				// extra key that MainActivity handles.
				edit.putInt("CateId", 14);
				edit.putString("CateName", "绿松石专场");
				edit.commit();
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("lvsongshi", 1);
				startActivity(intent);
			}
		});
	}

	/**
	 * Each cast assumes the layout declares that id with that view type. A mismatch throws
	 * ClassCastException, and a missing id leaves the field null, so attaching its listener in
	 * onCreate throws NullPointerException.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lay_digity = (LinearLayout) findViewById(R.id.lay_digity);
		lay_computer = (LinearLayout) findViewById(R.id.lay_computer);
		lay_shumayy = (LinearLayout) findViewById(R.id.lay_shumayy);
		lay_fashion = (LinearLayout) findViewById(R.id.lay_fashion);
		lay_meishi = (LinearLayout) findViewById(R.id.lay_meishi);
		lay_chaoliu = (LinearLayout) findViewById(R.id.lay_chaoliu);
		lay_dianqi = (LinearLayout) findViewById(R.id.lay_dianqi);
		lay_holiday = (LinearLayout) findViewById(R.id.lay_holiday);
		lay_watch = (LinearLayout) findViewById(R.id.lay_watch);
		lay_meifu = (LinearLayout) findViewById(R.id.lay_meifu);
		lay_lvsongshi = (LinearLayout) findViewById(R.id.lay_lvsongshi);
	}

}
