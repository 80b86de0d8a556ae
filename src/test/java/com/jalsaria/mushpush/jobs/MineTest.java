/*
 * Robolectric tests of the user's own profile ("mine") page: the counts and the three paged tabs,
 * the full-screen viewer opened from a work, the wallpaper change and the share card. The setup
 * data is made through the app's request classes under the logged-in session before any screen is
 * opened. The static helpers `home`, `title`, `grid` and `loadMore` are also used by other tests
 * in this package. `home` must run first, because later code reads the loaded profile and
 * categories.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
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
import com.jalsaria.mushpush.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;

public class MineTest extends JobTest {

    @Test
    public void minePageShowsInfoAndPagesEachTabAndOpensWorksFullScreen() throws Exception {
        // Each test logs in a fresh account, so counts and lists start empty.
        MainActivity home = home("13013130001");
        // Setup through the app's requests: 19 works of one's own, each commented on and liked,
        // one more than a page (18) in every tab.
        String cls = String.valueOf(DataConfig.getDataConfig().getReadMenuType().get(1).getId());
        String key = MuchPushApp.muchPush.userInfo.getAvatar().getPictureKey();
        // 19 works, one more than a page of 18, so each tab first shows 18 and then 19 after
        // loading more.
        for (int i = 1; i <= 19; i++) {
            String title = "作品" + i;
            // `data` yields the response's data object. Its `id` is the new work's id, which the
            // comment and like requests use.
            String id = data(c -> new OpusUploadRequest(home).getProductionUploadSubmit(title, key, "内容", cls, 1, false, c)).getString("id");
            ask(c -> new OpusCommentSubmitRequest(home).getProductionCommentSubmit(id, "", StringUtils.getString().setStringBase64("评" + title), false, c));
            ask(c -> new OpusStarRequest(home).getProductionStar(id, true, false, c));
        }

        Activity mine = go(home, R.id.user_log);
        assertTrue(mine instanceof MinePageContentActivity);
        // The counts load asynchronously. Waiting for the like count is taken to mean the other
        // counts are in as well.
        waitFor(() -> "19".equals(text(mine, R.id.like01_count)));
        assertEquals("用户0001", text(mine, R.id.user_nick));
        assertEquals(String.valueOf(MuchPushApp.muchPush.userInfo.getYuNumber()), text(mine, R.id.user_id));
        assertEquals("19", text(mine, R.id.produc01_count));
        assertEquals("19", text(mine, R.id.comment01_count));

        RecyclerView works = grid(mine, 0);
        waitFor(() -> works.getAdapter().getItemCount() == 18);
        // Newest first: the last work uploaded, 作品19, is at position 0.
        assertEquals("作品19", title(works, 0));
        loadMore(mine, works, 19);

        // A work opens full screen from itself on; closing it sends its place back to the tab.
        works.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(works.findViewHolderForAdapterPosition(2).itemView);
        // Robolectric records the started activity without launching it. The recorded intent is
        // used to build the viewer by hand.
        Intent full = shadowOf(mine).getNextStartedActivity();
        ActivityController<ScrollOpusTypeContentActivity> scroll = Robolectric.buildActivity(ScrollOpusTypeContentActivity.class, full).setup();
        RecyclerView pages = scroll.get().findViewById(R.id.opus_type_content);
        // The viewer starts at the tapped work. Position 2 of the newest-first list is 作品17, so it
        // holds 作品17 down to 作品1: 19 − 2 = 17 pages.
        waitFor(() -> pages.getAdapter().getItemCount() == 17);
        scroll.pause().stop().destroy();
        // Destroying the viewer sends its place back. The tab's list then holds the same 17 works,
        // starting at 作品17.
        waitFor(() -> works.getAdapter().getItemCount() == 17);
        assertEquals("作品17", title(works, 0));

        // Home's comments and likes buttons open the page on those tabs.
        int[] tabs = {R.id.menu_comment, R.id.menu_collect};
        for (int tab = 1; tab <= 2; tab++) {
            Activity page = go(home, tabs[tab - 1]);
            assertEquals(tab, ((ViewPager) page.findViewById(R.id.produc_content)).getCurrentItem());
            // Each tab has its own indicator dot, and only the selected tab's dot is checked.
            assertEquals(View.VISIBLE, page.findViewById(tab == 1 ? R.id.produc_point02 : R.id.produc_point03).getVisibility());
            RecyclerView list = grid(page, tab);
            waitFor(() -> list.getAdapter().getItemCount() == 18);
            // The card's texts are searched as a whole, because this tab's first row shows the
            // work title among other text.
            assertTrue(texts(list.getChildAt(0)).contains("作品19"));
            loadMore(page, list, 19);
        }

        // A commented work opens the commented works full screen; pulling up at the end adds the rest.
        Activity comments = go(home, R.id.menu_comment);
        RecyclerView commented = grid(comments, 1);
        waitFor(() -> commented.getAdapter().getItemCount() == 18);
        tap(commented.findViewHolderForAdapterPosition(0).itemView);
        ActivityController<ScrollOpusTypeContentActivity> fullScreen = Robolectric.buildActivity(ScrollOpusTypeContentActivity.class,
                shadowOf(comments).getNextStartedActivity()).setup();
        RecyclerView fullPages = fullScreen.get().findViewById(R.id.opus_type_content);
        // The viewer holds only what the tab had loaded, 18 works, until it is pulled up.
        waitFor(() -> fullPages.getAdapter().getItemCount() == 18);
        fullPages.scrollToPosition(17);
        settle();
        // Read to the end of the last work, then pulled up.
        ViewGroup lastWork = (ViewGroup) ((ViewGroup) fullPages.getLayoutManager().findViewByPosition(17)).getChildAt(0);
        lastWork.getChildAt(0).scrollTo(0, ((ScrollView) lastWork.getChildAt(0)).getChildAt(0).getHeight());
        pull(fullScreen.get().findViewById(R.id.opus_refresh), true);
        // The pull-up appends the one remaining commented work: 18 + 1 = 19.
        waitFor(() -> fullPages.getAdapter().getItemCount() == 19);
        fullScreen.pause().stop().destroy();
    }

    @Test
    public void wallpaperChangeUploadsPickedPictureAndServerKeepsIt() throws Exception {
        MainActivity home = home("13013130002");
        // The key from before the change, so the test can show that the server stored a different
        // picture.
        String before = MuchPushApp.muchPush.userInfo.getWallpaper().getPictureKey();
        Activity mine = go(home, R.id.user_log);

        // Tapping the profile header opens the image window, whose change button leads to the
        // picker.
        tap(mine.findViewById(R.id.user_message_layout));
        ImageContentShowWindow window = shown(ImageContentShowWindow.class);
        tap(window.findViewById(R.id.image_change_btn));
        pick(mine, 21);
        // The toast confirms that the wallpaper was submitted and is awaiting review.
        waitFor(() -> "用户主页背景已提交,正在审核中".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the profile back from the server. Its wallpaper must carry the new key and the
        // `WALLPAPER` type.
        JSONObject wallpaper = data(c -> new UserMessageRequest(home).getUserMessage("", false, c)).getJSONObject("wallpaper");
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
        // The link is filled in asynchronously, and it must carry the user's id as `user_id`
        // followed by a `download_url` parameter.
        waitFor(() -> url.getText().toString().contains("?user_id=" + user + "&download_url="));
        assertEquals("用户0003", ((TextView) window.findViewById(R.id.user_nick)).getText().toString());

        // `ShareSDK.SHARED` collects the shares made. The size before the tap tells the new entry
        // apart.
        int before = ShareSDK.SHARED.size();
        tap(window.findViewById(R.id.share_qq_layout));
        waitFor(() -> ShareSDK.SHARED.size() > before && "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newest entry is the share just made, and it must carry the card's link and a
        // non-empty image file.
        ShareSDK.Shared shared = ShareSDK.SHARED.get(ShareSDK.SHARED.size() - 1);
        assertEquals("QQ", shared.platform);
        assertEquals(url.getText().toString(), shared.url);
        assertTrue(new File(shared.imagePath).length() > 0);
    }

    /** A logged-in user back on the home page, with the profile and categories loaded. */
    static MainActivity home(String phone) throws Exception {
        // Permissions are granted to the application before the activity is built, so the screens
        // that check them find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        login(home.get(), phone);
        // Pausing and resuming reloads the home screen after the login. The wait then ensures the
        // profile and categories that callers read are loaded.
        home.pause().resume();
        waitFor(() -> MuchPushApp.muchPush.userInfo != null && !DataConfig.getDataConfig().getReadMenuType().isEmpty());
        return home.get();
    }

    static String title(RecyclerView grid, int position) {
        // Looks the row up by adapter position, so that row must already be laid out.
        return text(grid.findViewHolderForAdapterPosition(position).itemView, R.id.produc_title);
    }

    /** The list of the mine page's tab. */
    static RecyclerView grid(Activity mine, int tab) {
        ViewPager pager = mine.findViewById(R.id.produc_content);
        // Each tab's page holds its own `production_content` list. `tab` is the pager position: 0
        // own works, 1 comments, 2 likes.
        return ((View) pager.getAdapter().instantiateItem(pager, tab)).findViewById(R.id.production_content);
    }

    /** Scrolls the list to its end and pulls up; the next page is appended. */
    static void loadMore(Activity activity, RecyclerView list, int expected) {
        // The list is scrolled to its last item and the main looper idled, so the pull-up on
        // `refresh_page` starts at the end. The wait then ends when exactly `expected` items are
        // shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(activity.findViewById(R.id.refresh_page), true);
        waitFor(() -> list.getAdapter().getItemCount() == expected);
    }
}
