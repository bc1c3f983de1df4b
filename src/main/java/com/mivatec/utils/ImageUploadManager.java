/*
 * Collects upload jobs, each holding a local file path, in an unbounded FIFO queue where offerWork
 * appends without blocking.
 */
package com.mivatec.utils;

import java.util.concurrent.LinkedBlockingQueue;

public class ImageUploadManager {

    private LinkedBlockingQueue mQueue = new LinkedBlockingQueue();

    public void offerWork(WorkInfo info) {
        mQueue.offer(info);
    }

    public void startWork() {
        if (mQueue.size() > 0) {

        }
    }

    public static class WorkInfo {
        String localPath;

    }
}
