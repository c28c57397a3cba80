// Stand-in for Aliyun OSS Android SDK 1.x (not the real SDK): an "upload" copies the file to its local target on a background thread.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSFile {
    private final File target;
    private final String key;
    private String path;

    public OSSFile(File target, String key) {
        this.target = target;
        this.key = key;
    }

    public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
        if (!new File(path).isFile()) throw new FileNotFoundException(path);
        this.path = path;
    }

    /**
     * Empty in this stub, so no MD5 check is made; in the SDK this turns on an MD5 check of the
     * uploaded data.
     */
    public void enableUploadCheckMd5sum() {
    }

    /**
     * No resumable upload here: it is the same one-pass copy as uploadInBackground.
     */
    public void ResumableUploadInBackground(SaveCallback callback) {
        uploadInBackground(callback);
    }

    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (path == null) throw new FileNotFoundException("no upload file");
                    target.getParentFile().mkdirs();
                    InputStream in = new FileInputStream(path);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    } finally {
                        in.close();
                        out.close();
                    }
                } catch (Exception e) {
                    callback.onFailure(key, new OSSException(e));
                    return;
                }
                callback.onSuccess(key);
            }
        }).start();
    }
}
