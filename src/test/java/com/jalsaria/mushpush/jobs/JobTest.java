package com.jalsaria.mushpush.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.request.AuthCodeRequest;
import com.jalsaria.mushpush.request.CodeLoginRequest;

import com.jalsaria.mushpush.utils.ClickUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.MushServer;

/**
 * Base of the job tests: one backend stand-in on a free localhost port for the whole run (the app reads
 * its address once, from the mushpush.base_url property), and the waits for its answers, which the
 * app's HTTP layer delivers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static MushServer server;

    static {
        if (server == null) {
            server = new MushServer();
            String url = System.getProperty(MushServer.PROPERTY);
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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets answers already on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Taps a view as a user would, a second after the last tap (the app drops quicker repeats). */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Starts the app's activity that was asked for last, passing over intents to the system's screens. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    /** Logs a user in by SMS code through the app's own requests, as the login screen does; returns the user id. */
    protected static String login(Activity activity, String phone) throws Exception {
        String[] answer = new String[1];
        new AuthCodeRequest(activity).getAuthCode(phone, callback(answer));
        waitFor(() -> answer[0] != null);
        answer[0] = null;
        new CodeLoginRequest(activity).getCodeLogin(phone, server.lastCode(phone), false, callback(answer));
        waitFor(() -> answer[0] != null);
        JSONObject data = new JSONObject(answer[0]).getJSONObject("data");
        MuchPushApp.muchPush.isUserLogin = true;
        BaseValue.getBaseValue().saveUserMessage(data.getString("token"), String.valueOf(data.getLong("id")));
        return String.valueOf(data.getLong("id"));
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
                answer[0] = "error:" + error;
            }
        };
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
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
