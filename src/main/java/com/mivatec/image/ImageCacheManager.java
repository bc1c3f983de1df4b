/*
 * Lazily builds a single ImageLoader on first use, backed by a Volley request queue over the
 * application context and an LRU memory cache. MyApplication.init must have set appContext before
 * instance is first called.
 */
package com.mivatec.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mivatec.activity.MyApplication;

/**
 * One Volley ImageLoader for NetworkImageViews, with a memory cache of decoded bitmaps.
 */
public class ImageCacheManager {

    private static ImageCacheManager sInstance;

    private final ImageLoader mImageLoader;

    public static synchronized ImageCacheManager instance() {
        if (sInstance == null) {
            sInstance = new ImageCacheManager();
        }
        return sInstance;
    }

    private ImageCacheManager() {
        // The cache is sized in bytes at an eighth of the maximum heap, so a 64 MB heap allows 8
        // MB of bitmaps; sizeOf reports each bitmap's byte count, so eviction follows memory use
        // rather than the number of entries.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mImageLoader = new ImageLoader(Volley.newRequestQueue(MyApplication.appContext), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
