// Stand-in for LeanCloud's com.avos.avoscloud.AVFile: "uploading" keeps the file in the app's
// files dir (avoscloud/) with a record in the device-local Store, and its URL is that file's URI.
// A save cancelled before its callback has run is undone and reported as cancelled.
package com.avos.avoscloud;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AVFile {
    private final String name;
    private final File source;
    private String url;
    private volatile boolean canceled;

    private AVFile(String name, File source) {
        this.name = name;
        this.source = source;
    }

    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalPath) throws FileNotFoundException {
        File file = new File(absoluteLocalPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(absoluteLocalPath);
        }
        return new AVFile(name, file);
    }

    public String getUrl() {
        return url;
    }

    public void cancel() {
        canceled = true;
    }

    public void saveInBackground(final SaveCallback callback) {
        final AVObject record = new AVObject("_File");
        final File dir = new File(Store.context().getFilesDir(), "avoscloud");
        File stored = null;
        AVException error = null;
        try {
            Store.get().save(record);
            dir.mkdirs();
            stored = new File(dir, record.getObjectId() + "_" + new File(name).getName());
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(stored);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            record.put("name", name);
            record.put("url", Uri.fromFile(stored).toString());
            Store.get().save(record);
        } catch (IOException e) {
            error = new AVException(1, e.getMessage());
        }
        final File file = stored;
        final AVException failure = error;
        Store.post(new Runnable() {
            @Override
            public void run() {
                AVException e = failure;
                if (canceled) {
                    Store.get().delete(record.getObjectId());
                    if (file != null) {
                        file.delete();
                    }
                    e = new AVException(1, "Uploading file task is canceled.");
                } else if (e == null) {
                    url = (String) record.get("url");
                } else {
                    Store.get().delete(record.getObjectId());
                }
                callback.done(e);
            }
        });
    }
}
