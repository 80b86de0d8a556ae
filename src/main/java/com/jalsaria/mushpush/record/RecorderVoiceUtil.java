package com.jalsaria.mushpush.record;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

/**
 * Records the microphone to an AAC file at the given path, one recording at a time. The listener
 * hears onStart, then onSuccess with the length in milliseconds when stopped, onReachMax instead
 * when the cap is hit, onCancel when stopped too soon for a recording to exist, or onError.
 */
public class RecorderVoiceUtil {
    private static MediaRecorder mediaRecorder;
    private static String filePath;
    private static long startTime;
    private static OnRecorderListener onRecorderListener;

    public static void startRecorder(String path, int maxDuration, OnRecorderListener listener) {
        // Any running recording ends first, and its own listener hears onSuccess or onCancel
        // before this one begins.
        stopRecorder();
        filePath = path;
        onRecorderListener = listener;
        File parent = new File(path).getParentFile();
        // The folder of the output file must exist before the recorder writes to it.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The order matters. MediaRecorder needs the source, then the output format, then the
            // encoder, all before prepare.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(path);
            // In milliseconds. Zero or less means no cap.
            mediaRecorder.setMaxDuration(maxDuration);
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Checking the recorder ignores a late event from one that has already been
                    // replaced.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mr == mediaRecorder) {
                        OnRecorderListener reachListener = onRecorderListener;
                        // Released before the callback, so the listener may start a new recording
                        // from it. A later stopRecorder then does nothing for this one, and
                        // onSuccess never follows.
                        release(true);
                        // Reports the cap as the length, not a measured time.
                        reachListener.onReachMax(path, maxDuration);
                    }
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e("+++++", "recorder_error=" + e.toString());
            // Recording never started, so the recorder is freed without stop. onStart is not
            // called in this case.
            release(false);
            listener.onError();
            return;
        }
        // Taken after start, so preparing is not counted. elapsedRealtime does not move when the
        // wall clock is changed.
        startTime = SystemClock.elapsedRealtime();
        listener.onStart();
    }

    /**
     * Does nothing when no recording runs.
     */
    public static void stopRecorder() {
        if (mediaRecorder == null) {
            return;
        }
        OnRecorderListener listener = onRecorderListener;
        String path = filePath;
        // Measured before stopping. Example: a start at 10000 ms and a stop at 13500 ms gives
        // 3500.
        long duration = SystemClock.elapsedRealtime() - startTime;
        if (release(true)) {
            listener.onSuccess(path, duration);
        } else {
            // Stopped before any sound was written: the file is of no use.
            new File(path).delete();
            listener.onCancel();
        }
    }

    /**
     * Stops (when asked) and frees the recorder; false when stopping failed.
     */
    private static boolean release(boolean isStop) {
        boolean isStopped = false;
        try {
            if (isStop) {
                // stop throws a RuntimeException when no valid data was recorded, for example
                // right after start. That is the onCancel case.
                mediaRecorder.stop();
                isStopped = true;
            }
        } catch (RuntimeException e) {
            Log.e("+++++", "recorder_stop_error=" + e.toString());
        }
        // Freed whether or not stop worked, so a failed stop leaves no recorder behind.
        mediaRecorder.release();
        // Null means no recording runs, which stopRecorder checks.
        mediaRecorder = null;
        return isStopped;
    }

    public interface OnRecorderListener {
        void onStart();

        void onSuccess(String filePath, long duration);

        void onReachMax(String filePath, int duration);

        void onCancel();

        void onError();
    }
}
