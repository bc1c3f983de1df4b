/*
 * Builds a public download URL by appending the encoded upload key to one fixed domain.
 */
package com.mivatec.utils;

import android.net.Uri;

/**
 * 七牛文件地址
 */
public class QiniuUrlUtil {

    /** 七牛空间的下载域名 */
    public static final String QINIU_DOMAIN = "http://cdn.example/";

    private QiniuUrlUtil() {
    }

    /**
     * 上传后的 key 对应的公开访问地址，如 key "a.jpg" 得到 "http://cdn.example/a.jpg"
     */
    public static String createQiniuFilePath(String key) {
        // Slashes survive encoding, so "a b/c.jpg" becomes "a%20b/c.jpg"; a null key yields the
        // bare domain.
        return QINIU_DOMAIN + (key == null ? "" : Uri.encode(key, "/"));
    }
}
