/*
 * Hosts the four bottom tabs in one container. onCreate and tab clicks both go through showTab,
 * which clamps the index to 0..3, skips a tab already shown, swaps in a newly created fragment for
 * that tab and colours its label. The order of tabs matches the values callers pass in the "tab"
 * extra; for example, 3 from ApplyBusinessTypeChooseActivity opens MineFragment.
 */
package com.brirovio.automobiletime.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.fragment.FoundationFragment;
import com.brirovio.automobiletime.fragment.HomepageFragment;
import com.brirovio.automobiletime.fragment.MessageFragment;
import com.brirovio.automobiletime.fragment.MineFragment;

/** 主页面Activity，底部四个标签：首页、发现、消息、我的 */
public class HomeFragmentActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView home_tab_home, home_tab_foundation, home_tab_message,
			home_tab_mine;
	private TextView[] tabs;
	/**
	 * Starts at -1 so the first showTab call always builds a fragment.
	 */
	private int currentTab = -1;// 当前显示的标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		findViewAndInit();
		// 由"tab"决定显示哪个标签，默认首页
		showTab(getIntent().getIntExtra("tab", 0));
	}

	private void findViewAndInit() {
		home_tab_home = (TextView) findViewById(R.id.home_tab_home);
		home_tab_foundation = (TextView) findViewById(R.id.home_tab_foundation);
		home_tab_message = (TextView) findViewById(R.id.home_tab_message);
		home_tab_mine = (TextView) findViewById(R.id.home_tab_mine);
		// 下标与tab的值一致
		tabs = new TextView[] { home_tab_home, home_tab_foundation,
				home_tab_message, home_tab_mine };

		home_tab_home.setOnClickListener(this);
		home_tab_foundation.setOnClickListener(this);
		home_tab_message.setOnClickListener(this);
		home_tab_mine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_tab_home:// 首页
			showTab(0);
			break;
		case R.id.home_tab_foundation:// 发现
			showTab(1);
			break;
		case R.id.home_tab_message:// 消息
			showTab(2);
			break;
		case R.id.home_tab_mine:// 我的
			showTab(3);
			break;
		default:
			break;
		}
	}

	// 显示对应标签的Fragment
	private void showTab(int tab) {
		// Out-of-range values fall back to the home tab; for example, an extra of 7 shows tab 0.
		if (tab < 0 || tab > 3) {
			tab = 0;
		}
		// Tapping the tab already shown keeps its fragment instead of recreating it.
		if (tab == currentTab) {
			return;
		}
		currentTab = tab;
		Fragment fragment;
		switch (tab) {
		case 1:
			fragment = new FoundationFragment();
			break;
		case 2:
			fragment = new MessageFragment();
			break;
		case 3:
			fragment = new MineFragment();
			break;
		default:
			fragment = new HomepageFragment();
			break;
		}
		// Each switch creates a new fragment instance, so switching back to a tab builds that
		// fragment again.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.home_container, fragment).commit();
		// 选中的标签为蓝色，其余为灰色
		for (int i = 0; i < tabs.length; i++) {
			// The colour is chosen by index, which relies on tabs being in the same order as the
			// tab numbers.
			tabs[i].setTextColor(getResources().getColor(
					i == tab ? R.color.blue_top : R.color.gray));
		}
	}
}
