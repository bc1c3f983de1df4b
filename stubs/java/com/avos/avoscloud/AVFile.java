// Stand-in for LeanCloud's com.avos.avoscloud.AVFile: uploads the file's bytes to LeanCloud's
// storage (the stand-in server, see Store), and its URL is the one at which the service serves
// them. A save cancelled before its callback has run is undone and reported as cancelled.
package com.avos.avoscloud;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLEncoder;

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

    /**
     * Unlike the SDK, which uploads in the background, this stub reads and uploads the file on the
     * caller's thread; only the callback is posted.
     */
    public void saveInBackground(final SaveCallback callback) {
        JSONObject stored = null;
        AVException error = null;
        try {
            byte[] bytes = new byte[(int) source.length()];
            RandomAccessFile in = new RandomAccessFile(source, "r");
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            stored = Store.call("POST", "files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"),
                    "application/octet-stream", bytes);
        } catch (IOException | RuntimeException e) {
            error = new AVException(1, e.getMessage());
        }
        final JSONObject file = stored;
        final AVException failure = error;
        Store.post(new Runnable() {
            @Override
            public void run() {
                AVException e = failure;
                if (canceled) {
                    if (file != null) {
                        Store.call("DELETE", "files/" + file.optString("objectId"), null, null);
                    }
                    e = new AVException(1, "Uploading file task is canceled.");
                } else if (e == null) {
                    url = file.optString("url");
                }
                callback.done(e);
            }
        });
    }
}
