/*
 * Plays one sound at a time through a single static MediaPlayer that playSound resets and reuses,
 * so a new sound stops the last one. Preparation runs asynchronously and the sound starts in
 * onPrepared, which checks isPause, so a pause made while preparing keeps it from starting until
 * resume.
 */
package com.jalsaria.mushpush.record;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * One player shared by the whole app: starting a sound stops the one before. Local files and
 * addresses are both played; the sound starts once it is prepared, unless paused meanwhile.
 */
public class MediaHelper {
    private static MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next reset or error; pause and resume test it because
     * the player may not be paused or started before it is prepared.
     */
    private static boolean isPrepared;
    public static boolean isPause;

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("+++++", "media_error=" + what + "," + extra);
                    isPrepared = false;
                    mp.reset();
                    // Returning true marks the error handled, so the completion listener is not
                    // called for it.
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    if (!isPause) {
                        mp.start();
                    }
                }
            });
        } else {
            // setDataSource is only allowed on an idle player; reset returns it there and stops
            // any sound still playing.
            mediaPlayer.reset();
        }
        isPrepared = false;
        isPause = false;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("+++++", "media_play_error=" + e.toString());
            mediaPlayer.reset();
        }
    }

    /**
     * Safe when nothing plays.
     */
    public static void pause() {
        isPause = true;
        if (mediaPlayer != null && isPrepared) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                Log.e("+++++", "media_pause_error=" + e.toString());
            }
        }
    }

    public static void resume() {
        if (mediaPlayer != null && isPause) {
            isPause = false;
            // When not yet prepared, clearing isPause is enough: onPrepared will then start the
            // sound.
            if (isPrepared) {
                try {
                    mediaPlayer.start();
                } catch (Exception e) {
                    Log.e("+++++", "media_resume_error=" + e.toString());
                }
            }
        }
    }
}
