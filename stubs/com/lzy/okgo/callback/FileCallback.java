/*
 * Replacement for OkGo 3's FileCallback, written for this project from its callers: saves the
 * answer's body to destFileDir/destFileName (the folder is made if missing), posting
 * downloadProgress to the main thread as the bytes arrive; onSuccess gets the saved File.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        // An empty or null destFileDir or destFileName is used as given in this stub, unlike OkGo,
        // which falls back to a default download folder and a name taken from the response.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + destFileDir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long current = 0;
        long lastPost = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 100) {
                    lastPost = now;
                    postProgress(total, current);
                }
            }
        }
        postProgress(total > 0 ? total : current, current);
        return file;
    }

    private void postProgress(long total, long current) {
        final Progress progress = new Progress();
        progress.totalSize = total;
        progress.currentSize = current;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
    }
}
