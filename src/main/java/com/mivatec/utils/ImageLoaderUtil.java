/*
 * Wraps the shared ImageLoader in a lazily built singleton and initialises it with default options
 * that cache in memory and on disk and clear the view before loading. The display methods start
 * asynchronous loads into an ImageView; the placeholder variants copy the defaults and add a
 * fallback image or rounded corners. loadImageSync returns a Bitmap; on the main thread it hands
 * the download to a single daemon worker and waits at most 15 seconds.
 */
package com.mivatec.utils;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.mivatec.base.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载（Universal Image Loader 1.9.5）。
 * 第一次调用 getImageLoader() 时用应用 Context 初始化 UIL（内存 + 磁盘缓存）。
 */
public class ImageLoaderUtil {

    private static final String TAG = "ImageLoaderUtil";
    /** 主线程上同步取图的最长等待时间 */
    private static final long SYNC_TIMEOUT_SECONDS = 15;

    /**
     * volatile makes the double-checked creation in getImageLoader publish a fully built instance
     * to other threads.
     */
    private static volatile ImageLoaderUtil instance;

    private final ImageLoader imageLoader;
    private final DisplayImageOptions defaultOptions;
    private ExecutorService syncExecutor;

    private ImageLoaderUtil() {
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        // If ImageLoader was already initialised elsewhere, that configuration stays and init is
        // skipped. App.getContext must be ready by the first call.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(App.getContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .build());
        }
    }

    public static ImageLoaderUtil getImageLoader() {
        if (instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 显示网络图片，url 为空时清空 ImageView
     */
    public void displayImage(String url, ImageView imageView) {
        // resetViewBeforeLoading clears a reused ImageView, so it does not keep showing an older
        // image while the new one loads.
        imageLoader.displayImage(url, imageView, defaultOptions);
    }

    /**
     * 圆角图片
     *
     * @param radius         圆角半径（px）
     * @param placeholderRes 加载中、url 为空、加载失败时显示的图片
     */
    public void setRoundImage(String url, ImageView imageView, int radius, int placeholderRes) {
        // cloneFrom keeps the caching and reset settings; only the placeholders and the rounded
        // displayer are added.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions)
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * 显示网络图片，加载中、url 为空、加载失败时显示 defaultRes
     */
    public void getImage(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions)
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .build();
        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * 同步取图，失败返回 null。在主线程调用时在后台线程下载并等待（主线程不能访问网络）。
     */
    public Bitmap loadImageSync(final String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        // Off the main thread the call blocks right here. On the main thread the download runs on
        // the worker instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return imageLoader.loadImageSync(url, defaultOptions);
        }
        try {
            Future<Bitmap> future = getSyncExecutor().submit(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    return imageLoader.loadImageSync(url, defaultOptions);
                }
            });
            // Tasks run one at a time, so the 15-second limit also counts time spent queued behind
            // an earlier download. A timeout, an interruption and a load error all end in null.
            return future.get(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            LogHelper.e(TAG, "loadImageSync " + url + " failed: " + e);
            return null;
        }
    }

    private synchronized ExecutorService getSyncExecutor() {
        if (syncExecutor == null) {
            syncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "ImageLoaderUtil-sync");
                    // Marked as a daemon so that this worker alone never keeps the JVM running.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return syncExecutor;
    }
}
