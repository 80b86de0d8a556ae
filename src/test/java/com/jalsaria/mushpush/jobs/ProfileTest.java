/*
 * Robolectric tests that drive the profile edit screen against the test server. The first test
 * fills every field, changes the avatar, reads the QR card, submits, and then checks the server's
 * copy of the user and the mine page. The second test checks that a future birthday, a blank
 * nickname and a picture result the avatar dialog does not accept all leave the profile as it was.
 * Private helpers fill the input dialogs, set the birthday by walking the date dialog's views,
 * read the user back through the app's own request, and decode the QR bitmap with ZXing.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.ui.activity.MineMessageChangeActivity;
import com.jalsaria.mushpush.ui.activity.MinePageContentActivity;
import com.wildma.pictureselector.PictureBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import server.MushServer;

/** Editing the profile from the mine page. Phones 139131000xx. */
public class ProfileTest extends JobTest {

    @Test
    public void editProfileAvatarAndQrCardFromMinePage() throws Exception {
        // The returned user id is kept because the expected QR link contains it.
        String id = login(Robolectric.setupActivity(Activity.class), "13913100001");
        // The controller is kept so the mine page can be paused and resumed after the edit, and
        // its refreshed texts checked.
        ActivityController<MinePageContentActivity> mineController = Robolectric.buildActivity(MinePageContentActivity.class).setup();
        MinePageContentActivity mine = mineController.get();
        // userInfo arrives asynchronously, so the test waits for it. The default avatar URL is
        // read now so the test can later assert that it changed.
        waitFor(() -> MuchPushApp.muchPush.userInfo != null);
        String defaultAvatar = MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl();
        tap(mine.findViewById(R.id.mine_message_change));
        // The tap starts the edit screen, which the test takes as the next activity started from
        // the mine page.
        MineMessageChangeActivity edit = (MineMessageChangeActivity) next(mine);

        type(edit, R.id.user_nick_layout, R.id.text_input, "Reader Wu");
        type(edit, R.id.user_school_layout, R.id.text_input, "Hill School");
        type(edit, R.id.user_sign_layout, R.id.limit_text_input, "Reads aloud at dawn");
        tap(edit.findViewById(R.id.user_sex_check));
        // The sex choice opens as a dialog, and the latest dialog is the one this tap opened.
        Dialog sex = ShadowDialog.getLatestDialog();
        tap(sex.findViewById(R.id.sex_g));
        tap(sex.findViewById(R.id.submit_btn));
        // Calendar months are zero-based: MARCH is 2, and the date still reads 2001-03-09.
        pickBirthday(edit, 2001, Calendar.MARCH, 9);
        tap(edit.findViewById(R.id.user_city_check));
        Activity cities = next(edit);
        RecyclerView table = cities.findViewById(R.id.city_table_content);
        // The row at adapter position 1 is expected to be 上海. Picking it finishes the city screen
        // and hands the city back to the edit screen.
        tap(table.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.city_check));
        assertTrue(cities.isFinishing());
        assertEquals("上海", text(edit, R.id.user_city));
        assertEquals("Reader Wu", text(edit, R.id.user_nick));
        assertEquals("Hill School", text(edit, R.id.user_school));
        assertEquals("Reads aloud at dawn", text(edit, R.id.user_sign));
        // The screen shows the sex as 女, while the server answer below holds it as F.
        assertEquals("女", text(edit, R.id.user_sex));
        assertEquals("2001-03-09", text(edit, R.id.user_birthday));

        // Avatar: the picker answers with a cropped file; it is uploaded and set on the server at once.
        tap(edit.findViewById(R.id.user_avatar_change));
        Dialog avatar = ShadowDialog.getLatestDialog();
        tap(avatar.findViewById(R.id.image_change_btn));
        // The picker's answer is delivered to the edit screen. The avatar dialog closes only when
        // that answer is taken, so the test waits on it.
        pick(edit, 21);
        waitFor(() -> !avatar.isShowing());

        // The QR card holds the user's own page link.
        waitFor(() -> DataConfig.getDataConfig().getShareMessage() != null);
        // The card is opened only after the share config has arrived, because the expected link
        // uses its download URL.
        tap(edit.findViewById(R.id.user_code_show));
        Dialog card = ShadowDialog.getLatestDialog();
        // The API base comes from a system property. Dropping "api/" gives the web host of the
        // share link, so a base ending in ".../api/" becomes "...".
        String host = System.getProperty(MushServer.PROPERTY).replace("api/", "");
        assertEquals(host + "share/user?user_id=" + id + "&download_url=" + DataConfig.getDataConfig().getAppDownUrl(),
                decode(((ImageView) card.findViewById(R.id.code_img))));
        // The card is closed so that later dialog lookups find the newer dialogs.
        card.dismiss();

