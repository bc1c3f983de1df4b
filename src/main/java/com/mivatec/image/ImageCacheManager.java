package com.mivatec.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mivatec.activity.MyApplication;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Map;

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
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mImageLoader = new ImageLoader(Volley.newRequestQueue(MyApplication.appContext, new LocalFileStack()), new ImageLoader.ImageCache() {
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

    /**
     * HTTP(S) through HurlStack; a file:// URL (an image stored on the device, as uploads are) is read
     * from the file.
     */
    private static class LocalFileStack extends HurlStack {
        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> headers)
                throws IOException, AuthFailureError {
            Uri uri = Uri.parse(request.getUrl());
            if (!"file".equals(uri.getScheme())) {
                return super.executeRequest(request, headers);
            }
            try (RandomAccessFile file = new RandomAccessFile(uri.getPath(), "r")) {
                byte[] body = new byte[(int) file.length()];
                file.readFully(body);
                return new HttpResponse(200, Collections.<Header>emptyList(), body);
            }
        }
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
