/*
 * Drives the login, home and settings screens under Robolectric and checks both what they show and
 * what the server then holds. Each test uses its own phone number, so users stored on the server
 * do not mix between tests. Session state lives in BaseValue (user id and token) and
 * MuchPushApp.muchPush (login flag, user info, current activity), and the tests read these
 * directly after each flow. Calls made outside the UI go through the app's request classes via ask
 * and data, or, for user/info, a plain HTTP request that carries the TOKEN header.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.request.AdminPasswoedSetRequest;
import com.jalsaria.mushpush.request.PassWordLoginRequest;
import com.jalsaria.mushpush.request.UserLogoutRequest;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.SettingPageActivity;
import com.jalsaria.mushpush.ui.activity.UserOnlineContentActivity;
import com.jalsaria.mushpush.ui.window.LoginExtWrongContentWindow;
import com.jalsaria.mushpush.ui.window.UserLoginErrorWrongWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Logging in by SMS code and by password, password set and reset, expired login, logging out (phones 1370909000x-003x). */
public class AccountTest extends JobTest {

    @Test
    public void codeLoginSavesUserShowsAvatarThenSetsPassword() throws Exception {
        String phone = "13709090001";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity home = controller.get();
        ImageView avatar = home.findViewById(R.id.avatar_log);
        // Before any login, home shows no avatar image; the check after resume below relies on
        // this starting out null.
        assertNull(avatar.getDrawable());
        tap(home.findViewById(R.id.user_log));
        // Home is paused as a real switch would pause it, so the resume below runs home's return
        // path, after which the avatar must appear.
        controller.pause();
        // The login screen is built from the intent home actually started, so this follows home's
        // own tap handling.
        UserOnlineContentActivity login = start(UserOnlineContentActivity.class, shadowOf(home.getApplication()).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_phone_layout).isShown());
        type(login, R.id.login_phone, phone);
        tap(login.findViewById(R.id.code_send));
        waitForToast("验证码已发送到手机,请及时查看");
        // The code typed is the one the server last issued for this phone, so login can only pass
        // if the send request reached it.
        type(login, R.id.code, server.lastCode(phone));
        tap(login.findViewById(R.id.login_submit));
        // a new user has no password yet: the screen goes on to set one
        waitFor(() -> login.findViewById(R.id.password_set_layout).isShown());
        // This id must match both the user info loaded afterwards and the id that a later password
        // login returns.
        String id = BaseValue.getBaseValue().getUserId();
        assertFalse(BaseValue.getBaseValue().getUserToken().isEmpty());
        // User info arrives after the password screen is already up, so it is awaited rather than
        // read at once.
        waitFor(() -> MuchPushApp.muchPush.userInfo != null);
        assertEquals(id, String.valueOf(MuchPushApp.muchPush.userInfo.getId()));
        assertEquals(phone, ((TextView) login.findViewById(R.id.login_set_phone)).getText().toString());
        type(login, R.id.login_set01_psd, "secret01");
        type(login, R.id.login_set02_psd, "secret01");
        tap(login.findViewById(R.id.password_set_submit));
        waitFor(login::isFinishing);
        assertEquals("用户密码设置成功", ShadowToast.getTextOfLatestToast());

        controller.resume();
        waitFor(() -> avatar.getDrawable() != null);
        // Proves the password reached the server: a password login through the request class
        // returns the same user id.
        assertEquals(id, String.valueOf(data(c -> new PassWordLoginRequest(home).passwordLoginSubmit(phone, "secret01", false, c)).getLong("id")));

