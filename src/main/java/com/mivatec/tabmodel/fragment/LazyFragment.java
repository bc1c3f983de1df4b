/*
 * Delays a page's data loading until it is both created and visible. onViewCreated sets isInit,
 * and whichever comes last calls showData once: onActivityCreated when the page is already
 * visible, or setUserVisibleHint(true). Clearing isInit before the call, and again in
 * onDestroyView, keeps showData from running twice for one view. Subclasses override showData and
 * may use mTabStatusListner to change the host's tabs.
 */
package com.mivatec.tabmodel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pay.com.pengsdk.sdk.widget.OnPageCancelListener;

/**
 * 懒加载的fragment
 */
public abstract class LazyFragment extends Fragment implements OnPageCancelListener{

    protected boolean isInit;
    /**
     * Kept from onViewCreated so that a later visibility change can hand showData the same bundle.
     */
    private Bundle mSavedInstanceState;
    protected boolean isVisibleToUser = false;
    /**
     * Set by the host. It may be null, so subclasses check it before use.
     */
    protected TabStatusListner mTabStatusListner;

    public interface TabStatusListner{
        void setTabVisibility(int position,boolean visibility);
        void setTabPointVisibility(TabNFragment.TabStatus status,boolean visibility);
    }


    public void setTabStatusListner(TabStatusListner listner){
        mTabStatusListner = listner;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        isInit = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page whose view is gone waits for its next view before showData runs.
        isInit = false;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isInit) {
            if(getUserVisibleHint()){
                isInit = false;
                // This covers a page that is already visible when its activity is created, so
                // setUserVisibleHint will not report a change.
                showData(savedInstanceState);
            }
        }
    }

    /**
     * method desc:重写setUserVisibleHint，当fragment可见的时候才showData
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInit) {
            isInit = false;
            showData(mSavedInstanceState);
        }
    }

    /**
     * Empty by default. It runs on the main thread once each time a view becomes visible.
     */
    protected void showData(Bundle savedInstanceState){

    }
}
