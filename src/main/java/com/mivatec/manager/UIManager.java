package com.mivatec.manager;

import android.os.Bundle;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.activity.base.BaseFragmentActivity;

/**
 * 界面管理
 */
public class UIManager  {
	/**
	 * Sentinel request code meaning the opened fragment is not started for a result.
	 */
	public final int INVALID_REQUEST_CODE = -1;

	/**
	 * 打开新的Fragment,内部由Activity启动
	 * @param currentActivity
	 * @param activityClass
	 * @param activityBundle
	 * @param fragmentClass
	 * @param fragmentBundle
	 * @param launchMode
	 * @param isTaskHome
	 */
	protected void openFragment(final BaseActivity currentActivity, final Class<?> activityClass,
			final Bundle activityBundle, final Class<? extends NodeFragment> fragmentClass,
			final NodeFragmentBundle fragmentBundle, final LaunchMode launchMode, final boolean isTaskHome) {

		// Uses the fragment's class name as its view tag and passes INVALID_REQUEST_CODE, so this
		// path never asks for a result.
		String startFragmentViewTag = fragmentClass.getName();
		openFragment(currentActivity, activityClass, startFragmentViewTag, activityBundle, fragmentClass, fragmentBundle,
				launchMode, isTaskHome, INVALID_REQUEST_CODE);
	}

	/**
	 * 打开新的Fragment,内部由Activity启动
	 * @param currentActivity
	 * @param activityClass
	 * @param activityBundle
	 * @param fragmentClass
	 * @param fragmentBundle
	 * @param launchMode
	 * @param isTaskHome
	 * @param requestCode
	 */
	protected void openFragment(final BaseActivity currentActivity, final Class<?> activityClass,
			final Bundle activityBundle, final Class<? extends NodeFragment> fragmentClass,
			final NodeFragmentBundle fragmentBundle, final LaunchMode launchMode, final boolean isTaskHome,
			final int requestCode) {
		// 以Fragment类名作为视图标记
		String startFragmentViewTag = fragmentClass.getName();

		// Same tag rule as above, but forwards the caller's request code for
		// startFragmentForResult.
		openFragment(currentActivity, activityClass, startFragmentViewTag, activityBundle, fragmentClass, fragmentBundle,
				launchMode, isTaskHome, requestCode);
	}

	/**
	 * 打开新的Fragment,内部由Activity启动
	 * @param currentActivity
	 * @param activityClass
	 * @param startFragmentViewTag  Fragment的视图标记
	 * @param activityBundle
	 * @param fragmentClass
	 * @param fragmentBundle
	 * @param launchMode
	 * @param isTaskHome
	 */
	protected void openFragment(final BaseActivity currentActivity, final Class<?> activityClass,
			final String startFragmentViewTag, final Bundle activityBundle,
			final Class<? extends NodeFragment> fragmentClass, final NodeFragmentBundle fragmentBundle,
			final LaunchMode launchMode, final boolean isTaskHome) {
		openFragment(currentActivity, activityClass, startFragmentViewTag, activityBundle, fragmentClass, fragmentBundle,
				launchMode, isTaskHome, INVALID_REQUEST_CODE);
	}

	/**
	 * 打开新的Fragment,内部由Activity启动
	 * @param currentActivity
	 * @param activityClass
	 * @param startFragmentViewTag
	 * @param activityBundle
	 * @param fragmentClass
	 * @param fragmentBundle
	 * @param launchMode
	 * @param isTaskHome
	 * @param requestCode 请求码,发起startFragmentForResult请求的时候需要该值
	 */
	protected void openFragment(final BaseActivity currentActivity, final Class<?> activityClass,
			final String startFragmentViewTag, final Bundle activityBundle,
			final Class<? extends NodeFragment> fragmentClass, final NodeFragmentBundle fragmentBundle,
			final LaunchMode launchMode, final boolean isTaskHome, final int requestCode) {

		// 如果正常,在正确Activity中打开Fragment
		if (currentActivity instanceof BaseFragmentActivity) {	// 本身就在BaseFragmentActivity中,直接处理
			((BaseFragmentActivity) currentActivity).startFragment(fragmentClass, startFragmentViewTag, fragmentBundle,
					requestCode, launchMode, isTaskHome);
		} else {
			// 如果是其他的,在对应无页面Fragment的Activity中打开Fragment
			// The activity bundle, when given, goes along with the fragment arguments, which travel
			// as activity extras under fixed keys that the receiving activity has to read back with
			// the same strings. The request code is not put into these extras. It only reaches
			// startFragment when the caller is already a BaseFragmentActivity.
			Bundle bundle = activityBundle == null ? new Bundle() : new Bundle(activityBundle);
			bundle.putString("extra_fragment_start_fragment_view_tag_key", startFragmentViewTag);
			bundle.putSerializable("extra_fragment_class_key", fragmentClass);
			bundle.putSerializable("extra_fragment_bundle_key", fragmentBundle);
			bundle.putSerializable("extra_fragment_launchmode_key", launchMode);
			// isTaskHome is autoboxed to Boolean, which is Serializable.
			bundle.putSerializable("extra_fragment_istask_key", isTaskHome);
			currentActivity.openActivity(activityClass, bundle);
		}
	}
}
