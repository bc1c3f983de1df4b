// Stand-in for LeanCloud's com.avos.avoscloud.SignUpCallback; called on the main thread.
package com.avos.avoscloud;

public abstract class SignUpCallback {
    public abstract void done(AVException e);
}
