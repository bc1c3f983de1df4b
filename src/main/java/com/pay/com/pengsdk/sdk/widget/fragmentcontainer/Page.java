/*
 * Lets a page accept a listener that it notifies when hidden.
 */
package com.pay.com.pengsdk.sdk.widget.fragmentcontainer;

public interface Page
{
	public void setPageStateListener(PageStateListener listener);

	public static interface PageStateListener
	{
		public void onPageHidden();
	}
}
