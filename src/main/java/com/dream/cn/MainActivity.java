/*
 * Hosts the app's five bottom tabs and picks which one is shown when another screen opens it with
 * a flag. onCreate builds a FragmentTabHost from three parallel arrays of label strings, icons and
 * fragment classes, where entry i of each array describes tab i. onResume reads a set of integer
 * extras from the launching intent; a value of 1 selects tab 0, 3 or 4. The extras are then
 * cleared, so each choice applies only once.
 */
package com.dream.cn;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dream.cn.fragment.FaxianFragment;
import com.dream.cn.fragment.MineFragment;
import com.dream.cn.fragment.TaobaoFragment;
import com.dream.cn.fragment.XiaoxiFragment;
import com.dream.cn.fragment.ZhuanchangFragment;

/**
 * 应用最外层fragmentActivity
 */
public class MainActivity extends FragmentActivity {

	// 定义FragmentTabHost对象
	public static FragmentTabHost mTabHost;

	// 定义一个布局
	private LayoutInflater inflater;

	// 定义数组来存放按钮文字
	private int[] tabHostTextArray = { R.string.tabhost_taobao,
			R.string.tabhost_faxian, R.string.tabhost_xiaoxi,
			R.string.tabhost_zhuanchang, R.string.tabhost_mine };

	// 定义数组来存放按钮图片
	private int[] tabHostIconArray = { R.drawable.tab_home_taobao,
			R.drawable.tab_home_faxian, R.drawable.tab_home_xiaoxi,
			R.drawable.tab_home_zhuanchang, R.drawable.tab_home_mine };

	// Fragment数组界面
	private Class[] fragments = { TaobaoFragment.class,
			FaxianFragment.class, XiaoxiFragment.class,
			ZhuanchangFragment.class, MineFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		inflater = LayoutInflater.from(this);

		// setup must be called with the fragment manager and the container id before any addTab,
		// because the host creates each tab's fragment inside R.id.realtabcontent.
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// The loop is bounded by fragments.length, so tabHostTextArray and tabHostIconArray need
		// at least as many entries; a shorter array throws ArrayIndexOutOfBoundsException inside
		// getTabItemView.
		int count = fragments.length;

		// Each tab's tag is its resolved label string, and its fragment class is added with no
		// arguments.
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置图标、文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(
					getResources().getString(tabHostTextArray[i]))
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragments[i], null);
		}

	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	public View getTabItemView(int index) {
		// Inflated without a parent; setIndicator hands the returned view to the tab widget, which
		// attaches it.
		View view = inflater.inflate(R.layout.item_tab_nav, null);
		ImageView tab_nav_img = (ImageView) view.findViewById(R.id.tab_nav_img);
		TextView tab_nav_text = (TextView) view
				.findViewById(R.id.tab_nav_text);
		tab_nav_img.setImageResource(tabHostIconArray[index]);
		tab_nav_text.setText(getResources().getString(
				tabHostTextArray[index]));
		return view;
	}

	protected void onResume() {
		// Each extra defaults to 0 when absent, so only a caller that put 1 changes the tab.
		int hongbaoflag = getIntent().getIntExtra("hongbaototaobao", 0);
		int flag1 = getIntent().getIntExtra("duoqicanyutotaobao", 0);
		int flag2 = getIntent().getIntExtra("zjrecordtotaobao", 0);
		int flag3 = getIntent().getIntExtra("paysuccesstotaobao", 0);
		int flag4 = getIntent().getIntExtra("lookrecordtotaobao", 0);
		int czflag1 = getIntent().getIntExtra("czrecordtotaobao", 0);
		int digity = getIntent().getIntExtra("digity", 0);
		int computer = getIntent().getIntExtra("computer", 0);
		int shumayy = getIntent().getIntExtra("shumayy", 0);
		int fashion = getIntent().getIntExtra("fashion", 0);
		int meishi = getIntent().getIntExtra("meishi", 0);
		int chaoliu = getIntent().getIntExtra("chaoliu", 0);
		int dianqi = getIntent().getIntExtra("dianqi", 0);
		int holiday = getIntent().getIntExtra("holiday", 0);
		int watch = getIntent().getIntExtra("watch", 0);
		int meifu = getIntent().getIntExtra("meifu", 0);
		int lvsongshi = getIntent().getIntExtra("lvsongshi", 0);
		int gototaobao = getIntent().getIntExtra("gototaobao", 0);
		int czpaysuccesstocz = getIntent().getIntExtra("czpaysuccesstocz", 0);
		int TbRecordToMine = getIntent().getIntExtra("TbRecordToMine", 0);
		int faxianToTaobao = getIntent().getIntExtra("faxiantotaobao", 0);
		// The checks run in order and each match calls setCurrentTab, so when several flags are 1
		// the last match wins. For example, gototaobao=1 together with czpaysuccesstocz=1 ends on
		// tab 4.
		if (hongbaoflag == 1) {
			// 切换到淘宝界面
			mTabHost.setCurrentTab(0);
		}
		if (flag1 == 1) {
			// 切换到淘宝界面
			mTabHost.setCurrentTab(0);
		}
		if (flag2 == 1) {
			// 切换到淘宝界面
			mTabHost.setCurrentTab(0);
		}
		if (flag3 == 1) {
			mTabHost.setCurrentTab(0);
		}
		if (flag4 == 1) {
			mTabHost.setCurrentTab(0);
		}
		if (czflag1 == 1) {
			mTabHost.setCurrentTab(0);
		}
		// The channel flags that MenuActivity sends all select tab 3, which is the
		// ZhuanchangFragment position in the fragments array.
		if (digity == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (computer == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (shumayy == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (fashion == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (meishi == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (chaoliu == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (dianqi == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (holiday == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (watch == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (meifu == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (lvsongshi == 1) {
			mTabHost.setCurrentTab(3);
		}
		if (gototaobao == 1) {
			mTabHost.setCurrentTab(0);
		}
		// Tab 4 is the MineFragment position; MyHongbaoActivity's back arrow reaches it through
		// TbRecordToMine.
		if (czpaysuccesstocz == 1) {
			mTabHost.setCurrentTab(4);
		}
		if (TbRecordToMine == 1) {
			mTabHost.setCurrentTab(4);
		}
		if (faxianToTaobao == 1) {
			mTabHost.setCurrentTab(0);
		}
		// 标志只在带着它打开时生效一次，回到这里时保持用户选的Tab
		getIntent().replaceExtras(new Bundle());
		super.onResume();
	}
}
