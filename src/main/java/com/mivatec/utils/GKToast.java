package com.mivatec.utils;

import android.content.Context;
import android.widget.Toast;

public class GKToast {
    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show.
     * @param duration How long to display the message.  Either {@link Toast#LENGTH_SHORT} or
     *                 {@link Toast#LENGTH_LONG}
     */
    public static Toast makeText(Context context, String text, int duration) {
        // Only creates the Toast. Nothing appears until the caller calls show() on the result.
        return Toast.makeText(context, text, duration);
    }
}
