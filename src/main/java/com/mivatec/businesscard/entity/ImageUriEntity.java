/*
 * Keeps a local path and a network URL for one image and builds the URI to load, preferring the
 * local file when both are set. Setters ignore null or empty input, so a value once stored can
 * only be replaced by another non-empty value.
 */
package com.mivatec.businesscard.entity;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 处理图片的显示
 * 本地 优先于网络
 */
public class ImageUriEntity implements Serializable{
    private String mLocalUrl;
    private String mNetUrl;

    /**
     * An empty or null argument leaves any earlier local path in place rather than clearing it.
     */
    public void setLocalUrl(String localUrl) {
        if (!TextUtils.isEmpty(localUrl)) {
            mLocalUrl = localUrl;
        }
    }

    public void setNetUrl(String netUrl) {
        if (!TextUtils.isEmpty(netUrl)) {
            mNetUrl = netUrl;


        }
    }

    public Uri getImageURI() {
        Uri uri = Uri.parse("file://");
        if (!TextUtils.isEmpty(mLocalUrl)) {
            uri = Uri.parse("file://" + mLocalUrl);
        } else if (!TextUtils.isEmpty(mNetUrl)) {
            uri = Uri.parse(mNetUrl);
        }
        return uri;
    }

    // 是否具备 可加载的URI
    public boolean isHasURI() {
        return isHasNetUrl() || !TextUtils.isEmpty(mLocalUrl);
    }

    // 是否具有 网络路径
    public boolean isHasNetUrl() {
        return !TextUtils.isEmpty(mNetUrl);
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public String getNetUrl() {
        return mNetUrl;
    }

}
