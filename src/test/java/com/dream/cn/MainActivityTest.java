package com.dream.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dream.cn.fragment.TaobaoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithFiveTabsAndTheGoodsHome() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Robolectric's TabHost keeps the tab indicators as children of the host itself.
		List<String> labels = new ArrayList<String>();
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
}
