/*
 * Robolectric tests of writing a work: submitting with a phone picture and a recorded reading, or
 * with a library picture and a synthesised reading; the order in which the submit button refuses
 * incomplete input; editing and deleting from the profile page; and the speech-synthesis helper's
 * callbacks and files. A `@Before` hook makes Robolectric's media player report lengths for the
 * WAV files in the external cache. `saved` reads a work back from the server by title and checks
 * its picture flag and its single reading's `system` flag and `duration`. The screens and the
 * server checks share the logged-in session that `home` opens.
 */
package com.jalsaria.mushpush.jobs;

import static com.jalsaria.mushpush.jobs.MineTest.grid;
import static com.jalsaria.mushpush.jobs.MineTest.home;
import static com.jalsaria.mushpush.jobs.MineTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.request.OpusItemContentRequest;
import com.jalsaria.mushpush.request.OpusUploadRequest;
import com.jalsaria.mushpush.request.OpusUserPageRequest;
import com.jalsaria.mushpush.request.OpusVoiceTableRequest;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.OpusItemUpdateActivity;
import com.jalsaria.mushpush.ui.activity.OpusSubmitPageActivity;
import com.jalsaria.mushpush.ui.activity.PictureOnlineContentActivity;
import com.jalsaria.mushpush.ui.window.OpusItemDelWrongWindow;
import com.jalsaria.mushpush.ui.window.OpusPictureCheckWindow;
import com.jalsaria.mushpush.utils.SpeechSynthesizerUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpusSubmitTest extends JobTest {

    /** The platform's player reads the length of the readings the app synthesises (WAV: 16 kHz, 16 bit, mono). */
    @Before
    public void wavLengths() {
        Context app = RuntimeEnvironment.getApplication();
        // The provider is asked for each data source the player opens. Only files in the external
        // cache match, by content Uri or by path; any other source gets null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (File file : app.getExternalCacheDir().listFiles()) {
                if (DataSource.toDataSource(app, Uri.fromFile(file)).equals(source) || DataSource.toDataSource(file.getPath()).equals(source)) {
                    // Length in milliseconds: 44 header bytes are dropped, and 16 kHz × 2 bytes is
                    // 32 bytes per ms. For example, a 96044-byte file gives (96044 − 44) / 32 =
                    // 3000 ms.
                    return new ShadowMediaPlayer.MediaInfo((int) ((file.length() - 44) / 32), 0);
                }
            }
            return null;
        });
    }

    @Test
    public void submitWithPhonePictureAndRecordedReadingShowsUnderOwnWorks() throws Exception {
        MainActivity home = home("13013131001");
        Activity submit = go(home, R.id.menu_submit);
        assertTrue(submit instanceof OpusSubmitPageActivity);
        ViewGroup types = submit.findViewById(R.id.opus_type_layout);
        // The type buttons' labels in order. Tapping the second one is later checked to save the
        // third entry of the read menu types as the work's category.
        assertEquals(Arrays.asList("诗歌", "散文", "故事"), texts(types));
        tap(types.getChildAt(1));
        write(submit, "春夜", "好雨知时节");
        tap(submit.findViewById(R.id.opus_img_add));
        tap(shown(OpusPictureCheckWindow.class).findViewById(R.id.local_check));
        pick(submit, 21);
        // The chosen picture's preview becomes visible once the picker result is delivered.
        assertEquals(View.VISIBLE, submit.findViewById(R.id.opus_img_show).getVisibility());

        // A press the screen takes back (a cancelled gesture) stops the recorder as a release does.
        View record = submit.findViewById(R.id.voice_start);
        // `ACTION_CANCEL` comes after two seconds of looper time. It must end the recording with
        // the same toast as a release.
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals("作品录音已完成", ShadowToast.getTextOfLatestToast());

        // Hold the record button for three seconds.
        t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // `idleFor` moves the main looper's clock three seconds on, so the recorder counts a
        // three-second hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("作品录音已完成", ShadowToast.getTextOfLatestToast());
        // The recorder's output path is shown on screen, and it is read back from there.
        String voice = text(submit, R.id.voice_file_path);
        // The microphone is a device: the sound it took down is written here, at the recorder's file.
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // The file gets content, so the upload has a non-empty file to send.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01, 0x7F, (byte) 0xFC});
        }

        tap(submit.findViewById(R.id.opus_submit));
        waitFor(() -> "作品上传成功,正在审核中".equals(ShadowToast.getTextOfLatestToast()));
        // A successful upload finishes the submit page.
        assertTrue(submit.isFinishing());

        // Phone picture and recorded reading give `NO` for both flags. The duration of 3 matches
        // the three-second hold, not the earlier two-second press.
        JSONObject work = saved(home, "春夜", "NO", "NO", 3);
        assertEquals(DataConfig.getDataConfig().getReadMenuType().get(2).getId(), work.getLong("classificationId"));
        assertEquals("OPUS", work.getJSONObject("opusPicture").getString("type"));
        RecyclerView works = grid(go(home, R.id.user_log), 0);
        waitFor(() -> works.getAdapter().getItemCount() == 1);
        assertEquals("春夜", title(works, 0));
    }

    @Test
    public void submitWithLibraryPictureAndSynthesisedReading() throws Exception {
        MainActivity home = home("13013131002");
        Activity submit = go(home, R.id.menu_submit);
        write(submit, "秋思", "枯藤老树昏鸦");
        // The phone's picker, opened and left, changes nothing.
        tap(submit.findViewById(R.id.opus_img_add));
        tap(shown(OpusPictureCheckWindow.class).findViewById(R.id.local_check));
        // The picker's pending request is answered with a cancel and no data, as if the user
        // backed out.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        tap(submit.findViewById(R.id.opus_img_add));
        tap(shown(OpusPictureCheckWindow.class).findViewById(R.id.online_check));
        Activity library = next(submit);
        assertTrue(library instanceof PictureOnlineContentActivity);
        ViewGroup genres = library.findViewById(R.id.picture_menu_layout);
        // The library's genres load asynchronously. Tapping the second genre lists three pictures.
        waitFor(() -> texts(genres).equals(Arrays.asList("风景", "花草", "天空")));
        tap(genres.getChildAt(1));
        RecyclerView pictures = library.findViewById(R.id.picture_check_scroll);
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        tap(pictures.getChildAt(1));
        // Confirming a picture finishes the library, and the submit page then shows it.
        tap(library.findViewById(R.id.picture_check_submit));
        assertTrue(library.isFinishing());
        assertEquals(View.VISIBLE, submit.findViewById(R.id.opus_img_show).getVisibility());

        synthesise(submit);
        tap(submit.findViewById(R.id.opus_submit));
        waitFor(submit::isFinishing);
        // A library picture is saved with type `SYSTEM` and `sysPicture` `YES`, and the
        // synthesised reading is saved as `system` `YES`.
        assertEquals("SYSTEM", saved(home, "秋思", "YES", "YES", 2).getJSONObject("opusPicture").getString("type"));
    }

    @Test
    public void submitRefusesMissingPictureTitleOrTextAndMakesADefaultReadingFirst() throws Exception {
        MainActivity home = home("13013131003");
        Activity submit = go(home, R.id.menu_submit);
        View send = submit.findViewById(R.id.opus_submit);
        tap(send);
        // The picture is checked first, before the title or text.
        assertEquals("请选择作品图片", ShadowToast.getTextOfLatestToast());
        tap(submit.findViewById(R.id.opus_img_add));
        tap(shown(OpusPictureCheckWindow.class).findViewById(R.id.local_check));
        pick(submit, 21);
        ((EditText) submit.findViewById(R.id.opus_title)).setText("草稿");
        ((EditText) submit.findViewById(R.id.opus_title)).setText("");
        tap(send);
        assertEquals("请输入作品标题", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.opus_title)).setText("无声");
        tap(send);
        assertEquals("请输入作品内容", ShadowToast.getTextOfLatestToast());

        // With everything but a reading, the first press only makes the default reading.
        ((EditText) submit.findViewById(R.id.opus_content)).setText("静");
        tap(send);
        // With everything but a reading, the first press only starts the default synthesis and
        // disables the button.
        assertEquals("正在生成默认的合成声音,请稍后在上传", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isEnabled());
        // The button comes back once the default WAV file's path is set.
        waitFor(() -> send.isEnabled() && text(submit, R.id.voice_file_path).endsWith(".wav"));
        // Nothing was uploaded by that press: the user's own works are still empty.
        assertEquals(0, dataList(c -> new OpusUserPageRequest(home).getUserProductionPageContent(
                String.valueOf(MuchPushApp.muchPush.userInfo.getId()), "", 0, false, c)).length());
    }

    @Test
    public void editOneWorkRemakingItsReadingAndDeleteAnotherFromMinePage() throws Exception {
        MainActivity home = home("13013131004");
        String key = MuchPushApp.muchPush.userInfo.getAvatar().getPictureKey();
        String cls = String.valueOf(DataConfig.getDataConfig().getReadMenuType().get(1).getId());
        for (String name : new String[]{"旧题", "另一首"}) {
            // Two works are made directly through the request. Newest first, `旧题` lands at
            // position 1.
            ask(c -> new OpusUploadRequest(home).getProductionUploadSubmit(name, key, "旧文", cls, 1, false, c));
        }
        Activity mine = go(home, R.id.user_log);
        RecyclerView works = grid(mine, 0);
        waitFor(() -> works.getAdapter().getItemCount() == 2);
        assertEquals("旧题", title(works, 1));

        tap(works.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.produc_update));
        Activity edit = next(mine);
        assertTrue(edit instanceof OpusItemUpdateActivity);
        // The edit page fills its fields asynchronously from the server.
        waitFor(() -> text(edit, R.id.opus_title).equals("旧题"));
        assertEquals("旧文", text(edit, R.id.opus_content));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.opus_img_show).getVisibility());
        // A cleared title or text is refused, not replaced by the old one.
        write(edit, "", "旧文");
        tap(edit.findViewById(R.id.opus_submit));
        assertEquals("请输入作品标题", ShadowToast.getTextOfLatestToast());
        write(edit, "新题", "");
        tap(edit.findViewById(R.id.opus_submit));
        assertEquals("请输入作品内容", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.opus_content)).setText("旧文");
        synthesise(edit);
        tap(edit.findViewById(R.id.opus_submit));
        waitFor(edit::isFinishing);
        // `null` skips the picture check. The new reading is synthesised, so `system` is `YES`.
        saved(home, "新题", null, "YES", 1);
        // The mine page's grid follows the edit without a refresh.
        waitFor(() -> "新题".equals(title(works, 1)));

        // Position 0 is `另一首`, the newer work, and the delete window names it before the delete is
        // confirmed.
        tap(works.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.produc_del));
        OpusItemDelWrongWindow window = shown(OpusItemDelWrongWindow.class);
        assertTrue(texts(window.getWindow().getDecorView()).contains("另一首"));
        // The id is read from the adapter before the confirm, while the row still exists.
        String gone = String.valueOf(((com.jalsaria.mushpush.adapter.OpusUserContentAdapter) works.getAdapter()).getItem(0).getId());
        tap(window.findViewById(R.id.submit_btn));
        waitFor(() -> works.getAdapter().getItemCount() == 1 && !window.isShowing());
        assertEquals("新题", title(works, 0));
        // A deleted work's detail request returns an empty data object.
        assertTrue(data(c -> new OpusItemContentRequest(home).getProductionItemContent(gone, false, c)).length() == 0);
    }

    @Test
    public void synthesisIsToldOnceItsFileIsWholeSpokenReadingIsKeptAndReleaseStartsAnew() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each callback is stored as path plus file length at that moment. Comparing this with the
        // length after `settle` shows whether the file was complete when the success was reported.
        List<String> told = new ArrayList<>();
        SpeechSynthesizerUtil.SpeechVoiceChange change = new SpeechSynthesizerUtil.SpeechVoiceChange() {
            @Override
            public void onSuccess(String path) {
                told.add(path + ":" + new File(path).length());
            }

            @Override
            public void onFailed(String error) {
                told.add("failed " + error);
            }
        };
        SpeechSynthesizerUtil speech = SpeechSynthesizerUtil.getInstance();
        // The reading is written to the external cache as the given name plus `.wav`.
        speech.speak(app, "床前明月光", 1, "读者(1)", change);
        waitFor(() -> !told.isEmpty());
        settle();
        File file = new File(app.getExternalCacheDir(), "读者(1).wav");
        // Exactly one callback, and the length it saw equals the final length.
        assertEquals(Arrays.asList(file.getPath() + ":" + file.length()), told);

        // Spoken aloud, the reading is kept at the same place.
        told.clear();
        // The extra `true` has the reading spoken aloud. Each poll advances the looper 200 ms, so
        // playback can proceed before success is reported.
        speech.speak(app, "疑是地上霜", 1, "读者(2)", true, change);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !told.isEmpty();
        });
        File spoken = new File(app.getExternalCacheDir(), "读者(2).wav");
        assertEquals(Arrays.asList(spoken.getPath() + ":" + spoken.length()), told);
        // More than 44 bytes, so the file holds more than a WAV header.
        assertTrue(spoken.length() > 44);

        // Released, the next reading takes a new synthesizer.
        told.clear();
        speech.release();
        speech.speak(app, "举头望明月", 1, "读者(3)", change);
        waitFor(() -> !told.isEmpty());
        // After `release` the helper still produces a reading. The assertion message shows the
        // callback entry if this fails.
        assertTrue(told.get(0), told.get(0).startsWith(new File(app.getExternalCacheDir(), "读者(3).wav").getPath()));
    }

    private static void write(Activity screen, String title, String content) {
        ((EditText) screen.findViewById(R.id.opus_title)).setText(title);
        ((EditText) screen.findViewById(R.id.opus_content)).setText(content);
    }

    /** Synthesises the text's reading with the second voice of the table. */
    private static void synthesise(Activity screen) {
        // The second voice tab shows the synthesis table, and the second voice in it is tapped.
        tap(screen.findViewById(R.id.voice_menu02));
        RecyclerView voices = screen.findViewById(R.id.synthesize_table);
        tap(voices.getChildAt(1));
        waitFor(() -> "语音合成成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(screen, R.id.voice_file_path).endsWith(".wav"));
    }

    /** The user's work of that title as the server keeps it, checked with its one reading. */
    private static JSONObject saved(Activity home, String title, String sysPicture, String system, int duration) throws Exception {
        // The user's first page of own works, searched by title. If titles repeat, the last match
        // wins.
        JSONArray own = dataList(c -> new OpusUserPageRequest(home).getUserProductionPageContent(
                String.valueOf(MuchPushApp.muchPush.userInfo.getId()), "", 0, false, c));
        String found = null;
        for (int i = 0; i < own.length(); i++) {
            if (own.getJSONObject(i).getString("opusTitle").equals(title)) {
                found = String.valueOf(own.getJSONObject(i).getLong("id"));
            }
        }
        // Copied into an effectively final local so the lambdas below can use it.
        String opus = found;
        JSONObject work = data(c -> new OpusItemContentRequest(home).getProductionItemContent(opus, false, c));
        assertEquals(title, work.getString("opusTitle"));
        if (sysPicture != null) {
            assertEquals(sysPicture, work.getString("sysPicture"));
        }
        JSONArray readings = dataList(c -> new OpusVoiceTableRequest(home).getProducRecordTable(opus, false, c));
        // Exactly one reading per work. Its `system` flag tells a synthesised reading from a
        // recorded one.
        assertEquals(1, readings.length());
        assertEquals(system, readings.getJSONObject(0).getString("system"));
        assertEquals(duration, readings.getJSONObject(0).getInt("duration"));
        return work;
    }
}
