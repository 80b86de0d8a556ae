package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.request.AuthCodeRequest;
import com.jalsaria.mushpush.request.CodeLoginRequest;
import com.jalsaria.mushpush.request.OpusUploadRequest;
import com.jalsaria.mushpush.request.OpusVoiceUploadRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelectActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.MushServer;

/**
 * Base of the job tests: one backend stand-in on a free localhost port for the whole run (the app reads
 * its address once, from the mushpush.base_url property), the waits for its answers, which the
 * app's HTTP layer delivers on the main looper, and the steps the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static MushServer server;

    static {
        // Shared by all job test classes in the run.
        if (server == null) {
            server = new MushServer();
            String url = System.getProperty(MushServer.PROPERTY);
            // A property already set means the app has read that address, so the server must
            // listen on the same port again.
            if (url == null) {
                System.setProperty(MushServer.PROPERTY, server.start());
            } else {
                server.start(URI.create(url).getPort());
            }
        }
    }

    /** Screens a test opened, closed after it so that none stays subscribed to the app's events. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.close();
        }
        opened.clear();
    }

    /** The clock starts anew for each test, the app's tap guard doesn't. */
    @Before
    public void freshTaps() throws Exception {
        // A tap time left from an earlier test could lie ahead of the new clock, so every tap
        // would be dropped as a quick repeat.
        for (String name : new String[]{"lastClickTime", "lastIntervalTime"}) {
            Field field = ClickUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Answers arrive on the main looper, so it is idled before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one that holds on the last pass
            // still counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Real time passes so that requests on other threads can get their answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets answers already on their way arrive. */
    protected static void settle() {
        // 500 ms of real time, idling the looper all the while.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Taps a view as a user would, a second after the last tap (the app drops quicker repeats). */
    protected static void tap(View view) {
        // Moves the clock one second past the previous tap, so the app's tap guard lets this one
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and sets up the activity, kept to be closed after the test. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Lets the requests the screen sends on setup be answered before the test reads it.
        settle();
        return controller.get();
    }

    /** Takes a screen the test opened to the background and back, as the user coming back to it. */
    protected static void comeBack(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                // Pausing and resuming runs the screen's resume work, such as reloading.
                controller.pause().resume();
            }
        }
        settle();
    }

    /** Starts the app's activity that was asked for last, passing over intents to the system's screens. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents without a component, such as those for system screens, are passed over.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    /** Taps a button of the screen and starts the screen it opens. */
    protected static Activity go(Activity from, int button) throws Exception {
        return go(from.findViewById(button), from);
    }

    /** Taps the view and starts the screen it opens (not a permission request or an earlier screen). */
    protected static Activity go(View view, Activity from) throws Exception {
        // Drains both queues, so only what the tap opens is picked up by next.
        while (shadowOf(from).getNextStartedActivity() != null || shadowOf(from.getApplication()).getNextStartedActivity() != null) {
            // only what the tap opens counts
        }
        tap(view);
        return next(from);
    }

    /** Logs a user in by SMS code through the app's own requests, as the login screen does; returns the user id. */
    protected static String login(Activity activity, String phone) throws Exception {
        String[] answer = new String[1];
        new AuthCodeRequest(activity).getAuthCode(phone, callback(answer));
        waitFor(() -> answer[0] != null);
        // Reset so the second wait sees the login answer, not the code answer.
        answer[0] = null;
        // Uses the code the server last issued for this phone.
        new CodeLoginRequest(activity).getCodeLogin(phone, server.lastCode(phone), false, callback(answer));
        waitFor(() -> answer[0] != null);
        JSONObject data = new JSONObject(answer[0]).getJSONObject("data");
        // Sets what the login screen would set; user info is not loaded here (see signIn).
        MuchPushApp.muchPush.isUserLogin = true;
        BaseValue.getBaseValue().saveUserMessage(data.getString("token"), String.valueOf(data.getLong("id")));
        return String.valueOf(data.getLong("id"));
    }

    /** Logs in and loads the user's info, as the login screen does; returns the user id. */
    protected static String signIn(Activity activity, String phone) throws Exception {
        String id = login(activity, phone);
        // Cleared first, so the wait below is for this user's info, not the previous user's.
        MuchPushApp.muchPush.userInfo = null;
        MuchPushApp.muchPush.updateUserMessage();
        waitFor(() -> MuchPushApp.muchPush.userInfo != null);
        return id;
    }

    /** A callback that keeps the answer, or the error message behind "error:". */
    protected static BaseRequest.RequestCallback callback(String[] answer) {
        return new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String success) {
                answer[0] = success;
            }

            @Override
            public void onError(String error) {
                // The "error:" prefix is how ask tells failures from answers.
                answer[0] = "error:" + error;
            }
        };
    }

    /** The answer to a request sent through the app's own request class; fails on an error. */
    protected static String ask(Consumer<BaseRequest.RequestCallback> request) {
        String[] answer = new String[1];
        request.accept(callback(answer));
        waitFor(() -> answer[0] != null);
        assertFalse(answer[0], answer[0].startsWith("error:"));
        return answer[0];
    }

    /** The answer's data object (an empty one where it has none). */
    protected static JSONObject data(Consumer<BaseRequest.RequestCallback> request) throws Exception {
        JSONObject json = new JSONObject(ask(request));
        // A missing or null data field gives an empty object, not an exception.
        return json.isNull("data") ? new JSONObject() : json.getJSONObject("data");
    }

    /** The answer's data list. */
    protected static JSONArray dataList(Consumer<BaseRequest.RequestCallback> request) throws Exception {
        return new JSONObject(ask(request)).getJSONArray("data");
    }

    /** Uploads a picture for works through the app's own request; returns its key. */
    protected static String picture(Activity activity) throws Exception {
        File file = png(activity, "work.png", 64, 48);
        return data(c -> MuchPushApp.muchPush.getPicUploadTask(activity, file.getAbsolutePath(), 3, false, c)).getString("pictureKey");
    }

    /** A work of the logged-in user in the second category, made through the app's own requests; returns its id. */
    protected static String createWork(Activity on, String title, String content) throws Exception {
        String key = picture(on);
        // Index 1 is the second category in the server's list.
        String kind = dataList(c -> MuchPushApp.muchPush.getOpusMenuContent(on, false, c)).getJSONObject(1).getString("id");
        return data(c -> new OpusUploadRequest(on).getProductionUploadSubmit(title, key, content, kind, 1, false, c)).getString("id");
    }

    /** A reading of the work uploaded by the logged-in user, as the work's submit screen does. */
    protected static void addReading(Activity on, String opus, int seconds) throws Exception {
        File file = new File(on.getCacheDir(), "reading.aac");
        // The third byte is the seconds cast to a byte; the length in seconds is also sent as
        // text.
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) seconds});
        ask(c -> new OpusVoiceUploadRequest(on).getRecordUploadSubmit(opus, file.getPath(), String.valueOf(seconds), true, false, c));
    }

    /**
     * Answers the gallery picker that the activity started (the phone's gallery is a device) with a
     * cropped picture file written here.
     */
    protected static void pick(Activity activity, int requestCode) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        // nanoTime in the name keeps each pick in its own file.
        File file = png(activity, "picked_" + System.nanoTime() + ".png", 120, 90);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new PictureBean(file.getAbsolutePath(), true)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A plain blue picture in the activity's cache. */
    private static File png(Activity activity, String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The latest dialog of the type that is showing, or null. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // From the newest backwards, skipping dialogs already dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** Puts the text in the screen's input field. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the screen's text view. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the text view under the view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's row at the position, once laid out. */
    protected static View row(RecyclerView list, int position) {
        // The view holder is null until the row is laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a finger up (load more) or down (refresh) across the refresh layout. */
    protected static void pull(View layout, boolean up) {
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 60 px each: 600 px upward to load more, or downward to refresh.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + (up ? -60 : 60) * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + (up ? -600 : 600), 0));
        // Three seconds for the release animation and the load it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only views actually shown count; children are visited depth-first, in order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
