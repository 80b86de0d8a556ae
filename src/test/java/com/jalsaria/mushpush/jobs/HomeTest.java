/*
 * Checks the home screen against the shared server. A guest-book message sent between two users
 * must show as the unread badge. A raised server version must bring up the update window and
 * download the apk. Each menu button must start its screen both logged out and logged in. A
 * disconnected network must stop a request before it goes out, and an answer that isn't JSON must
 * reach the callback as an error. The one server field the tests change is put back in a finally
 * block.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.request.MineMessageSendRequest;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.MessagePageActivity;
import com.jalsaria.mushpush.ui.activity.MinePageContentActivity;
import com.jalsaria.mushpush.ui.activity.NetworkErrorContentActivity;
import com.jalsaria.mushpush.ui.activity.OpusSubmitPageActivity;
import com.jalsaria.mushpush.ui.activity.RankPageActivity;
import com.jalsaria.mushpush.ui.activity.ReadPageContentActivity;
import com.jalsaria.mushpush.ui.activity.SearchContentActivity;
import com.jalsaria.mushpush.ui.activity.UserOnlineContentActivity;
import com.jalsaria.mushpush.ui.window.AppVersionUpdateContentWindow;
import com.jalsaria.mushpush.utils.StringUtils;
import com.lzy.okgo.model.HttpParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.nio.file.Files;

/** The home screen: unread badge, version check and download, menu buttons; the offline screen (phones 1370909010x). */
public class HomeTest extends JobTest {

    /**
     * 0102 sends 0101 one message. 0101 then gets a fresh home screen, so the unread count is
     * fetched on start. With the server's own version, no update window appears.
     */
    @Test
    public void badgeCountsUnreadGuestBookMessages() throws Exception {
        MainActivity first = start(MainActivity.class, null);
        String reader = login(first, "13709090101");
        login(first, "13709090102");
        ask(c -> new MineMessageSendRequest(first).getMineMessageSend(reader, StringUtils.getString().setStringBase64("你好"), false, c));
        login(first, "13709090101");

        MainActivity home = start(MainActivity.class, null);
        TextView badge = home.findViewById(R.id.message_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertNull(shown(AppVersionUpdateContentWindow.class));
    }

    @Test
    public void newerVersionIsOfferedAndItsApkSavedAtTheInstallPath() throws Exception {
        // The server outlives each test, so the finally block restores its version number.
        // Otherwise later home screens would also offer an update.
        int own = server.versionNumber;
        server.versionNumber = own + 1;
        try {
            start(MainActivity.class, null);
            waitFor(() -> shown(AppVersionUpdateContentWindow.class) != null);
            Dialog window = shown(AppVersionUpdateContentWindow.class);
            assertEquals("(V" + server.versionName + ")", ((TextView) window.findViewById(R.id.app_version)).getText().toString());
            tap(window.findViewById(R.id.app_install));
            File apk = new File(DataConfig.getDataConfig().getAppInstallPath());
            // Waits for the full served length, so the byte comparison never runs on a partly
            // written file.
            waitFor(() -> apk.exists() && apk.length() == server.apk.length);
            assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
        } finally {
            server.versionNumber = own;
        }
    }

    @Test
    public void menuButtonsOpenTheirScreensAndThoseNeedingLoginAskForIt() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        int[] open = {R.id.read_start, R.id.menu_message, R.id.menu_rank, R.id.search_btn};
        Class<?>[] screens = {ReadPageContentActivity.class, MessagePageActivity.class, RankPageActivity.class, SearchContentActivity.class};
        for (int i = 0; i < open.length; i++) {
            tap(home.findViewById(open[i]));
            // started reads the application's queue first and then the activity's, since screens
            // may be started from either.
            assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
        }
        // Logged out, each of these four buttons starts the login screen.
        int[] needLogin = {R.id.user_log, R.id.menu_collect, R.id.menu_comment, R.id.menu_submit};
        for (int id : needLogin) {
            tap(home.findViewById(id));
            assertEquals(UserOnlineContentActivity.class.getName(), started(home).getComponent().getClassName());
        }

        login(home, "13709090103");
        MainActivity logged = start(MainActivity.class, null);
        // userInfo is loaded by the new home screen. The logged-in buttons are tapped only after
        // it arrives.
        waitFor(() -> MuchPushApp.muchPush.userInfo != null);
        Class<?>[] loggedScreens = {MinePageContentActivity.class, MinePageContentActivity.class, MinePageContentActivity.class, OpusSubmitPageActivity.class};
        for (int i = 0; i < needLogin.length; i++) {
            tap(logged.findViewById(needLogin[i]));
            Intent intent = started(logged);
            assertEquals(loggedScreens[i].getName(), intent.getComponent().getClassName());
            // Only the collect and comment buttons set produc_type, to 2 and 1. The others carry
            // none, which the default reads as -1.
            assertEquals(new int[]{-1, 2, 1, -1}[i], intent.getIntExtra("produc_type", -1));
        }
    }

    @Test
    public void offlineRequestOpensNetworkErrorScreenWithoutCallingServer() throws Exception {
        String phone = "13709090104";
        UserOnlineContentActivity login = start(UserOnlineContentActivity.class, null);
        // Reports the Wi-Fi network as disconnected, so the app should turn to the error screen
        // instead of sending the code request.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        tap(login.findViewById(R.id.code_send));
        Intent intent = started(login);
        assertEquals(NetworkErrorContentActivity.class.getName(), intent.getComponent().getClassName());
        // The tap only records the intent, so the error screen is built from it by hand and closed
        // by hand at the end.
        ActivityController<NetworkErrorContentActivity> error = Robolectric.buildActivity(NetworkErrorContentActivity.class, intent).setup();
        assertFalse(error.get().isFinishing());
        settle();
        // After settling, the server holds no code for the phone, so no request reached it.
        assertNull(server.lastCode(phone));
        tap(error.get().findViewById(R.id.back));
        assertTrue(error.get().isFinishing());
        error.pause().stop().destroy();
    }

    @Test
    public void answerOutsideTheServersFormIsToldAsAFailure() {
        Activity any = Robolectric.setupActivity(Activity.class);
        // The app's download, read as if it were an answer of the server's.
        BaseRequest request = new BaseRequest(any) {
            @Override
            public String getLinkStr() {
                return "../files/mushpush.apk";
            }
        };
        String[] got = new String[1], posted = new String[1];
        // Both the GET and the POST path must turn the non-JSON answer into the same error
        // message.
        request.getHost(request.getLinkStr(), new ArrayList<>(), false, callback(got));
        request.postHost(request.getLinkStr(), new HttpParams(), false, callback(posted));
        waitFor(() -> got[0] != null && posted[0] != null);
        assertEquals("error:数据请求失败", got[0]);
        assertEquals("error:数据请求失败", posted[0]);
    }

    /**
     * Returns null only when neither the application nor the activity has a started intent
     * waiting.
     */
    private static Intent started(Activity from) {
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(from).getNextStartedActivity();
    }
}
