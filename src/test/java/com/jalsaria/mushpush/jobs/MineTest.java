package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.request.OpusCommentSubmitRequest;
import com.jalsaria.mushpush.request.OpusStarRequest;
import com.jalsaria.mushpush.request.OpusUploadRequest;
import com.jalsaria.mushpush.request.UserMessageRequest;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.MinePageContentActivity;
import com.jalsaria.mushpush.ui.activity.ScrollOpusTypeContentActivity;
import com.jalsaria.mushpush.ui.window.ImageContentShowWindow;
import com.jalsaria.mushpush.ui.window.MineHomePageShareWindow;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.StringUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelectActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Consumer;

import cn.sharesdk.framework.ShareSDK;

public class MineTest extends JobTest {

    /** Starts the server (JobTest's static part) before the app reads its address. */
    @BeforeClass
    public static void serverFirst() {
    }

    /** Each test is a fresh start of the app: no tap from an earlier test counts as a repeat. */
    @Before
    public void freshClicks() throws Exception {
        resetClicks();
    }

    static void resetClicks() throws Exception {
        for (String name : new String[]{"lastClickTime", "lastIntervalTime"}) {
            java.lang.reflect.Field field = ClickUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
    }

    @Test
    public void minePageShowsInfoAndPagesEachTabAndOpensWorksFullScreen() throws Exception {
        MainActivity home = home("13013130001");
        // Setup through the app's requests: 19 works of one's own, each commented on and liked,
        // one more than a page (18) in every tab.
        String cls = String.valueOf(DataConfig.getDataConfig().getReadMenuType().get(1).getId());
        String key = MuchPushApp.muchPush.userInfo.getAvatar().getPictureKey();
        for (int i = 1; i <= 19; i++) {
            String title = "作品" + i;
            String id = ((JSONObject) ask(c -> new OpusUploadRequest(home).getProductionUploadSubmit(title, key, "内容", cls, 1, false, c))).getString("id");
            ask(c -> new OpusCommentSubmitRequest(home).getProductionCommentSubmit(id, "", StringUtils.getString().setStringBase64("评" + title), false, c));
            ask(c -> new OpusStarRequest(home).getProductionStar(id, true, false, c));
        }

        Activity mine = go(home, R.id.user_log);
        assertTrue(mine instanceof MinePageContentActivity);
        waitFor(() -> "19".equals(text(mine, R.id.like01_count)));
        assertEquals("用户0001", text(mine, R.id.user_nick));
        assertEquals(String.valueOf(MuchPushApp.muchPush.userInfo.getYuNumber()), text(mine, R.id.user_id));
        assertEquals("19", text(mine, R.id.produc01_count));
        assertEquals("19", text(mine, R.id.comment01_count));

        RecyclerView works = grid(mine, 0);
        waitFor(() -> works.getAdapter().getItemCount() == 18);
        assertEquals("作品19", title(works, 0));
        loadMore(mine, works, 19);

        // A work opens full screen from itself on; closing it sends its place back to the tab.
        works.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(works.findViewHolderForAdapterPosition(2).itemView);
        Intent full = shadowOf(mine).getNextStartedActivity();
        ActivityController<ScrollOpusTypeContentActivity> scroll = Robolectric.buildActivity(ScrollOpusTypeContentActivity.class, full).setup();
        RecyclerView pages = scroll.get().findViewById(R.id.opus_type_content);
        waitFor(() -> pages.getAdapter().getItemCount() == 17);
        scroll.pause().stop().destroy();
        waitFor(() -> works.getAdapter().getItemCount() == 17);
        assertEquals("作品17", title(works, 0));

        // Home's comments and likes buttons open the page on those tabs.
        int[] tabs = {R.id.menu_comment, R.id.menu_collect};
        for (int tab = 1; tab <= 2; tab++) {
            Activity page = go(home, tabs[tab - 1]);
            assertEquals(tab, ((ViewPager) page.findViewById(R.id.produc_content)).getCurrentItem());
            assertEquals(View.VISIBLE, page.findViewById(tab == 1 ? R.id.produc_point02 : R.id.produc_point03).getVisibility());
            RecyclerView list = grid(page, tab);
            waitFor(() -> list.getAdapter().getItemCount() == 18);
            assertTrue(texts(list.getChildAt(0)).contains("作品19"));
            loadMore(page, list, 19);
        }
    }

    @Test
    public void wallpaperChangeUploadsPickedPictureAndServerKeepsIt() throws Exception {
        MainActivity home = home("13013130002");
        String before = MuchPushApp.muchPush.userInfo.getWallpaper().getPictureKey();
        Activity mine = go(home, R.id.user_log);

        tap(mine.findViewById(R.id.user_message_layout));
        ImageContentShowWindow window = shown(ImageContentShowWindow.class);
        tap(window.findViewById(R.id.image_change_btn));
        pick(mine, 21);
        waitFor(() -> "用户主页背景已提交,正在审核中".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject wallpaper = ((JSONObject) ask(c -> new UserMessageRequest(home).getUserMessage("", false, c))).getJSONObject("wallpaper");
        assertNotEquals(before, wallpaper.getString("pictureKey"));
        assertEquals("WALLPAPER", wallpaper.getString("type"));
    }

    @Test
    public void homePageShareCardIsSharedWithItsLink() throws Exception {
        MainActivity home = home("13013130003");
        String user = String.valueOf(MuchPushApp.muchPush.userInfo.getId());
        Activity mine = go(home, R.id.user_log);

        tap(mine.findViewById(R.id.home_share));
        MineHomePageShareWindow window = shown(MineHomePageShareWindow.class);
        TextView url = window.findViewById(R.id.share_url);
        waitFor(() -> url.getText().toString().contains("?user_id=" + user + "&download_url="));
        assertEquals("用户0003", ((TextView) window.findViewById(R.id.user_nick)).getText().toString());

        int before = ShareSDK.SHARED.size();
        tap(window.findViewById(R.id.share_qq_layout));
        waitFor(() -> ShareSDK.SHARED.size() > before && "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        ShareSDK.Shared shared = ShareSDK.SHARED.get(ShareSDK.SHARED.size() - 1);
        assertEquals("QQ", shared.platform);
        assertEquals(url.getText().toString(), shared.url);
        assertTrue(new File(shared.imagePath).length() > 0);
    }

    /** A logged-in user back on the home page, with the profile and categories loaded. */
    static MainActivity home(String phone) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        login(home.get(), phone);
        home.pause().resume();
        waitFor(() -> MuchPushApp.muchPush.userInfo != null && !DataConfig.getDataConfig().getReadMenuType().isEmpty());
        return home.get();
    }

    /** Taps a button of the screen and starts the screen it opens. */
    static Activity go(Activity from, int button) throws Exception {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // only what the tap opens counts
        }
        tap(from.findViewById(button));
        return next(from);
    }

    /**
     * Answers the gallery picker that the activity started (the phone's gallery is a device) with a
     * cropped picture file written here.
     */
    static void pick(Activity activity, int requestCode) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        File file = new File(activity.getCacheDir(), "picked_" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new PictureBean(file.getAbsolutePath(), true)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer's data (an object, a list or an empty object) of a request sent through the app's own request class. */
    static Object ask(Consumer<BaseRequest.RequestCallback> request) throws Exception {
        String[] answer = new String[1];
        request.accept(callback(answer));
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], !answer[0].startsWith("error:"));
        JSONObject json = new JSONObject(answer[0]);
        return json.isNull("data") ? new JSONObject() : json.get("data");
    }

    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String title(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.produc_title)).getText().toString();
    }

    /** The list of the mine page's tab. */
    static RecyclerView grid(Activity mine, int tab) {
        ViewPager pager = mine.findViewById(R.id.produc_content);
        return ((View) pager.getAdapter().instantiateItem(pager, tab)).findViewById(R.id.production_content);
    }

    /** Scrolls the list to its end and pulls up; the next page is appended. */
    static void loadMore(Activity activity, RecyclerView list, int expected) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(activity.findViewById(R.id.refresh_page), true);
        waitFor(() -> list.getAdapter().getItemCount() == expected);
    }

    /** Drags a finger up (load more) or down (refresh) across the refresh layout. */
    static void pull(View layout, boolean up) {
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + (up ? -60 : 60) * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + (up ? -600 : 600), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
