/*
 * Checks the home screen's tab host: its five labelled tabs and starting fragment, and that extras
 * sent by other screens select a tab once without overriding the user's later choice.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.cn.fragment.TaobaoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

	@Test
	public void startsWithFiveTabsAndTheGoodsHome() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Robolectric's TabHost keeps the tab indicators as children of the host itself.
		List<String> labels = new ArrayList<String>();
		// mTabHost is static, so it is the host of the activity set up last.
		for (int i = 0; i < MainActivity.mTabHost.getChildCount(); i++) {
			View label = MainActivity.mTabHost.getChildAt(i).findViewById(R.id.tab_nav_text);
			if (label != null) {
				labels.add(((TextView) label).getText().toString());
			}
		}
		assertEquals(Arrays.asList("夺宝", "发现", "消息", "专场", "我的"), labels);
		assertEquals(0, MainActivity.mTabHost.getCurrentTab());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)
				instanceof TaobaoFragment);
	}

	@Test
	public void extrasFromOtherScreensSwitchTheTab() {
		// The first entry of each group is the tab index that every extra after it must select,
		// each extra sent alone with value 1.
		String[][] groups = { { "4", "TbRecordToMine", "czpaysuccesstocz" },
				{ "3", "digity", "computer", "shumayy", "fashion", "meishi", "chaoliu", "dianqi", "holiday", "watch",
						"meifu", "lvsongshi" },
				{ "0", "hongbaototaobao", "duoqicanyutotaobao", "zjrecordtotaobao", "paysuccesstotaobao",
						"lookrecordtotaobao", "czrecordtotaobao", "gototaobao", "faxiantotaobao" } };
		for (String[] group : groups) {
			for (int i = 1; i < group.length; i++) {
				ActivityController<MainActivity> controller = Robolectric
						.buildActivity(MainActivity.class, new Intent().putExtra(group[i], 1)).create().start();
				// another tab before it shows, so that tab 0 is switched to and not merely the start
				MainActivity.mTabHost.setCurrentTab(2);
				// The tab is chosen while postCreate and resume run, so tab 2 set just before is
				// replaced.
				controller.postCreate(null).resume().visible();
				// The extra's name is the failure message, so a failing case names its extra.
				assertEquals(group[i], Integer.parseInt(group[0]), MainActivity.mTabHost.getCurrentTab());
				// the tab the user picks then stays when the screen comes back
				MainActivity.mTabHost.setCurrentTab(1);
				controller.pause().resume();
				assertEquals(group[i], 1, MainActivity.mTabHost.getCurrentTab());
			}
		}
	}
}
