/*
 * Tests the settings screen and the screens it opens against the test server, through JobTest's
 * helpers. Cache clearing is measured against a file written into the app's cache directory.
 * Reading history is built by a second account opening an author's works. Sharing checks that the
 * page text, the QR image, the clipboard and the ShareSDK record all carry the same download link.
 * The two rebinding tests walk a verify-then-bind flow and expect the app to log out and restart
 * login above a cleared home task, which nextLogin checks.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.ui.activity.AboutUsContentActivity;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.PhoneBindChangeActivity;
import com.jalsaria.mushpush.ui.activity.ScrollOpusTypeContentActivity;
import com.jalsaria.mushpush.ui.activity.SettingPageActivity;
import com.jalsaria.mushpush.ui.activity.UserAdminContentActivity;
import com.jalsaria.mushpush.ui.activity.UserOnlineContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import server.MushServer;

/** Settings, reading history, sharing the app, account and security. Phones 139132000xx. */
public class SettingsTest extends JobTest {

    @Test
    public void clearCacheAboutAgreementAndPrivacy() throws Exception {
        Context app = MuchPushApp.muchPush;
        // A 300000-byte file makes the reported cache size nonzero, so the size text must differ
        // from the formatted zero.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "old_pages.bin"))) {
            out.write(new byte[300000]);
        }
        SettingPageActivity settings = start(SettingPageActivity.class, null);
        String size = text(settings, R.id.setting_cache_size);
        assertNotEquals(Formatter.formatFileSize(app, 0), size);
        tap(settings.findViewById(R.id.setting_cache));
        Dialog clear = ShadowDialog.getLatestDialog();
        // The confirmation dialog must quote the same size string as the settings row.
        assertTrue(texts(clear.getWindow().getDecorView()).toString().contains(size));
        tap(clear.findViewById(R.id.clear_btn));
        assertFalse(clear.isShowing());
        // Clearing must empty the cache directory itself, not just reset the figure shown.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(Formatter.formatFileSize(app, 0), text(settings, R.id.setting_cache_size));

        tap(settings.findViewById(R.id.setting_about));
        Activity about = next(settings);
        assertTrue(about instanceof AboutUsContentActivity);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // versionName can be null, and the screen is then expected to show an empty string.
        assertEquals(version == null ? "" : version, text(about, R.id.app_version));

