/*
 * Robolectric tests of the reading feed: category tabs, load more and refresh, reporting a work as
 * read after three seconds of showing, liking and its login requirement, sharing to two platforms
 * with the share count, an advert's notice, and the single-work page before and after deletion.
 * Works are created through the app's own upload request, and their state is read back from the
 * server through the app's content request. Shares are checked through the entries recorded in
 * ShareSDK.SHARED. Static helpers open the feed, find a category's list by its pager fragment tag,
 * and read list items from the adapter.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.ReadContentPageAdapter;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.request.OpusItemContentRequest;
import com.jalsaria.mushpush.request.OpusItemDelRequest;
import com.jalsaria.mushpush.request.OpusUploadRequest;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.OpusPageActivity;
import com.jalsaria.mushpush.ui.activity.OpusReadedContentActivity;
import com.jalsaria.mushpush.ui.activity.ReadPageContentActivity;
import com.jalsaria.mushpush.ui.activity.UserOnlineContentActivity;
import com.jalsaria.mushpush.ui.view.ReadItemContentLayout;
import com.jalsaria.mushpush.ui.window.OpusAdvertStrOpenWindow;
import com.jalsaria.mushpush.ui.window.OpusShareCardContentWindow;
import com.jalsaria.mushpush.ui.window.OpusShareTypeCheckWindow;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadingTest extends JobTest {

    @Test
    public void feedListsWorksByCategoryRefreshesLoadsMoreAndRecordsReads() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        signIn(main, "13910100001");
        // Eleven works go into the category at position 2, the one tab 2 (散文) is expected to list.
        String cls = cls(2);
        publish(main, cls, "散文", 11);

        ReadPageContentActivity read = openFeed(main);
        View tabs = read.findViewById(R.id.read_menu_layout);
        assertEquals(Arrays.asList("推荐", "诗歌", "散文", "故事"), texts(tabs));
        tap(((ViewGroup) tabs).getChildAt(2));
        RecyclerView list = page(read, 2);
        // The first page holds 10 of the 11 works, newest first. Position 0 is therefore 散文11, and
        // 散文1 comes only with the next page.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View first = list.getLayoutManager().findViewByPosition(0);
        List<String> shown = texts(first);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("散文11", "散文11的正文", "用户0001", "0")));
        ImageView picture = first.findViewById(R.id.produc_img);
        waitFor(() -> picture.getDrawable() != null);

        // Shown for three seconds, the work is reported read and is in the reading history.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        // Opens the reading history screen, which is started from the feed.
        UserStatusUtils.getUserStatus().getOpusReadedAction(read);
        Activity history = next(read);
        assertTrue(history instanceof OpusReadedContentActivity);
        RecyclerView readList = history.findViewById(R.id.readed_content);
        waitFor(() -> readList.getAdapter().getItemCount() > 0);
        assertTrue(texts(readList).toString(), texts(readList).contains("散文11"));
        // Bound to another work and back within three seconds, the page reports only the work it shows.
        ReadItemContentLayout page = first.findViewById(R.id.read_item_page);
        // The shown work's play count is read before rebinding, so the test can check a rise of
        // exactly one.
        String shownId = String.valueOf(item(list, 0).getId()), passedId = String.valueOf(item(list, 1).getId());
        long plays = info(main, shownId).getLong("playCount");
        // Rebinding to the second work and straight back, then waiting four seconds, must add one
        // play to the shown work and none to the passed one.
        page.setProductionItem(item(list, 1));
        page.setProductionItem(item(list, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        assertEquals(plays + 1, info(main, shownId).getLong("playCount"));
        assertEquals(0, info(main, passedId).getLong("playCount"));

        // Scrolled to the last of the ten rows, a pull with true must bring in the eleventh work,
        // 散文1, at position 10.
        list.scrollToPosition(9);
        settle();
        pull(read.findViewById(R.id.read_refresh), true);
        waitFor(() -> list.getAdapter().getItemCount() >= 11);
        assertEquals("散文1", item(list, 10).getOpusTitle());

        // A newer work is published, and a pull with false from the top must leave exactly ten
        // rows headed by it.
        publish(main, cls, "新作", 1);
        list.scrollToPosition(0);
        settle();
        pull(read.findViewById(R.id.read_refresh), false);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && item(list, 0).getOpusTitle().equals("新作1"));

        // Back to the category after another: its page hands back the view it built.
        tap(((ViewGroup) tabs).getChildAt(3));
        tap(((ViewGroup) tabs).getChildAt(2));
        // The same RecyclerView instance, not a rebuilt one.
        assertSame(list, page(read, 2));

        // Rebuilt by the system (the phone turned), the feed's page comes back with its category.
        ActivityController<ReadPageContentActivity> turned = Robolectric.buildActivity(ReadPageContentActivity.class,
                new Intent().putExtra("read_type", 2)).setup();
        turned.recreate();
        RecyclerView restored = page(turned.get(), 2);
        waitFor(() -> restored.getAdapter() != null && restored.getAdapter().getItemCount() == 10);
        assertEquals("新作1", item(restored, 0).getOpusTitle());
        // The extra activity is taken through its lifecycle to destroy.
        turned.pause().stop().destroy();
    }

    @Test
    public void likeFollowsTapsAndStateAndNeedsLogin() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        signIn(main, "13910100002");
        // first() reads position 0 of page 0, where the just-published work is expected.
        String id = publish(main, cls(1), "点赞", 1).get(0);
        View work = first(openFeed(main));
        TextView count = work.findViewById(R.id.star_count);
        View icon = work.findViewById(R.id.star_log);
        // The unliked icon is like02_no_log. One tap must show count 1 and like_at_log and give
        // the server a likeCount of 1.
        waitFor(() -> icon(icon) == R.mipmap.like02_no_log);
        assertEquals("0", count.getText().toString());
        tap(work.findViewById(R.id.produc_star));
        waitFor(() -> count.getText().toString().equals("1"));
        assertEquals(R.mipmap.like_at_log, icon(icon));
        assertEquals(1, info(main, id).getLong("likeCount"));

        // A newly opened feed must show the like from server state, and tapping again must undo
        // it.
        View again = first(openFeed(main));
        waitFor(() -> icon(again.findViewById(R.id.star_log)) == R.mipmap.like_at_log);
        tap(again.findViewById(R.id.produc_star));
        TextView againCount = again.findViewById(R.id.star_count);
        waitFor(() -> againCount.getText().toString().equals("0"));
        assertEquals(R.mipmap.like02_no_log, icon(again.findViewById(R.id.star_log)));
        assertEquals(0, info(main, id).getLong("likeCount"));

        // Once the user token is cleared, a like tap opens the login screen and the server count
        // stays 0.
        BaseValue.getBaseValue().clearUserToken();
        ReadPageContentActivity read = openFeed(main);
        tap(first(read).findViewById(R.id.produc_star));
        assertTrue(next(read) instanceof UserOnlineContentActivity);
        assertEquals(0, info(main, id).getLong("likeCount"));
    }

    @Test
    public void shareDrawsCardHandsItOnAndIsCounted() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        signIn(main, "13910100003");
        String id = publish(main, cls(3), "分享", 1).get(0);
        View work = first(openFeed(main));
        // New shares are recorded after this size, so they sit at index shared and shared + 1.
        int shared = ShareSDK.SHARED.size();
        tap(work.findViewById(R.id.produc_share));
        // The share tap opens the share-type window; share_type01 then opens the card window.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpusShareTypeCheckWindow && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_type01));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof OpusShareCardContentWindow && card.isShowing());
        assertTrue(texts(card.findViewById(R.id.card_layout)).containsAll(Arrays.asList("分享1", "分享1的正文", "用户0003")));
        // The card gets two seconds before the WeChat button is tapped. The recorded share must
        // name an image file starting with opus_item_card_share that is not empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(card.findViewById(R.id.share_weixin_layout));
        TextView count = work.findViewById(R.id.share_count);
        waitFor(() -> count.getText().toString().equals("1"));
        ShareSDK.Shared share = ShareSDK.SHARED.get(shared);
        assertEquals(Wechat.NAME, share.platform);
        File image = new File(share.imagePath);
        assertTrue(image.getName().startsWith("opus_item_card_share") && image.length() > 0);

        tap(work.findViewById(R.id.produc_share));
        // share_type02 opens an alert list, in which item 2 must share to QQ with a URL carrying
        // the work's id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_type02));
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(panel).clickOnItem(2);
        waitFor(() -> count.getText().toString().equals("2"));
        share = ShareSDK.SHARED.get(shared + 1);
        assertEquals(QQ.NAME, share.platform);
        assertTrue(share.url, share.url.contains("opus_id=" + id));
        // Both shares are counted on the server.
        assertEquals(2, info(main, id).getLong("forwardCount"));
    }

    @Test
    public void advertWorkShowsItsNotice() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        signIn(main, "13910100004");
        String id = publish(main, cls(1), "广告", 1).get(0);
        // Marks the work as an advert on the test server. Showing it first on the feed must open
        // the notice window, and the close button must hide it.
        server.advert(Long.parseLong(id));
        first(openFeed(main));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof OpusAdvertStrOpenWindow && notice.isShowing());
        tap(notice.findViewById(R.id.window_close));
        assertTrue(!notice.isShowing());
        // Deleted, the advert leaves the feeds of the tests after this one.
        ask(c -> new OpusItemDelRequest(main).getProducItemDelSubmit(id, false, c));
    }

    @Test
    public void workPageShowsTheWorkOrNothingOnceDeleted() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        signIn(main, "13910100005");
        String id = publish(main, cls(2), "单篇", 1).get(0);
        // As a search result opens it.
        UserStatusUtils.getUserStatus().getProductionItemAction(main, id);
        Activity page = next(main);
        assertTrue(page instanceof OpusPageActivity);
        View work = page.findViewById(R.id.produc_item_content);
        waitFor(() -> texts(work).contains("单篇1"));
        assertTrue(texts(work).containsAll(Arrays.asList("单篇1的正文", "用户0005")));

        ask(c -> new OpusItemDelRequest(main).getProducItemDelSubmit(id, false, c));
        // The same call after deletion must show the first child of no_data.
        UserStatusUtils.getUserStatus().getProductionItemAction(main, id);
        Activity gone = next(main);
        View nothing = ((ViewGroup) gone.findViewById(R.id.no_data)).getChildAt(0);
        waitFor(() -> nothing.getVisibility() == View.VISIBLE);
    }

    /** Opens the reading feed from home's read button. */
    static ReadPageContentActivity openFeed(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.read_start));
        return (ReadPageContentActivity) next(main);
    }

    /** The work shown first on the feed's first page, once shown. */
    static View first(ReadPageContentActivity read) {
        // Waits until the layout manager has a view at position 0 of page 0.
        RecyclerView list = page(read, 0);
        waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /** The id of the category at this position of the cached categories. */
    static String cls(int position) {
        // Indexes the cached category list, so the categories must already be loaded, and a
        // position past its end throws.
        return String.valueOf(DataConfig.getDataConfig().getReadMenuType().get(position).getId());
    }

    /** The work as the server holds it now. */
    static JSONObject info(Activity activity, String id) throws Exception {
        return data(c -> new OpusItemContentRequest(activity).getProductionItemContent(id, false, c));
    }

    private static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Uploads a picture and creates works in the category through the app's own requests; returns their ids, oldest first. */
    static List<String> publish(Activity activity, String cls, String title, int count) throws Exception {
        // One picture key is shared by all the works. A title of "散文" with count 11 gives 散文1 to
        // 散文11, each with its own "的正文" body. A count of 0 still uploads the picture and returns
        // an empty list.
        String key = picture(activity);
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // A fresh variable per pass, because the lambda cannot capture the changing i.
            String name = title + i;
            ids.add(data(c -> new OpusUploadRequest(activity).getProductionUploadSubmit(name, key, name + "的正文", cls, 1, false, c)).getString("id"));
        }
        return ids;
    }

    /** The list of works on the feed's page for the category at this position. */
    static RecyclerView page(FragmentActivity read, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". The
        // test waits for the fragment to exist, then takes its production_content list.
        String tag = "android:switcher:" + R.id.read_content + ":" + position;
        waitFor(() -> read.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment fragment = read.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView().findViewById(R.id.production_content);
    }

    static OpusBean item(RecyclerView list, int position) {
        // The adapter must be a ReadContentPageAdapter. The item is taken by adapter position, not
        // by view.
        return ((ReadContentPageAdapter) list.getAdapter()).getItem(position);
    }
}
