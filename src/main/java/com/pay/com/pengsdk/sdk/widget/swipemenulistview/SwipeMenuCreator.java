/*
 * Callback invoked to fill a given SwipeMenu.
 */
package com.pay.com.pengsdk.sdk.widget.swipemenulistview;

public interface SwipeMenuCreator {

    public abstract void create(SwipeMenu menu);

}
