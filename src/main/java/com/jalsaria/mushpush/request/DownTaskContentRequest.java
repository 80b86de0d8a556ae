/*
 * Downloads a file from a URL with OkGo into a given folder and reports each stage of the transfer
 * to a DownTaskChange listener. Unlike the other requests, it does not extend BaseRequest; it
 * calls OkGo directly. It turns the FileCallback start, progress, success and error events into
 * matching listener calls.
 */
package com.jalsaria.mushpush.request;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

/**
 * 下载任务
 */

public class DownTaskContentRequest {
    private Context context;

    public DownTaskContentRequest(Context context) {
        this.context = context;
    }

    public void downTaskStatus(String url, String folderName, String fileName, String type, DownTaskChange downTaskChange) {
        // The saved file name is fileName plus a dot plus type; for example, cover and jpg give
        // cover.jpg.
        OkGo.<File>get(url)
                .execute(new FileCallback(folderName, fileName + "." + type) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        downTaskChange.onDownTaskSuccess(response.body());
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The percentage uses integer math on the byte counts. For example, 512 of
                        // 2048 bytes gives 51200 / 2048 = 25. A total of zero or less reports 0,
                        // which also avoids dividing by zero.
                        downTaskChange.onDownTaskRunning(progress.totalSize > 0 ? (int) ((progress.currentSize * 100) / progress.totalSize) : 0);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Log.e("+++++++", "<<<<<<" + response.getException().toString());
                        // The listener receives the response body and the exception message, the
                        // same exception the line above logs.
                        downTaskChange.onDownTaskError(response.body(), response.getException().getMessage());
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        downTaskChange.onDownTaskStart();
                    }
                });
    }

    /**
     * Listener for one download: onDownTaskStart first, then percentage updates, then either
     * onDownTaskSuccess with the file or onDownTaskError with a message.
     */
    public interface DownTaskChange {
        void onDownTaskStart();

        void onDownTaskRunning(int data);

        void onDownTaskSuccess(File file);

        void onDownTaskError(File file, String error);
    }
}
