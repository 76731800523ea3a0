/*
 * Base for the app's activities: onCreate creates the DataFetchService, so a subclass may use dft
 * only after calling super.onCreate. overTransition supplies the slide animations used on screen
 * changes.
 */
package com.brirovio.automobiletime.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.services.DataFetchService;

/** 所有Activity的基类 */
public class BaseActivity extends FragmentActivity {
	protected DataFetchService dft;// 网络请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dft = new DataFetchService(this);
	}

	/**
	 * 切换界面动画
	 * 
	 * @param type
	 *            1:返回 2:前进
	 */
	public void overTransition(int type) {
		// Any type other than 1 or 2 leaves the animation unchanged.
		if (type == 1) {
			overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
		} else if (type == 2) {
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
		}
	}
}
