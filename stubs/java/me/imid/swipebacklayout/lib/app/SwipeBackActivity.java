/*
 * Stand-in for me.imid.swipebacklayout.lib.app.SwipeBackActivity (SwipeBackLayout library by
 * ikew0ng), which is not served. Only the member the app calls is here: setSwipeBackEnable.
 * A swipe that starts at the left edge and travels right over a third of the window width
 * finishes the activity when swipe-back is enabled (no drag animation).
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends FragmentActivity {

    /** Edge zone width in dp where a swipe must start */
    private static final int EDGE_SIZE_DP = 20;

    private boolean swipeBackEnable = true;
    private boolean tracking;
    private float downX;
    private float downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (!enable) {
            tracking = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float edge = EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                    tracking = ev.getX() <= edge;
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracking = false;
                        float dx = ev.getX() - downX;
                        float dy = Math.abs(ev.getY() - downY);
                        int width = getWindow().getDecorView().getWidth();
                        // Only where the finger is lifted counts here; the library also finishes
                        // the activity on a release that is still moving right, even short of its
                        // distance threshold.
                        if (width > 0 && dx > width / 3f && dy < dx) {
                            boolean handled = super.dispatchTouchEvent(ev);
                            finish();
                            return handled;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
