/*
 * Exercises read-aloud recordings: recording one from the reading feed and uploading it, listing a
 * work's readings with likes and playback, and refusing short recordings and logged-out readers.
 * record simulates recording: it presses the record button, writes known bytes to the file path
 * the window uses, and releases after advancing the main-looper clock, so the time advanced
 * becomes the reading's length. playing observes playback by reading MediaHelper's static player
 * through reflection and mapping its data source back to a string through the sources map. A
 * source must be registered with playable before it is played for playing to name it.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.request.*;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.UserOnlineContentActivity;
import com.jalsaria.mushpush.ui.view.ReadItemContentLayout;
import com.jalsaria.mushpush.ui.window.OpusVoiceContentWindow;
import com.jalsaria.mushpush.ui.window.OpusVoicingWindow;
import com.jalsaria.mushpush.utils.GsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class VoiceTest extends JobTest {
    private static final String AUTHOR = "13711000001", READER = "13711000002", FAN = "13711000003";
    /**
     * Maps each registered DataSource back to the path or URL it was built from, because the
     * shadow player reports only DataSource objects.
     */
    private final Map<DataSource, String> sources = new HashMap<>();

    @Test
    public void readerRecordsListensAndUploadsAReadingFromTheFeed() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        signIn(home, AUTHOR);
        String opus = createWork(home, "春晓录音", "春眠不觉晓，处处闻啼鸟。");
        signIn(home, READER);
        ReadItemContentLayout item = feedItem(home, "春晓录音");

        tap(item.findViewById(R.id.recordding));
        Dialog readings = shown(OpusVoiceContentWindow.class);
        tap(readings.findViewById(R.id.record_submit));
        OpusVoicingWindow recording = shown(OpusVoicingWindow.class);
        // Choosing to record replaces the readings list with the recording window.
        assertTrue(recording.isShowing() && !readings.isShowing());

        // The file the window names: the work's title and the reader's name in the external cache.
        String path = item.getContext().getExternalCacheDir() + "/春晓录音(" + MuchPushApp.muchPush.userInfo.getName() + ").aac";
        // Holding the button for 4000 ms is expected to be stored as a duration of 4.
        byte[] sound = record(recording, path, 4000);
        View listen = recording.findViewById(R.id.record_file);
        assertEquals(View.VISIBLE, listen.getVisibility());
        // The file is registered before the tap so the shadow player knows its length and playing
        // can name it.
        playable(path);
        tap(listen);
        assertEquals(path, playing());

        tap(recording.findViewById(R.id.record_submit));
        waitFor(() -> !recording.isShowing());
        assertEquals("语音上传成功,正在审核中", ShadowToast.getTextOfLatestToast());

        // Index 0 is the only reading here. Its audio is fetched back from the server and must
        // match the written bytes exactly.
        JSONObject held = dataList(c -> new OpusVoiceTableRequest(home).getProducRecordTable(opus, false, c)).getJSONObject(0);
        assertEquals(4, held.getInt("duration"));
        assertEquals("YES", held.getString("system"));
        assertEquals(MuchPushApp.muchPush.userInfo.getId(), held.getJSONObject("user").getLong("id"));
        try (InputStream in = new URL(held.getString("audioUrl")).openStream()) {
            assertArrayEquals(sound, in.readAllBytes());
        }
        tap(item.findViewById(R.id.recordding));
        // Reopening the list shows the new reading's length of 4s and a count of 1.
        waitFor(() -> texts(readings.getWindow().getDecorView()).contains("4s"));
        assertEquals("1", ((TextView) readings.findViewById(R.id.record_size)).getText().toString());
    }

    @Test
    public void readingsOfAWorkListTopLikeAndPlay() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        signIn(home, AUTHOR);
        String opus = createWork(home, "静夜思朗读", "床前明月光，疑是地上霜。");
        // The author adds a 7-second reading, then the fan adds a 9-second one. The table lists
        // newest first, so index 0 is the 9-second reading.
        addReading(home, opus, 7);
        signIn(home, FAN);
        addReading(home, opus, 9);
        JSONArray held = dataList(c -> new OpusVoiceTableRequest(home).getProducRecordTable(opus, false, c));
        String newer = held.getJSONObject(0).getString("audioUrl"), first = held.getJSONObject(1).getString("audioUrl");
        playable(newer);
        playable(first);
        signIn(home, READER);
        ReadItemContentLayout item = feedItem(home, "静夜思朗读");

        // The playback switch plays the work's top reading: the first one while none has likes.
        tap(item.findViewById(R.id.produc_record));
        // With no likes, the top reading is the older 7-second one.
        assertEquals(first, playing());

        tap(item.findViewById(R.id.recordding));
        Dialog readings = shown(OpusVoiceContentWindow.class);
        waitFor(() -> ((TextView) readings.findViewById(R.id.record_size)).getText().toString().equals("2"));
        RecyclerView rows = readings.findViewById(R.id.record_content);
        // Each row gives its length and then its like count, newest first.
        assertEquals(java.util.Arrays.asList("9s", "0", "7s", "0"), texts(rows));
        tap(rows.getChildAt(0).findViewById(R.id.record_star));
        // Liking row 0 raises its count to 1 and makes it the top reading, which both the table
        // and the top request confirm.
        waitFor(() -> texts(rows).get(1).equals("1"));
        JSONObject liked = dataList(c -> new OpusVoiceTableRequest(home).getProducRecordTable(opus, false, c)).getJSONObject(0);
        assertEquals("YES", liked.getString("liked"));
        assertEquals(newer, liked.getString("audioUrl"));
        JSONObject top = data(c -> new OpusVoiceTopRequest(home).getProducRecordTop(opus, false, c));
        assertEquals(newer, top.getString("audioUrl"));

        // Each row's play button plays that row's reading, regardless of which reading is top.
        tap(rows.getChildAt(1).findViewById(R.id.record_player));
        assertEquals(first, playing());
        tap(rows.getChildAt(0).findViewById(R.id.record_player));
        assertEquals(newer, playing());

        // The page bound to a work without readings (as the feed does with a reused page) plays none.
        readings.dismiss();
        String silent = createWork(home, "无声之作", "此处无声。");
        // The page is rebound by fetching the silent work's item content and converting it to
        // OpusBean, and then its top reading is reloaded.
        item.setProductionItem(GsonUtils.gsonToBean(data(c -> new OpusItemContentRequest(home).getProductionItemContent(silent, false, c)).toString(), OpusBean.class));
        item.initRecordTopContent();
        settle();
        tap(item.findViewById(R.id.produc_record));
        tap(item.findViewById(R.id.produc_record));
        assertEquals("正在更新语音信息", ShadowToast.getTextOfLatestToast());
        // After the two taps the update toast shows and the player is not in the STARTED state.
        assertNull(playing());
    }

    @Test
    public void shortRecordingsAreRefusedAndLoggedOutReadersAreSentToLogIn() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        signIn(home, AUTHOR);
        String opus = createWork(home, "登鹳雀楼朗读", "白日依山尽，黄河入海流。");
        signIn(home, READER);
        ReadItemContentLayout item = feedItem(home, "登鹳雀楼朗读");
        tap(item.findViewById(R.id.recordding));
        tap(shown(OpusVoiceContentWindow.class).findViewById(R.id.record_submit));
        OpusVoicingWindow recording = shown(OpusVoicingWindow.class);
        String path = item.getContext().getExternalCacheDir() + "/登鹳雀楼朗读(" + MuchPushApp.muchPush.userInfo.getName() + ").aac";
        // 2999 ms, one millisecond under three seconds, is refused with a toast. The window stays
        // open and nothing reaches the server.
        record(recording, path, 2999);
        tap(recording.findViewById(R.id.record_submit));
        settle();
        assertEquals("说话时长太短,不能发布,请重新长按录制", ShadowToast.getTextOfLatestToast());
        assertTrue(recording.isShowing());
        assertEquals(0, dataList(c -> new OpusVoiceTableRequest(home).getProducRecordTable(opus, false, c)).length());
        // Cancelling warns once, then closes.
        tap(recording.findViewById(R.id.record_cancel));
        // The first cancel only warns, so the window stays open.
        assertTrue(recording.isShowing());
        tap(recording.findViewById(R.id.record_cancel));
        assertFalse(recording.isShowing());

        // Logged out (as the app does when its login expires), "read aloud" asks to log in.
        BaseValue.getBaseValue().clearUserToken();
        MuchPushApp.muchPush.isUserLogin = false;
        // Queued intents are cleared so that the next one read is the one this tap starts.
        shadowOf(home.getApplication()).clearNextStartedActivities();
        tap(item.findViewById(R.id.recordding));
        tap(shown(OpusVoiceContentWindow.class).findViewById(R.id.record_submit));
        // The recording window is not shown again for a logged-out reader.
        assertFalse(recording.isShowing());
        assertEquals(UserOnlineContentActivity.class.getName(),
                shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Holds the record button for the given time. */
    private static byte[] record(OpusVoicingWindow window, String path, long millis) throws Exception {
        // Permission is granted on every call so the press starts recording instead of asking for
        // it.
        shadowOf(MuchPushApp.muchPush).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View button = window.findViewById(R.id.recordding_btn);
        // The down event carries time 0 and the up event carries the clock after the advance, so
        // the press spans millis.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's MediaRecorder writes no audio: the device's microphone is played here.
        byte[] sound = "ADTS".repeat(1000).getBytes();
        Files.write(new File(path).toPath(), sound);
        // The clock advance is the time held: 4000 ms for an accepted reading and 2999 ms for a
        // refused one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return sound;
    }

    /** The sound is a minute long for the platform's player. */
    private void playable(String source) {
        sources.put(DataSource.toDataSource(source), source);
        // The second MediaInfo argument, 0, is the preparation delay, so the source prepares
        // without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The source the app's one player is playing, or null. */
    private String playing() throws Exception {
        Field field = MediaHelper.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) field.get(null));
        // Any state other than STARTED, paused included, reports null.
        return player.getState() == ShadowMediaPlayer.State.STARTED ? sources.get(player.getDataSource()) : null;
    }

    /** Opens the reading feed from home and returns its page, the newest work's. */
    private static ReadItemContentLayout feedItem(MainActivity home, String title) throws Exception {
        tap(home.findViewById(R.id.read_start));
        Activity feed = next(home);
        // The wait covers both the page appearing and the page showing the title, since the feed
        // loads after it opens.
        waitFor(() -> feed.findViewById(R.id.read_item_page) != null && texts(feed.findViewById(R.id.read_item_page)).contains(title));
        return feed.findViewById(R.id.read_item_page);
    }
}
