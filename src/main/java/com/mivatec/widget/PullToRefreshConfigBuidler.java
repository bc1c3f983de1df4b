/*
 * Applies one default pull-to-refresh setup to a PtrFrameLayout. This means a MaterialHeader
 * coloured from the progress_colors array, a minimum loading time, a header-close duration, and a
 * handler that forwards refresh starts to the caller's listener. The header is set as the frame's
 * header view, added as a UI handler and given its frame.
 */
package com.mivatec.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pay.com.pengsdk.sdk.widget.webview.edit.Density;
import com.mivatec.R;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;
import com.mivatec.widget.pulltorefresh.ptr.PtrHandler;
import com.mivatec.widget.pulltorefresh.ptr.header.MaterialHeader;

public class PullToRefreshConfigBuidler {

	private static final boolean IS_KEEP_HEADER_WHEN_REFRESH = true;
	private static final boolean IS_PULL_TO_REFRESH = false;

	private static final int DURATION_TO_CLOSE = 200;
	private static final int DURATION_TO_CLOSE_HEADER = 1000;
	private static final float RESISTANCE = 1.7f;
	private static final float RATIO_OF_HEADER_HEIGHT_TO_REFRESH = 1.2f;

	public interface OnRefreshBeginListener {
		void onRefreshBegin(final PtrFrameLayout frame);
	}

	public static void initDefaultConfig(Context context,
			final PtrFrameLayout frame, final OnRefreshBeginListener listener) {
		// header
		final MaterialHeader header = new MaterialHeader(context);
		int[] colors = context.getResources().getIntArray(R.array.progress_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 15 dp of top padding and 10 dp of bottom padding, converted to pixels for this screen.
		header.setPadding(0, Density.dp2px(context, 15), 0, Density.dp2px(context, 10));
		header.setPtrFrameLayout(frame);

		// config
		frame.setLoadingMinTime(1000);

		frame.setDurationToCloseHeader(1500);
		frame.setHeaderView(header);
		frame.addPtrUIHandler(header);
		// Whether a pull may start is left to MaterialHeader's content check. The listener is
		// called only when a refresh begins, so it must be non-null by then.
		frame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return MaterialHeader.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				listener.onRefreshBegin(frame);
			}
		});
	}

}
