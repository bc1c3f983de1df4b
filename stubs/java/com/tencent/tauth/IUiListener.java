// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.IUiListener), which is not served:
// the callback through which a QQ call reports its outcome.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
