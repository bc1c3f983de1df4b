// Stand-in for LeanCloud's com.avos.avoscloud.SaveCallback; called on the main thread.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
