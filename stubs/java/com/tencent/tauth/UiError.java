// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.UiError), which is not served:
// the error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {

    public int errorCode;

    public String errorMessage;

    /**
     * The SDK's UiError also carries an errorDetail string, taken as a third constructor argument,
     * which this one lacks.
     */
    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
