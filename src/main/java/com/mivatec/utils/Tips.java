/*
 * Shows short toasts from any thread through one shared instance, reading text only and ignoring
 * the success flag.
 */
package com.mivatec.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivatec.base.App;

/**
 * 短提示：在主线程用应用 Context 弹出 Toast.LENGTH_SHORT
 */
public class Tips {

    public static final Tips instance = new Tips();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tips() {
    }

    /**
     * @param msg     提示文字，为空时不提示
     * @param success 是否是成功提示（两者显示方式相同）
     */
    public void tipShort(final String msg, boolean success) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // Toasts need a looper thread: on the main thread the toast shows at once, and from other
        // threads it is posted to the main handler and appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
