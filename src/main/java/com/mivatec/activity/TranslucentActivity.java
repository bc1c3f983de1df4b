/*
 * Relays lifecycle events to a listener fetched through pokeValus under DATA_LISTENER. The
 * listener's onCreate receives this activity, and its onActivityResult receives the first result
 * that comes back. The activity then finishes, and it also finishes on a result when no listener
 * was found.
 */
package com.mivatec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivatec.activity.base.BaseActivity;

public class TranslucentActivity extends BaseActivity {
	public static final String DATA_LISTENER = "DATA_LISTENER";
	TranslucentActivityListener mTranslucentActivityListener;

	public interface TranslucentActivityListener {

		void onCreate(Activity context);

		void onActivityResult(int requestCode, int resultCode, Intent data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTranslucentActivityListener = (TranslucentActivityListener) pokeValus(DATA_LISTENER);
		if (mTranslucentActivityListener != null) {
			mTranslucentActivityListener.onCreate(this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTranslucentActivityListener != null) {
			mTranslucentActivityListener.onActivityResult(requestCode,
					resultCode, data);
		}
		// Finishes on any result code, so each launch serves exactly one result.
		finish();
	}
}
