/*
 * Hosts four goods lists behind four tabs. Each tab click swaps the matching child fragment into
 * fl_taobao and recolors the tabs. The four child fragments are created once with this fragment,
 * so switching back reuses the instance and its loaded data. current remembers the chosen tab, so
 * a rebuilt view only recolors the tabs and does not replace the child again.
 */
package com.dream.cn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dream.cn.R;

/**
 * 首页：人气、最新、进度、总需四个商品列表
 *
 */
public class TaobaoFragment extends Fragment implements View.OnClickListener {

	private TextView tv_renqi, tv_zuixin, tv_jindu, tv_zongxu;
	/**
	 * Created once per TaobaoFragment and reused on every switch.
	 */
	private RenqiFragment renqiFragment = new RenqiFragment();
	private ZuixinFragment zuixinFragment = new ZuixinFragment();
	private JinduFragment jinduFragment = new JinduFragment();
	private ZongxuFragment zongxuFragment = new ZongxuFragment();
	private int current = 0;// 当前选中的按钮
	/**
	 * Only the first view build shows the popular list; later builds keep the current child and
	 * only restore the highlight.
	 */
	private boolean flag = true;// 第一次显示人气

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_taobao, null);
		initView(view);
		if (flag) {
			showFragment(0);
			flag = false;
		} else {
			setSelected(current);
		}
		return view;
	}

	private void initView(View view) {
		tv_renqi = (TextView) view.findViewById(R.id.tv_renqi);
		tv_zuixin = (TextView) view.findViewById(R.id.tv_zuixin);
		tv_jindu = (TextView) view.findViewById(R.id.tv_jindu);
		tv_zongxu = (TextView) view.findViewById(R.id.tv_zongxu);
		tv_renqi.setOnClickListener(this);
		tv_zuixin.setOnClickListener(this);
		tv_jindu.setOnClickListener(this);
		tv_zongxu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_renqi:
			showFragment(0);
			break;
		case R.id.tv_zuixin:
			showFragment(1);
			break;
		case R.id.tv_jindu:
			showFragment(2);
			break;
		case R.id.tv_zongxu:
			showFragment(3);
			break;
		}
	}

	/**
	 * 切换商品列表
	 */
	private void showFragment(int index) {
		Fragment fragment;
		// Any index outside 1 to 3 falls back to the popular list.
		if (index == 1) {
			fragment = zuixinFragment;
		} else if (index == 2) {
			fragment = jinduFragment;
		} else if (index == 3) {
			fragment = zongxuFragment;
		} else {
			fragment = renqiFragment;
		}
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fl_taobao, fragment).commit();
		// Recorded so that a later view rebuild restores the same tab highlight.
		current = index;
		setSelected(index);
	}

	/**
	 * 选中的按钮变红
	 */
	private void setSelected(int index) {
		TextView[] tabs = { tv_renqi, tv_zuixin, tv_jindu, tv_zongxu };
		for (int i = 0; i < tabs.length; i++) {
			// The selected tab gets the first color and the others get the second; both are ARGB
			// ints with full alpha.
			tabs[i].setTextColor(i == index ? 0xffe53935 : 0xff333333);
		}
	}
}