        // Submitting finishes the edit screen. The profile is then read back from the server, not
        // from the screen.
        tap(edit.findViewById(R.id.message_submit));
        waitFor(edit::isFinishing);
        JSONObject me = me();
        assertEquals("Reader Wu", me.getString("name"));
        assertEquals("F", me.getString("sex"));
        assertEquals("2001-03-09", me.getString("birthday"));
        assertEquals("上海", me.getString("city"));
        assertEquals("Hill School", me.getString("school"));
        assertEquals("Reads aloud at dawn", me.getString("introduce"));
        String avatarUrl = me.getJSONObject("avatar").getString("pictureUrl");
        assertNotEquals(defaultAvatar, avatarUrl);
        // The new avatar URL must be reachable and must serve at least one byte.
        try (InputStream in = new URL(avatarUrl).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // Back on the mine page the new profile shows.
        waitFor(() -> "Reader Wu".equals(MuchPushApp.muchPush.userInfo.getName()));
        // Waiting first for the app's cached name ensures the pause and resume rebinds the new
        // data. The texts of the whole decor view are then searched, and the list is printed on
        // failure.
        mineController.pause().resume();
        settle();
        List<String> shown = texts(mine.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Reader Wu", "女", "上海", "Reads aloud at dawn")));
    }

    @Test
    public void refusesFutureBirthdayEmptyInputAndUncutPicture() throws Exception {
        // signIn is used here because this test does not need the user id.
        signIn(Robolectric.setupActivity(Activity.class), "13913100002");
        // The edit screen is started directly, with no intent extras.
        MineMessageChangeActivity edit = start(MineMessageChangeActivity.class, null);
        // The shown birthday is kept to show that picking tomorrow leaves it unchanged.
        // Calendar.add rolls over month and year, so 31 December becomes 1 January of the next
        // year.
        String birthday = text(edit, R.id.user_birthday);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickBirthday(edit, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals(birthday, text(edit, R.id.user_birthday));

        String nick = text(edit, R.id.user_nick);
        // Three spaces count as blank. A dialog is still showing afterwards, and the shown
        // nickname is unchanged.
        type(edit, R.id.user_nick_layout, R.id.text_input, "   ");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(nick, text(edit, R.id.user_nick));
        // This dialog is dismissed so the signature tap's window becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // The signature window counts the signature, not its hint.
        tap(edit.findViewById(R.id.user_sign_layout));
        // The counter reads the current signature's length out of 40, so a 7-character signature
        // shows "7/40".
        assertEquals(MuchPushApp.muchPush.userInfo.getIntroduce().length() + "/40", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.count_size)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // A picture the picker did not cut is not uploaded.
        String avatarUrl = MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl();
        tap(edit.findViewById(R.id.user_avatar_change));
        Dialog avatar = ShadowDialog.getLatestDialog();
        tap(avatar.findViewById(R.id.image_change_btn));
        // The started picker's intent is answered by hand with RESULT_OK and a PictureBean for a
        // path in the cache directory built with false. The avatar dialog must stay open, and the
        // server's avatar must stay the same.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new PictureBean(new File(edit.getCacheDir(), "x.jpg").getPath(), false)));
        settle();
        assertTrue(avatar.isShowing());
        assertEquals(avatarUrl, me().getJSONObject("avatar").getString("pictureUrl"));
    }

    /** Opens an input window from the row, types the text and confirms. */
    private static void type(Activity edit, int row, int field, String text) {
        // The field id differs per row: the signature row uses limit_text_input, the others
        // text_input.
        tap(edit.findViewById(row));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(field)).setText(text);
        tap(input.findViewById(R.id.input_submit));
    }

    /**
     * The month is zero-based, as DatePicker.updateDate takes it. Every DatePicker in the dialog
     * gets the date, and the confirm button is taken to be the last Button in depth-first order.
     */
    private static void pickBirthday(Activity edit, int year, int month, int day) {
        tap(edit.findViewById(R.id.user_birthday_check));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = all(dialog.getWindow().getDecorView());
        Button sure = null;
        for (View v : views) {
            if (v instanceof DatePicker) {
                ((DatePicker) v).updateDate(year, month, day);
            } else if (v instanceof Button) {
                sure = (Button) v;
            }
        }
        tap(sure);
    }

    /**
     * Collects the view and its descendants in pre-order. It does not descend into a DatePicker,
     * so the picker's own inner buttons are never taken for the confirm button.
     */
    private static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup && !(view instanceof DatePicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The logged-in user as the server holds it. */
    private static JSONObject me() throws Exception {
        // The call goes through the app's own user request with an empty string and false, so the
        // answer reflects what the server stored.
        return data(c -> MuchPushApp.muchPush.getUserMessage(MuchPushApp.muchPush, "", false, c));
    }

    /** The text of the QR code the view shows (read as a bare code: the app draws it with a one-module margin). */
    static String decode(ImageView view) throws Exception {
        // Works only when the view's drawable is a BitmapDrawable. getPixels fills the array row
        // by row with stride w, so a 300×300 bitmap gives 90000 ARGB ints.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // PURE_BARCODE makes ZXing read the whole image as one code without searching for it.
        // decode throws when no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
