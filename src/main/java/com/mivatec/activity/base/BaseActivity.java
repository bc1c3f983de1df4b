/*
 * Gives subclasses two helpers: one that starts another activity with optional extras, and one
 * that reads a single value back from the extras this activity was started with.
 */
package com.mivatec.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the pengsdk screens. Pages (NodeFragment) live in support fragment managers,
 * so it is a support FragmentActivity.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Starts the activity, with the extras when there are any.
     */
    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // A null Bundle leaves the Intent without extras instead of failing.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * The value the launcher handed over in the starting Intent's extras under key, or null.
     */
    protected Object pokeValus(String key) {
        // getExtras is null when the launcher put no extras, so that case yields null instead of
        // throwing.
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.get(key);
    }
}
