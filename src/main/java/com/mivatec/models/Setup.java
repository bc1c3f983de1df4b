/*
 * Reads a single row from the Setup table, whose name comes from the class's simple name, and
 * exposes its message, version name, version code and download URL.
 */
package com.mivatec.models;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;

import java.util.List;

public class Setup extends BaseModel {

    public String getMessage() {
        return (String) getValue("message");
    }

    public String getVersionName() {
        return (String) getValue("versionname");
    }

    public int getVersionCode() {
        // versioncode must be present, since a missing value cannot be unboxed to int.
        return (Integer) getValue("versioncode");
    }

    public String getDownloadUrl() {
        return (String) getValue("url");
    }

    public static void checkSetup(final Callback callback) {
        AVQuery<AVObject> avQuery = AVQuery.getQuery("Setup");
        avQuery.findInBackground(new FindCallback<AVObject>() {

            @Override
            public void done(List<AVObject> avObjects, AVException avException) {
                // Prints the exception and the list to standard output before branching.
                System.out.println(String.format(" ==== %s   %s  ====", avException, avObjects));
                if (avException == null) {
                    // At most the first row is parsed, so the callback runs once, or never when
                    // the table is empty.
                    int size = Math.min(avObjects.size(), 1);
                    for (int i = 0; i < size; i++) {
                        AVObject avObject = avObjects.get(i);
                        Setup setup = new Setup();
                        setup.parse(avObject);
                        callback.onSuccess(setup);
                    }
                } else {
                    avException.printStackTrace();
                }
            }
        });

    }

    public interface Callback {
        void onSuccess(Setup event);
    }
}
