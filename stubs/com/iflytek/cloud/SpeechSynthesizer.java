/*
 * Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud), written for this project from
 * its caller (utils/SpeechSynthesizerUtil.java); no speech service is reached. The "speech" is a
 * real WAV file (PCM 16 kHz, mono, 16 bit): one 150 ms tone and 50 ms of silence per character of
 * the text at the default "speed" 50 (faster speeds shorten it), at the "volume" set.
 * createSynthesizer reports ErrorCode.SUCCESS to its InitListener; synthesizeToUri writes the file
 * on a worker thread, reporting onBufferProgress as each character is written, then
 * onCompleted(null); startSpeaking also plays it, keeping the file at the "tts_audio_path" parameter
 * when set. Every listener call is made on the main thread; stopSpeaking drops the running job, and
 * a destroyed synthesizer takes no more work.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

public class SpeechSynthesizer {

    private static final int SAMPLE_RATE = 16000;
    /** MSC's code for a file that can't be written. */
    private static final int ERROR_FILE_ACCESS = 20021;
    private static final int ERROR_PLAY = 20020;
    /** Returned for work given to a destroyed synthesizer. */
    private static final int ERROR_DESTROYED = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    /** Raised by every new job and by stopSpeaking: a job whose number is old reports nothing. */
    private volatile int session;
    private boolean busy;
    private boolean destroyed;
    private MediaPlayer player;
    private SynthesizerListener playerListener;

    private SpeechSynthesizer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer(context);
        if (listener != null) {
            MAIN.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return synthesizer;
    }

    /** Stores a parameter; "params" with null clears them all, any other key with null removes it. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public boolean isSpeaking() {
        return busy;
    }

    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        if (destroyed) {
            return ERROR_DESTROYED;
        }
        start(text, new File(uri), false, listener);
        return ErrorCode.SUCCESS;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (destroyed) {
            return ERROR_DESTROYED;
        }
        String path = params.get("tts_audio_path");
        start(text, path != null ? new File(path) : new File(context.getCacheDir(), "tts_speaking.wav"), true, listener);
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        session++;
        busy = false;
        releasePlayer();
    }

    public void pauseSpeaking() {
        if (player != null && player.isPlaying()) {
            player.pause();
            if (playerListener != null) {
                playerListener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (player != null && !player.isPlaying()) {
            player.start();
            if (playerListener != null) {
                playerListener.onSpeakResumed();
            }
        }
    }

    public boolean destroy() {
        destroyed = true;
        stopSpeaking();
        return true;
    }

    private void start(String text, File file, boolean play, SynthesizerListener listener) {
        stopSpeaking();
        final int job = session;
        final String words = text == null ? "" : text;
        // MSC takes speed 0 to 100; here 0 is raised to 1, because writeWav divides by speed. An
        // unparsable value gives 50.
        final int speed = intParam("speed", 50, 1, 100);
        final int volume = intParam("volume", 50, 0, 100);
        busy = true;
        new Thread(() -> {
            try {
                writeWav(file, words, speed, volume, percent -> MAIN.post(() -> {
                    if (job == session) {
                        listener.onBufferProgress(percent, 0, words.length(), null);
                    }
                }));
            } catch (IOException e) {
                MAIN.post(() -> {
                    if (job == session) {
                        busy = false;
                        listener.onCompleted(new SpeechError(ERROR_FILE_ACCESS, "cannot write " + file + ": " + e.getMessage()));
                    }
                });
                return;
            }
            MAIN.post(() -> {
                if (job != session) {
                    return;
                }
                if (play) {
                    play(file, words, listener);
                } else {
                    busy = false;
                    listener.onCompleted(null);
                }
            });
        }, "tts-stand-in").start();
    }

    private void play(File file, String words, SynthesizerListener listener) {
        try {
            player = new MediaPlayer();
            playerListener = listener;
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(mp -> {
                busy = false;
                releasePlayer();
                // onSpeakProgress fires only here, once, at 100 after playback ends. MSC reports
                // it repeatedly as playback advances.
                listener.onSpeakProgress(100, 0, words.length());
                listener.onCompleted(null);
            });
            player.prepare();
            player.start();
            listener.onSpeakBegin();
        } catch (Exception e) {
            busy = false;
            releasePlayer();
            listener.onCompleted(new SpeechError(ERROR_PLAY, "cannot play " + file + ": " + e.getMessage()));
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        playerListener = null;
    }

    private int intParam(String key, int fallback, int min, int max) {
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(params.get(key))));
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Writes the WAV: per character, at speed 50, a 150 ms tone and 50 ms of silence; tells the percent written. */
    private static void writeWav(File file, String text, int speed, int volume, IntConsumer progress) throws IOException {
        int characters = Math.max(1, text.codePointCount(0, text.length()));
        // At speed 50 this is 16000 / 5 * 50 / 50 = 3200 samples (200 ms), 2400 of them tone. At
        // speed 100 it is half that.
        int samplesPerCharacter = SAMPLE_RATE / 5 * 50 / speed;
        int toneSamples = samplesPerCharacter * 3 / 4;
        int dataBytes = characters * samplesPerCharacter * 2;
        double amplitude = Short.MAX_VALUE * 0.3 * volume / 100.0;

        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + dataBytes)
                    .put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '})
                    .putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                    .put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataBytes);
            out.write(header.array());
            byte[] sample = new byte[2];
            for (int c = 0; c < characters; c++) {
                for (int i = 0; i < samplesPerCharacter; i++) {
                    short value = i < toneSamples
                            ? (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE))
                            : 0;
                    sample[0] = (byte) value;
                    sample[1] = (byte) (value >> 8);
                    out.write(sample);
                }
                out.flush();
                progress.accept((c + 1) * 100 / characters);
            }
        }
    }
}
