/*
 * Keeps tab buttons in the order they were added and listens for their clicks. On a click or an
 * index choice, it marks the chosen button selected and clears all others. Then it tells an
 * optional OnTabSelectListner which button and position were chosen.
 */
package com.mivatec.widget.tab;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

/**
 * 设置底部栏切换
 */

public class TabController implements View.OnClickListener {
    private ArrayList<Button> mBtnList;
    private OnTabSelectListner mOnTabSelectListner;

    public TabController() {
        mBtnList = new ArrayList<Button>();
    }

    public void setOnTabSelectListner(OnTabSelectListner mOnTabSelectListner) {
        this.mOnTabSelectListner = mOnTabSelectListner;
    }

    public void addTabBtn(Button btn) {
        mBtnList.add(btn);
        btn.setOnClickListener(this);
    }

    /**
     * 设置某个条目的消息状态
     *
     * @param isVisibility true=GONE, false=INVISIBLE
     */
    public void setTabStatusVisibility(int positon, boolean isVisibility) {
        // Positions at or past the number of buttons are ignored.
        if (mBtnList == null || mBtnList.size() <= positon) {
            return;
        }
        if (isVisibility) {
            mBtnList.get(positon).setVisibility(View.GONE);
        } else {
            mBtnList.get(positon).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选中第几个条目
     */
    public void setSelect(int positon) {
        // Selection state changes before the listener is told.
        setBtnSelect(positon);
        if (mOnTabSelectListner != null) {
            mOnTabSelectListner.onTabSelect(mBtnList.get(positon), positon);
        }
    }

    public int setBtnSelect(int positon) {
        // With three buttons, setBtnSelect(1) selects the second and returns 1, while
        // setBtnSelect(5) deselects all and returns 0.
        int select = 0;
        for (int i = 0; i < mBtnList.size(); i++) {
            Button btnTemp = mBtnList.get(i);
            if (positon == i) {
                select = i;
                btnTemp.setSelected(true);
            } else {
                btnTemp.setSelected(false);
            }
        }
        return select;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 if the clicked view is not in the list, so the listener is then given the first
        // button.
        int select = 0;
        for (int i = 0; i < mBtnList.size(); i++) {
            Button btnTemp = mBtnList.get(i);
            if (v == btnTemp) {
                select = i;
                btnTemp.setSelected(true);
            } else {
                btnTemp.setSelected(false);
            }
        }
        if (mOnTabSelectListner != null) {
            mOnTabSelectListner.onTabSelect(mBtnList.get(select), select);
        }
    }

    public interface OnTabSelectListner {
        void onTabSelect(Button btn, int position);
    }
}
