/*
 * Loads the rsauril-jni native library when the class initializes and declares two native methods
 * that return strings.
 */
package com.mivatec.jni;

public class RSAUrilJNI {
    static {
        System.loadLibrary("rsauril-jni");
    }

    public native String getPublicKey();

    public native String getPrivteKey();
}
