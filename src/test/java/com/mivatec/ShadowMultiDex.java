/*
 * Replaces MultiDex.install with an empty method wherever Robolectric applies this shadow, so
 * start-up code can call it during tests.
 */
package com.mivatec;

import android.content.Context;
import android.support.multidex.MultiDex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** On Android's own runtime MultiDex.install has nothing to do; under Robolectric it is the same. */
@Implements(MultiDex.class)
public class ShadowMultiDex {
    /**
     * Robolectric substitutes this method for the real one, so it must match the static
     * install(Context) signature.
     */
    @Implementation
    protected static void install(Context context) {
    }
}
