/*
 * Keeps a group of tab buttons so that exactly one shows as selected and a listener hears which
 * one. Buttons are registered in order with addTabBtn, and that order defines each tab's position.
 * A selection comes either from a click, through onClick, or from code, through setSelect mapping
 * a TabStatus to a position; both paths update every button's selected state and then notify the
 * listener.
 */
package com.mivatec.tabmodel;

import android.view.View;

import com.mivatec.tabmodel.fragment.TabNFragment;
import com.mivatec.widget.MixIconWithTextView;

import java.util.ArrayList;

public class MixIconTextTabController implements View.OnClickListener {
	/**
	 * Index in this list is the tab position used by setSelect, onClick and
	 * setTabStatusVisibility.
	 */
	private ArrayList<MixIconWithTextView> mixIconWithTextViews = new ArrayList<MixIconWithTextView>();
	private OnTabSelectListner mOnTabSelectListner;

	public void setOnTabSelectListner(OnTabSelectListner ls) {
		mOnTabSelectListner = ls;
	}

	public OnTabSelectListner getOnTabSelectListner() {
		return mOnTabSelectListner;
	}

	public void addTabBtn(MixIconWithTextView btn) {
		mixIconWithTextViews.add(btn);
		btn.setOnClickListener(this);
	}

	/**
	 * Positions at or beyond the list size are ignored, but a negative position passes the check
	 * and makes get throw.
	 */
	public void setTabStatusVisibility(int positon, boolean isVisibility) {
		if (mixIconWithTextViews != null && mixIconWithTextViews.size() > positon) {
			if (isVisibility) {
				mixIconWithTextViews.get(positon).setVisibility(View.VISIBLE);
			} else {
				mixIconWithTextViews.get(positon).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A status outside TAB1 to TAB4, including null, falls back to position 0; for example TAB3
	 * gives position 2.
	 */
	public void setSelect(TabNFragment.TabStatus status) {
		int position = 0;
		if (TabNFragment.TabStatus.TAB1 == status) {
			position = 0;
		} else if (TabNFragment.TabStatus.TAB2 == status) {
			position = 1;
		} else if (TabNFragment.TabStatus.TAB3 == status) {
			position = 2;
		} else if (TabNFragment.TabStatus.TAB4 == status) {
			position = 3;
		}
		for (int i = 0; i < mixIconWithTextViews.size(); i++) {
			if (position == i) {
				mixIconWithTextViews.get(i).setSelect(true);
			} else {
				mixIconWithTextViews.get(i).setSelect(false);
			}
		}
		// The size check skips the callback when fewer buttons than the mapped position exist,
		// such as TAB4 with three buttons; then every button is deselected.
		if (mOnTabSelectListner != null && position < mixIconWithTextViews.size()) {
			mOnTabSelectListner.onTabSelect(mixIconWithTextViews.get(position), position);
		}
	}

	@Override
	public void onClick(View v) {
		// If v is not a registered button, every button is deselected but select stays 0, so the
		// listener is still told position 0.
		int select = 0;
		for (int i = 0; i < mixIconWithTextViews.size(); i++) {
			MixIconWithTextView btn = mixIconWithTextViews.get(i);
			if (v == btn) {
				select = i;
				btn.setSelect(true);
			} else {
				btn.setSelect(false);
			}

		}
		if (mOnTabSelectListner != null) {
			mOnTabSelectListner.onTabSelect(mixIconWithTextViews.get(select), select);
		}
	}

	public interface OnTabSelectListner {
		public void onTabSelect(MixIconWithTextView tabView, int position);
	}

}
