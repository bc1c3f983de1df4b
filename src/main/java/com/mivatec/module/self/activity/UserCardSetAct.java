/*
 * Shows a swipe-back screen whose title comes from the "title" intent extra; the layout is static
 * and has no handlers.
 */
package com.mivatec.module.self.activity;

import com.mivatec.R;
import com.mivatec.base.BaseActivity;

public class UserCardSetAct extends BaseActivity {
	public static final String TITLE = "title";
	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_usercardset;
	}

	@Override
	protected void initViews() {
		String title=getIntent().getStringExtra(TITLE);
		showTitleLeftBtn();
		setTitleMiddleText(title);
		setSwipeBackEnable(true);
	}
}