        // A second login screen, started with no intent, opens on the password form with the phone
        // already filled in, so the number was remembered.
        UserOnlineContentActivity again = start(UserOnlineContentActivity.class, null);
        assertTrue(again.findViewById(R.id.login_password_layout).isShown());
        assertEquals(phone, ((EditText) again.findViewById(R.id.login_tel)).getText().toString());
    }

    @Test
    public void passwordLoginThenForgottenPasswordResetBySmsCode() throws Exception {
        String phone = "13709090011";
        UserOnlineContentActivity login = start(UserOnlineContentActivity.class, null);
        // Signs this phone in and keeps its user id; the first password is then set straight
        // through the request class, not the UI.
        String id = login(login, phone);
        ask(c -> new AdminPasswoedSetRequest(login).getAdminPasswordChangeSubmit(phone, "first001", "", 0, false, c));
        // Without a token, the password login below has to go through the form itself.
        BaseValue.getBaseValue().clearUserToken();

        tap(login.findViewById(R.id.login_psd_go));
        assertTrue(login.findViewById(R.id.login_password_layout).isShown());
        type(login, R.id.login_tel, phone);
        type(login, R.id.login_psd, "first001");
        tap(login.findViewById(R.id.login_submit));
        waitFor(login::isFinishing);
        // A password login made through the form sets the app-wide login flag as well as a fresh
        // token.
        assertTrue(MuchPushApp.muchPush.isUserLogin);
        assertEquals(id, BaseValue.getBaseValue().getUserId());
        assertFalse(BaseValue.getBaseValue().getUserToken().isEmpty());
        // Cleared again, so the reset flow also starts logged out.
        BaseValue.getBaseValue().clearUserToken();

        UserOnlineContentActivity reset = start(UserOnlineContentActivity.class, null);
        tap(reset.findViewById(R.id.login_psd_go));
        tap(reset.findViewById(R.id.psd_forgot_go));
        assertTrue(reset.findViewById(R.id.password_forgot_layout).isShown());
        // The forgot-password form is prefilled with the phone from the password form.
        assertEquals(phone, ((EditText) reset.findViewById(R.id.login_phones)).getText().toString());
        tap(reset.findViewById(R.id.code01_send));
        waitForToast("验证码已发送到手机,请及时查看");
        type(reset, R.id.code01, server.lastCode(phone));
        type(reset, R.id.login_psd_new01, "second02");
        type(reset, R.id.login_psd_new02, "second02");
        tap(reset.findViewById(R.id.login_psd_update));
        // After a reset the screen returns to the password form, with the phone kept, instead of
        // finishing.
        waitFor(() -> reset.findViewById(R.id.login_password_layout).isShown());
        assertEquals(phone, ((EditText) reset.findViewById(R.id.login_tel)).getText().toString());
        type(reset, R.id.login_psd, "second02");
        tap(reset.findViewById(R.id.login_submit));
        waitFor(reset::isFinishing);
        // The new password yields the same user id, so the reset changed the existing account
        // rather than making a new one.
        assertEquals(id, BaseValue.getBaseValue().getUserId());
    }

    @Test
    public void wrongCodeOrPasswordShowsServerMessageAndBadPhonesAreRefused() throws Exception {
        String phone = "13709090021";
        UserOnlineContentActivity login = start(UserOnlineContentActivity.class, null);
        tap(login.findViewById(R.id.code_send));
        // With no phone entered, the send tap is refused with a prompt and no request.
        assertEquals("请输入登录手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, "23709090021");
        tap(login.findViewById(R.id.code_send));
        // An eleven-digit number starting with 2 is refused as malformed.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // Lets any stray request land, so the null below means the server really issued no code.
        settle();
        assertNull(server.lastCode("23709090021"));

        type(login, R.id.login_phone, phone);
        tap(login.findViewById(R.id.code_send));
        waitForToast("验证码已发送到手机,请及时查看");
        // Picks a code sure to differ from the one issued: 000000, unless that was issued, then
        // 111111.
        type(login, R.id.code, server.lastCode(phone).equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.login_submit));
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        // A failed code login leaves the stored token empty.
        assertEquals("", BaseValue.getBaseValue().getUserToken());

        tap(login.findViewById(R.id.login_psd_go));
        // Switching to the password form carries the phone over from the code form.
        assertEquals(phone, ((EditText) login.findViewById(R.id.login_tel)).getText().toString());
        type(login, R.id.login_psd, "wrongpass");
        tap(login.findViewById(R.id.login_submit));
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(MuchPushApp.muchPush.isUserLogin);
    }

    @Test
    public void expiredLoginClearsSessionAndOffersLoginOrAFreshHome() throws Exception {
        MainActivity home = expiredHome("13709090031");
        // By the time this window shows, the token is already cleared and the login flag is
        // already false.
        Dialog window = shown(UserLoginErrorWrongWindow.class);
        assertEquals("登录已过期，请重新登录", ((TextView) window.findViewById(R.id.login_wrong)).getText().toString());
        assertEquals("", BaseValue.getBaseValue().getUserToken());
        assertFalse(MuchPushApp.muchPush.isUserLogin);
        tap(window.findViewById(R.id.user_login));
        // Choosing to log in closes the window and starts the login screen from home.
        assertFalse(window.isShowing());
        assertTrue(next(home) instanceof UserOnlineContentActivity);

        home = expiredHome("13709090032");
        tap(shown(UserLoginErrorWrongWindow.class).findViewById(R.id.login_cancel));
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The restart intent must carry CLEAR_TASK, so the new home replaces the expired one
        // instead of stacking on it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity fresh = (MainActivity) next(home);
        // The fresh home starts logged out, so it has no avatar image.
        assertNull(((ImageView) fresh.findViewById(R.id.avatar_log)).getDrawable());
    }

    @Test
    public void logoutFromSettingsDropsTokenAndHomeShowsDefaultAvatar() throws Exception {
        SettingPageActivity settings = start(SettingPageActivity.class, null);
        login(settings, "13709090033");
        String token = BaseValue.getBaseValue().getUserToken();
        // user/info answers status 0 for a live token; after logout it must answer 2, the same
        // status that expiredHome provokes.
        assertEquals(0, serverStatus(token));
        tap(settings.findViewById(R.id.setting_logout));
        // Logout asks for confirmation in a window first; only its confirm button carries out the
        // logout.
        tap(shown(LoginExtWrongContentWindow.class).findViewById(R.id.login_ext));
        waitFor(settings::isFinishing);
        assertEquals(2, serverStatus(token));
        assertEquals("", BaseValue.getBaseValue().getUserToken());
        assertFalse(MuchPushApp.muchPush.isUserLogin);
        Activity home = next(settings);
        assertTrue(home instanceof MainActivity);
        ImageView avatar = home.findViewById(R.id.avatar_log);
        assertNull(avatar.getDrawable());
        // Logged out, the avatar view has no image drawable but still has a background.
        assertNotNull(avatar.getBackground());
    }

    /** Logs in, has the server forget the token (the app keeps it), then starts home, whose user/info answers status 2. */
    private static MainActivity expiredHome(String phone) throws Exception {
        MainActivity before = start(MainActivity.class, null);
        login(before, phone);
        String token = BaseValue.getBaseValue().getUserToken();
        ask(c -> new UserLogoutRequest(before).getUserLogout(false, c));
        // The token must still be stored, or home would start logged out and never receive the
        // expired status.
        assertEquals(token, BaseValue.getBaseValue().getUserToken());
        MainActivity home = start(MainActivity.class, null);
        waitFor(() -> shown(UserLoginErrorWrongWindow.class) != null);
        // The expiry window belongs to the activity the app records as current, which must be this
        // new home.
        assertEquals(home, MuchPushApp.muchPush.now_activity);
        return home;
    }

    /** The status the server answers user/info with for this token. */
    private static int serverStatus(String token) throws Exception {
        // Sent without the app's request classes, so it reports the server's status for any token,
        // including one the app has already dropped.
        HttpURLConnection connection = (HttpURLConnection) new URL(BaseValue.BASE_URL + "user/info/").openConnection();
        connection.setRequestProperty("TOKEN", token);
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole body as UTF-8 JSON and returns its status field.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("status");
        }
    }

    private static void waitForToast(String text) {
        // Only the most recent toast is compared, so an older toast with this text does not count
        // once another has appeared.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
