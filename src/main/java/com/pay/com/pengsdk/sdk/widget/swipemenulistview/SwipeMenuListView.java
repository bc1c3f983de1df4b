/*
 * Wraps the caller's adapter so every row is a SwipeMenuLayout, and runs its own touch tracking
 * ahead of ListView's in both intercept and touch handling. A down event picks the row under the
 * finger and closes any other open row. A mostly horizontal move past the touch slop becomes a
 * swipe, which cancels ListView's own gesture and drags the row. On release the row snaps open or
 * shut around half the menu width, and one open row is remembered in mOpenLayout.
 */
package com.pay.com.pengsdk.sdk.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show the menu the SwipeMenuCreator builds. A menu button
 * click reports the row's position in the adapter given to setAdapter; the row closes unless
 * the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The platform touch slop in pixels: how far a finger must move before the move can count as a
     * swipe.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The row's offset at touch-down, so dragging a row that is already open continues from where
     * it sits.
     */
    private int mDownOffset;
    /**
     * True from the move that claims the gesture until the up or cancel event that ends it.
     */
    private boolean mSwiping;
    /**
     * The row under the current gesture; null when the down landed outside any row or on a view
     * that is not a SwipeMenuLayout.
     */
    private SwipeMenuLayout mTouchLayout;
    /**
     * The row left open by the last swipe; it is closed when the next down lands anywhere else.
     */
    private SwipeMenuLayout mOpenLayout;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the list; any other adapter is wrapped anew on each call.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout layout, int position, SwipeMenu menu, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
        if (!keepOpen) {
            layout.smoothClose();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // trackSwipe runs first on both paths, and a true result claims the event so ListView
        // never sees it; a down can pass through both methods, and running the down branch twice
        // only resets the same state.
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * Follows a horizontal drag on a row; true while the drag belongs to the swipe.
     */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mTouchLayout = findLayoutAt((int) ev.getX(), (int) ev.getY());
                // Touching the open row itself leaves it open, so its buttons can still be
                // clicked.
                if (mOpenLayout != null && mOpenLayout != mTouchLayout) {
                    mOpenLayout.smoothClose();
                    mOpenLayout = null;
                }
                // Returns false so ListView still gets the down and can handle a tap or a vertical
                // scroll.
                mDownOffset = mTouchLayout == null ? 0 : mTouchLayout.getOffset();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // Claimed only when the horizontal distance beats both the slop and the
                    // vertical distance: with a slop of 16, dx 20 and dy 5 becomes a swipe, while
                    // dx 20 and dy 25 stays a list scroll.
                    if (mTouchLayout == null || dx <= mTouchSlop || dx <= dy) {
                        return false;
                    }
                    mSwiping = true;
                    // A copy of the event marked ACTION_CANCEL clears ListView's pressed state and
                    // any pending click or long press; the copy is recycled because obtain took it
                    // from the pool.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // Moving the finger left raises the offset: with a closed row, a down at x=500 and
                // a move to x=380 gives 120, before setOffset clamps it.
                mTouchLayout.setOffset(mDownOffset + (int) (mDownX - ev.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never became a swipe falls through, so an ordinary tap still
                // clicks the row.
                if (!mSwiping) {
                    return false;
                }
                mSwiping = false;
                // Opens only above half: with a 240 px menu, an offset of 121 snaps open and 120
                // snaps shut.
                if (mTouchLayout.getOffset() > mTouchLayout.getMenuWidth() / 2) {
                    mTouchLayout.smoothOpen();
                    mOpenLayout = mTouchLayout;
                } else {
                    mTouchLayout.smoothClose();
                }
                return true;
        }
        return false;
    }

    private SwipeMenuLayout findLayoutAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, while child indexes count from the first
        // visible row.
        View child = getChildAt(position - getFirstVisiblePosition());
        // Header and footer views are not SwipeMenuLayouts, so they never swipe.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /**
     * Wraps each row of the given adapter in a SwipeMenuLayout.
     */
    private class SwipeMenuAdapter implements ListAdapter {

        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A reused row is closed at once, so it cannot show another item's open menu, and the
            // inner adapter gets back its own content view as convertView.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.closeNow();
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            } else {
                // create() receives no position, so every row gets the same kind of menu; with no
                // creator the menu is empty, its width is 0, and the row cannot slide.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu, SwipeMenuListView.this);
                layout.setContentView(mAdapter.getView(position, null, parent));
            }
            // Set on every bind, so button clicks report the item now shown in this row.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
