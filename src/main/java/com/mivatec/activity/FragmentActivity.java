/*
 * Hosts a fragment container and carries the signed-in user's info across activity recreation.
 * onCreate first restores the user info map from saved state. It then builds the container from
 * the layout and sets up the default fragment from the intent extras. onSaveInstanceState writes
 * the same map under one key for the next onCreate to read. log prints the back stack and the
 * attached fragments for debugging.
 */
package com.mivatec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.FragmentContainer;
import com.mivatec.R;
import com.mivatec.activity.base.BaseFragmentActivity;
import com.mivatec.models.UserCenter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FragmentActivity extends BaseFragmentActivity {
	private final String USER_INFO_BUNDLER_KEY="user_info_bundler_key";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        // Restored before any fragment is set up, so the fragments see the user data that was
        // saved.
        recoveryUserInfo(savedInstanceState);

        initFragmentContainer(createFragmentContainer());
        stupDefaultFragment(getIntent().getExtras());

    }

    /**
     * 分析fragment栈
     */
    public void log(){
        // Logs the back stack count, then each entry's name and id, then the tag of every non-null
        // attached fragment.
        int num=getSupportFragmentManager().getBackStackEntryCount();
        String numString="++++++++++++++++++++++++++++++++++Fragment回退栈数量："+num;
        Log.v("Fragment",numString);
        for (int i=0;i<num;i++){
            FragmentManager.BackStackEntry backstatck=getSupportFragmentManager().getBackStackEntryAt(i);
            Log.v("Fragment",backstatck.getName()+"Id=="+backstatck.getId());
        }
        getSupportFragmentManager().beginTransaction();
        List<Fragment> fragmentList= getSupportFragmentManager().getFragments();
        if(fragmentList!=null){
            for (Fragment fragment:fragmentList){
                if(fragment!=null){
                    Log.v("Fragment","Fragment_tag=="+fragment.getTag()) ;
                }
            }
        }
    }
    private void recoveryUserInfo(Bundle savedInstanceState){
    	// On a fresh launch the bundle is null, so nothing is restored. A missing map or a missing
    	// UserCenter instance is also skipped.
    	if(savedInstanceState!=null){
    		@SuppressWarnings("unchecked")
			HashMap<String, Serializable> userinfo=(HashMap<String, Serializable>)savedInstanceState.getSerializable(USER_INFO_BUNDLER_KEY);
    		if(userinfo!=null&&UserCenter.instance()!=null){
    			UserCenter.instance().getMe().setUserInfo(userinfo);
    		}
    	}
    }

    @Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
     * 创建 容器以容纳fragment
     *
     * @return
     */
    private FragmentContainer createFragmentContainer() {

        FragmentContainer fragmentContainer = (FragmentContainer) findViewById(R.id.fragment_container1);


        return fragmentContainer;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	HashMap<String, Serializable> userInfo=UserCenter.instance().getMe().getUserInfo();
    	// Stored as one Serializable under USER_INFO_BUNDLER_KEY; recoveryUserInfo reads it back
    	// after recreation.
    	outState.putSerializable(USER_INFO_BUNDLER_KEY, userInfo);
     }
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit, leaving every other window flag
			// unchanged.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
    
}
