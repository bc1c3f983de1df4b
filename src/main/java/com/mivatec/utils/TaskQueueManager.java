/*
 * Runs image uploads one at a time through Utility.Bitmaps.saveImage, taking waiting tasks in
 * insertion order. Each upload's callback clears the running state and reports to the task's
 * listener unless the task was removed meanwhile. It then calls next(), which starts the following
 * task, or on an empty queue clears mBusy and fires onTaskSubmitFinish.
 */
package com.mivatec.utils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.mivatec.activity.MyApplication;
import com.mivatec.businesscard.entity.ImageUriEntity;

import java.util.LinkedHashMap;

/**
 * Uploads images one after another. A task is keyed; a key already waiting or uploading is not
 * added twice, and a removed task reports nothing. The manager listener hears when a run of
 * uploads begins and when the queue is empty again.
 */
public class TaskQueueManager {

    /**
     * Error code of an image with no readable local file.
     */
    public static final int ERROR_FILE_NOT_FOUND = 1;

    public interface OnTaskQueueManagerListener {
        void onBeginSubmit();

        void onTaskSubmitFinish();
    }

    public interface OnTaskQueueDoneListener {
        /**
         * @param url       the uploaded image's URL, null when the upload failed
         * @param errorCode 0 on success, else the upload's error code (-1: failed, may be retried)
         */
        void onDone(ImageUriEntity entity, String url, int errorCode);
    }

    private static class Task {
        final ImageUriEntity entity;
        final OnTaskQueueDoneListener listener;

        Task(ImageUriEntity entity, OnTaskQueueDoneListener listener) {
            this.entity = entity;
            this.listener = listener;
        }
    }

    private final OnTaskQueueManagerListener mListener;
    /**
     * Insertion-ordered, so the first key is always the oldest waiting task.
     */
    private final LinkedHashMap<String, Task> mWaiting = new LinkedHashMap<String, Task>();
    /**
     * True from the first addTask of a run until next() finds the queue empty; while it is set,
     * addTask only enqueues.
     */
    private boolean mBusy;
    private String mRunningKey;
    private AVFile mRunningFile;
    /**
     * Set by removeTask for the running key; the upload's callback then skips onDone.
     */
    private boolean mRunningRemoved;

    public TaskQueueManager(OnTaskQueueManagerListener listener) {
        mListener = listener;
    }

    /**
     * key must not be null, because equals is called on it. Adding a key that is already running
     * or waiting is ignored, so the first entity and listener are kept.
     */
    public void addTask(String key, ImageUriEntity entity, OnTaskQueueDoneListener listener) {
        if (key.equals(mRunningKey) || mWaiting.containsKey(key)) {
            return;
        }
        mWaiting.put(key, new Task(entity, listener));
        if (!mBusy) {
            mBusy = true;
            if (mListener != null) {
                mListener.onBeginSubmit();
            }
            next();
        }
    }

    /**
     * A waiting task just leaves the map. The running one is flagged so its result goes
     * unreported, and its upload is cancelled when saveImage returned one.
     */
    public void removeTask(String key) {
        mWaiting.remove(key);
        if (key.equals(mRunningKey)) {
            mRunningRemoved = true;
            if (mRunningFile != null) {
                mRunningFile.cancel();
            }
        }
    }

    private void next() {
        if (mWaiting.isEmpty()) {
            mBusy = false;
            if (mListener != null) {
                mListener.onTaskSubmitFinish();
            }
            return;
        }
        final String key = mWaiting.keySet().iterator().next();
        final Task task = mWaiting.remove(key);
        mRunningKey = key;
        mRunningRemoved = false;
        mRunningFile = Utility.Bitmaps.saveImage(MyApplication.appContext, task.entity.getLocalUrl(),
                new Utility.SaveImageCallback() {
                    @Override
                    public void done(String url, AVException e) {
                        // The flag is read before next() resets it for the following task.
                        // mRunningKey is cleared before onDone, so the listener may add the same
                        // key again to retry. mBusy is still true then, so the next() call below
                        // picks that task up.
                        boolean removed = mRunningRemoved;
                        mRunningKey = null;
                        mRunningFile = null;
                        if (!removed) {
                            task.listener.onDone(task.entity, url, e == null ? 0 : e.getCode());
                        }
                        next();
                    }
                }, null);
    }
}