        tap(settings.findViewById(R.id.setting_agreement));
        // next is called after each tap to take the screen that tap started. Both documents must
        // show more than three texts and must differ, so each row opens its own page.
        List<String> agreement = texts(next(settings).getWindow().getDecorView());
        tap(settings.findViewById(R.id.setting_privacy));
        List<String> privacy = texts(next(settings).getWindow().getDecorView());
        assertTrue(agreement.size() > 3 && privacy.size() > 3);
        assertNotEquals(agreement, privacy);
    }

    @Test
    public void readingHistoryListsWorksRead() throws Exception {
        // A bare Activity is enough to host the account helpers, because no settings screen is
        // needed yet.
        Activity host = Robolectric.setupActivity(Activity.class);
        String author = login(host, "13913200001");
        // The author publishes both works, and then another account reads them, so the history
        // belongs to the reader.
        String first = createWork(host, "Morning Bell", "Text of Morning Bell"), second = createWork(host, "River Song", "Text of River Song");
        signIn(host, "13913200002");
        SettingPageActivity settings = start(SettingPageActivity.class, null);
        tap(settings.findViewById(R.id.setting_readed));
        Activity history = next(settings);
        RecyclerView list = history.findViewById(R.id.readed_content);
        assertEquals(0, list.getAdapter().getItemCount());

        for (String work : new String[]{first, second}) {
            Intent read = new Intent().putExtra("opus_type", 0).putExtra("user_id", author).putExtra("opus_id", work);
            start(ScrollOpusTypeContentActivity.class, read);
            // Each work page is given four seconds of main-looper time and is settled before the
            // next one is opened.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            settle();
        }
        tap(settings.findViewById(R.id.setting_readed));
        // History is opened again, not refreshed, so next returns the newly started screen.
        history = next(settings);
        RecyclerView readed = history.findViewById(R.id.readed_content);
        waitFor(() -> readed.getAdapter().getItemCount() == 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            titles.add(((TextView) readed.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.produc_title)).getText().toString());
        }
        // The work read last is listed first.
        assertEquals(List.of("River Song", "Morning Bell"), titles);
        tap(readed.findViewHolderForAdapterPosition(1).itemView);
        Intent open = shadowOf(history.getApplication()).getNextStartedActivity();
        assertEquals(ScrollOpusTypeContentActivity.class.getName(), open.getComponent().getClassName());
        // Opening from history sends opus_type 3, not the 0 the test used when it opened the
        // works.
        assertEquals(3, open.getIntExtra("opus_type", 0));
        assertEquals(first, open.getStringExtra("opus_id"));
    }

    @Test
    public void shareTheApp() throws Exception {
        SettingPageActivity settings = start(SettingPageActivity.class, null);
        tap(settings.findViewById(R.id.setting_share));
        Activity share = next(settings);
        // The expected link is the server base property with its api/ segment removed, followed by
        // files/mushpush.apk and the configured download address as the download_url query.
        String link = System.getProperty(MushServer.PROPERTY).replace("api/", "") + "files/mushpush.apk?download_url="
                + DataConfig.getDataConfig().getAppDownUrl();
        waitFor(() -> link.equals(text(share, R.id.share_url)));
        // The QR image must decode to the same link as the text.
        assertEquals(link, ProfileTest.decode((ImageView) share.findViewById(R.id.app_code)));
        tap(share.findViewById(R.id.share_copy));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // ShareSDK.SHARED is read as the list of shares made. Counting it first lets the test find
        // the one new entry at index shared.
        int shared = ShareSDK.SHARED.size();
        tap(share.findViewById(R.id.share_app));
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the share panel must record a WeChat share of the link.
        shadowOf(panel).clickOnItem(0);
        settle();
        assertEquals(shared + 1, ShareSDK.SHARED.size());
        ShareSDK.Shared made = ShareSDK.SHARED.get(shared);
        assertEquals(Wechat.NAME, made.platform);
        assertEquals(link, made.url);
    }

    @Test
    public void changePasswordThenRebindPhoneProvedByPassword() throws Exception {
        String phone = "13913200011", newPhone = "13913200012";
        // signIn returns the account id, which is compared later to show that each login reaches
        // the same account.
        String id = signIn(Robolectric.setupActivity(Activity.class), phone);
        SettingPageActivity settings = start(SettingPageActivity.class, null);
        tap(settings.findViewById(R.id.setting_admin));
        Activity admin = next(settings);
        tap(admin.findViewById(R.id.admin_password));
        Activity change = next(admin);
        assertEquals(phone, text(change, R.id.login_set_phone));
        tap(change.findViewById(R.id.code_send));
        // server.lastCode stays null until a code has been sent to that phone, so waiting on it
        // makes sure the code is sent before it is typed.
        waitFor(() -> server.lastCode(phone) != null);
        type(change, R.id.code, server.lastCode(phone));
        type(change, R.id.login_psd_new01, "dawn2024x");
        type(change, R.id.login_psd_new02, "dawn2024x");
        tap(change.findViewById(R.id.login_psd_update));
        waitFor(change::isFinishing);
        // Changing the password logs out, which shows as an empty stored token.
        assertEquals("", BaseValue.getBaseValue().getUserToken());

        // The fresh login opens on the password form and takes the new password.
        Activity login = nextLogin(change);
        assertTrue(login.findViewById(R.id.login_password_layout).isShown());
        type(login, R.id.login_tel, phone);
        type(login, R.id.login_psd, "dawn2024x");
        tap(login.findViewById(R.id.login_submit));
        waitFor(login::isFinishing);
        // The unchanged user id shows that the new password opened the existing account.
        assertEquals(id, BaseValue.getBaseValue().getUserId());
        // The profile must be loaded before the admin screen is opened again.
        waitFor(() -> MuchPushApp.muchPush.userInfo != null);

        // Rebinding the phone, the account proved by that password.
        Activity admin2 = start(UserAdminContentActivity.class, null);
        tap(admin2.findViewById(R.id.admin_phone));
        PhoneBindChangeActivity bind = (PhoneBindChangeActivity) next(admin2);
        // The SMS test below types into the phone proof without this tap, so this tap switches to
        // the password proof.
        tap(bind.findViewById(R.id.password_bind_go));
        type(bind, R.id.login_password, "wrong-pass");
        tap(bind.findViewById(R.id.password_ver_submit));
        settle();
        // A wrong password must leave the next step hidden, and the same field is then retyped.
        assertFalse(bind.findViewById(R.id.password_ver_layout).isShown());
        type(bind, R.id.login_password, "dawn2024x");
        tap(bind.findViewById(R.id.password_ver_submit));
        waitFor(() -> bind.findViewById(R.id.password_ver_layout).isShown());
        type(bind, R.id.login_now_phones, newPhone);
        tap(bind.findViewById(R.id.code03_send));
        waitFor(() -> server.lastCode(newPhone) != null);
        type(bind, R.id.code03, server.lastCode(newPhone));
        tap(bind.findViewById(R.id.pass_bind_submit));
        // Binding the new phone also logs out, which shows as an empty token.
        waitFor(() -> BaseValue.getBaseValue().getUserToken().isEmpty());

        // The fresh login takes the new phone, by SMS code.
        login = nextLogin(bind);
        tap(login.findViewById(R.id.login_phone_go));
        type(login, R.id.login_phone, newPhone);
        tap(login.findViewById(R.id.code_send));
        waitFor(() -> server.lastCode(newPhone) != null);
        type(login, R.id.code, server.lastCode(newPhone));
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> !BaseValue.getBaseValue().getUserToken().isEmpty());
        // The same id under the new phone shows that the account moved and was not created anew.
        assertEquals(id, BaseValue.getBaseValue().getUserId());
    }

    @Test
    public void rebindPhoneProvedBySmsCodeRefusesWrongNumberAndCode() throws Exception {
        String phone = "13913200021", newPhone = "13913200022";
        String id = signIn(Robolectric.setupActivity(Activity.class), phone);
        PhoneBindChangeActivity bind = start(PhoneBindChangeActivity.class, null);
        // A number that is not the account's phone gets no code, so lastCode for it stays null.
        type(bind, R.id.bind01_phone, "13913200029");
        tap(bind.findViewById(R.id.code01_send));
        settle();
        assertNull(server.lastCode("13913200029"));
        type(bind, R.id.bind01_phone, phone);
        tap(bind.findViewById(R.id.code01_send));
        waitFor(() -> server.lastCode(phone) != null);
        String code = server.lastCode(phone);
        // The wrong code changes only the first digit, so it always differs from the real one. A
        // leading 1 becomes 2 and any other digit becomes 1: for example, 482913 gives 182913 and
        // 123456 gives 223456.
        type(bind, R.id.code01, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        tap(bind.findViewById(R.id.phone_ver_submit));
        settle();
        assertFalse(bind.findViewById(R.id.phone_ver_layout).isShown());
        type(bind, R.id.code01, code);
        tap(bind.findViewById(R.id.phone_ver_submit));
        waitFor(() -> bind.findViewById(R.id.phone_ver_layout).isShown());
        type(bind, R.id.login_now_phone, newPhone);
        tap(bind.findViewById(R.id.code02_send));
        waitFor(() -> server.lastCode(newPhone) != null);
        type(bind, R.id.code02, server.lastCode(newPhone));
        tap(bind.findViewById(R.id.phone_bind_submit));
        waitFor(() -> BaseValue.getBaseValue().getUserToken().isEmpty());
        // After a rebind proved by SMS, the login screen that opens is UserOnlineContentActivity.
        assertTrue(nextLogin(bind) instanceof UserOnlineContentActivity);
        assertEquals(id, login(bind, newPhone));
    }

    /** The login screen that a fresh login starts on top of the home screen. */
    private static Activity nextLogin(Activity from) throws Exception {
        // The login screen is taken first. The intent after it in the application's queue must
        // start the home screen with FLAG_ACTIVITY_CLEAR_TASK, so the old settings task is cleared
        // beneath the login.
        Activity login = next(from);
        Intent home = shadowOf(from.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return login;
    }
}
