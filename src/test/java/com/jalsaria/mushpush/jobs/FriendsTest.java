/*
 * Drives the app's friend screens against the server that JobTest runs, switching the logged-in
 * user between test phones by replacing the token through the app's own requests. Each test then
 * taps through the screens, waits for the answers on the main looper, and checks both the labels
 * and counts shown and the relation the server reports through relation. Login order matters
 * because every request and screen acts as whoever logged in last. The list helper reaches a view
 * pager's page directly, so a tab's list can be checked without swiping to it.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.request.FriendsPlayerRequest;
import com.jalsaria.mushpush.request.FriendsStrausRequest;
import com.jalsaria.mushpush.request.MessageCommentTableRequest;
import com.jalsaria.mushpush.request.OpusCommentSubmitRequest;
import com.jalsaria.mushpush.request.OpusStarRequest;
import com.jalsaria.mushpush.request.OpusUploadRequest;
import com.jalsaria.mushpush.request.UserMessageRequest;
import com.jalsaria.mushpush.ui.activity.FriendsPageContentActivity;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.MessagePageActivity;
import com.jalsaria.mushpush.ui.activity.MinePageContentActivity;
import com.jalsaria.mushpush.ui.activity.OpusPageActivity;
import com.jalsaria.mushpush.ui.activity.ScrollOpusTypeContentActivity;
import com.jalsaria.mushpush.ui.activity.SearchContentActivity;
import com.jalsaria.mushpush.ui.activity.UserOnlineContentActivity;
import com.jalsaria.mushpush.ui.activity.UserPageContentActivity;
import com.jalsaria.mushpush.ui.window.MessageBoardContentWindow;
import com.jalsaria.mushpush.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FriendsTest extends JobTest {

    /**
     * User 0002 is the one searched for. Their yuNumber is read while their token is still set,
     * and the token is then cleared, so the first screens are reached logged out.
     */
    @Test
    public void searchUserThenFollowAndUnfollowFromTheirPage() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        String other = login(home, "13012120002");
        String number = data(c -> new UserMessageRequest(home).getUserMessage("", false, c)).getString("yuNumber");
        BaseValue.getBaseValue().clearUserToken();

        // Logged out, the messages page asks for a login; its user search finds the user, but
        // opening them asks for a login too.
        Activity messages = go(home, R.id.menu_message);
        assertTrue(messages instanceof MessagePageActivity);
        // The messages page starts the login screen through the application, so the check peeks at
        // the application's queue. Peeking leaves the intent there, and the next go call drains it
        // before its own tap.
        assertEquals(UserOnlineContentActivity.class.getName(), shadowOf(home.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        Activity search = go(messages, R.id.friends_search_go);
        assertTrue(search instanceof SearchContentActivity);
        RecyclerView results = search.findViewById(R.id.search_content);
        ((EditText) search.findViewById(R.id.friends_search)).setText(number);
        // Advances the main looper's clock two seconds, so that work posted with a delay after the
        // text change can run before the wait for the single result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertTrue(texts(results).contains("用户0002"));
        tap(results.getChildAt(0));
        // Logged out, tapping the result starts the login screen from the search activity itself,
        // and the search screen's title stays as it was.
        assertEquals(UserOnlineContentActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals("搜索用户", text(search, R.id.top_title));

        // Logging in by request, not through the screen, keeps the same search results showing, so
        // the same row now opens 0002's page.
        String me = login(search, "13012120001");
        tap(results.getChildAt(0));
        Activity page = next(search);
        assertTrue(page instanceof UserPageContentActivity);
        TextView follow = page.findViewById(R.id.friends_status);
        // Waits until both the nick and the follow label are filled in, since a check made before
        // both answers arrive would see the layout's defaults.
        waitFor(() -> "用户0002".equals(text(page, R.id.user_nick)) && "关注".equals(follow.getText().toString()));
        assertEquals("0", text(page, R.id.fans_count));

        // Following flips the label to 取消关注, raises the fan count from 0 to 1 and makes the server
        // report CARED. The second tap undoes all three.
        tap(follow);
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        assertEquals("1", text(page, R.id.fans_count));
        assertEquals("CARED", relation(page, other));
        tap(follow);
        waitFor(() -> "关注".equals(follow.getText().toString()));
        assertEquals("0", text(page, R.id.fans_count));
        assertEquals("NOTCARE", relation(page, other));

        // Followed by them, following back makes me their fan; their follows stay.
        login(search, "13012120002");
        // Still as 0002, follows 0001 by request, so 0002's follow count becomes 1 before 0001
        // looks again.
        ask(c -> new FriendsPlayerRequest(search).getFriendsPlayerSubmit(me, 0, false, c));
        login(search, "13012120001");
        tap(results.getChildAt(0));
        // A fresh page is opened rather than reusing page, so the relation and the counts are
        // loaded again from the server.
        Activity back = next(search);
        TextView both = back.findViewById(R.id.friends_status);
        waitFor(() -> "相互关注".equals(both.getText().toString()) && "1".equals(text(back, R.id.foc_count)));
        // Following back makes the relation CONTACTED and fans 1 while their follow count stays 1.
        // Undoing it drops fans to 0, keeps their follow of me, and leaves the label offering 回关.
        tap(both);
        waitFor(() -> "取消回关".equals(both.getText().toString()));
        assertEquals("1", text(back, R.id.fans_count));
        assertEquals("1", text(back, R.id.foc_count));
        assertEquals("CONTACTED", relation(back, other));
        tap(both);
        waitFor(() -> "回关".equals(both.getText().toString()));
        assertEquals("0", text(back, R.id.fans_count));
        assertEquals("1", text(back, R.id.foc_count));
    }

    /**
     * User 0010 gets 21 fans. The loop logs in each of 0011 to 0031 and has them follow me, so fan
     * ends as 0031, the latest.
     */
    @Test
    public void fansAndFollowsListsPageAndFollowBack() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        String me = login(home, "13012120010"), fan = null;
        // With i from 11 to 31 the suffix is always two digits, giving 13012120011 through
        // 13012120031.
        for (int i = 11; i <= 31; i++) {
            fan = login(home, "130121200" + i);
            ask(c -> new FriendsPlayerRequest(home).getFriendsPlayerSubmit(me, 0, false, c));
        }
        // signIn, unlike login, also reloads the app's user info before any screen is opened.
        signIn(home, "13012120010");

        // user_log opens the mine page, and its second menu opens the friends screen already on
        // pager item 1, the fans list.
        Activity friends = go(go(home, R.id.user_log), R.id.friends_menu02);
        assertTrue(friends instanceof FriendsPageContentActivity);
        assertEquals(1, ((ViewPager) friends.findViewById(R.id.friends_content)).getCurrentItem());
        RecyclerView fans = list(friends, 1);
        // The first load holds 20 rows with 0031 on top. Scrolling to row 19 and pulling up loads
        // the 21st.
        waitFor(() -> fans.getAdapter().getItemCount() == 20);
        assertEquals("用户0031", text(row(fans, 0), R.id.friends_nick));
        fans.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        pull(friends.findViewById(R.id.friends_refresh), true);
        waitFor(() -> fans.getAdapter().getItemCount() == 21);

        // The latest fan is followed back from the list; the follows list then holds them.
        fans.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is again the latest fan. Its status shows 相互关注 before any tap, and tapping it
        // follows back.
        TextView back = row(fans, 0).findViewById(R.id.friends_status);
        assertEquals("相互关注", back.getText().toString());
        tap(back);
        waitFor(() -> "取消回关".equals(text(row(fans, 0), R.id.friends_status)));
        assertEquals("CONTACTED", relation(friends, fan));
        // The follows tab is pager page 0. After the follow back it lists only 0031, and tapping
        // its status there turns the relation to NOTCONTACTED.
        tap(friends.findViewById(R.id.friends_type01));
        RecyclerView follows = list(friends, 0);
        waitFor(() -> follows.getAdapter().getItemCount() == 1);
        assertEquals("用户0031", text(row(follows, 0), R.id.friends_nick));
        assertEquals("取消回关", text(row(follows, 0), R.id.friends_status));
        tap(row(follows, 0).findViewById(R.id.friends_status));
        waitFor(() -> "相互关注".equals(text(row(follows, 0), R.id.friends_status)));
        assertEquals("NOTCONTACTED", relation(friends, fan));
    }

    /**
     * Author 0041 posts two works with the same picture key, and puts one comment and one star on
     * the first. Reader 0040 then posts a work of their own and opens the author's page from the
     * second work.
     */
    @Test
    public void otherUsersPageFromAuthorAvatarShowsTabsOpensWorkAndTakesGuestBookMessage() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        String author = login(home, "13012120041");
        String key = picture(home);
        String first = data(c -> new OpusUploadRequest(home).getProductionUploadSubmit("晨光", key, "晨光正文", "2", 1, false, c)).getString("id");
        String second = data(c -> new OpusUploadRequest(home).getProductionUploadSubmit("暮色", key, "暮色正文", "2", 1, false, c)).getString("id");
        // The comment is Base64-encoded with the app's StringUtils before it is sent. The
        // guest-book check at the end compares against the same encoding.
        data(c -> new OpusCommentSubmitRequest(home).getProductionCommentSubmit(first, "", StringUtils.getString().setStringBase64("好诗"), false, c));
        data(c -> new OpusStarRequest(home).getProductionStar(first, true, false, c));
        // From here, requests and screens act as 0040, whose id is later used to query the
        // guest-book thread.
        String me = signIn(home, "13012120040");
        String mine = data(c -> new OpusUploadRequest(home).getProductionUploadSubmit("自作", key, "自作正文", "2", 1, false, c)).getString("id");

        Activity work = start(OpusPageActivity.class, new Intent().putExtra("production_id", second));
        waitFor(() -> "暮色".equals(text(work, R.id.produc_title)));
        Activity page = go(work, R.id.production_user);
        assertTrue(page instanceof UserPageContentActivity);
        // The author page shows 2 works, 1 comment and 1 like, the counts made in the setup.
        waitFor(() -> "用户0041".equals(text(page, R.id.user_nick)) && "2".equals(text(page, R.id.produc01_count)));
        assertEquals("1", text(page, R.id.comment01_count));
        assertEquals("1", text(page, R.id.like01_count));

        RecyclerView works = list(page, 0);
        waitFor(() -> works.getAdapter().getItemCount() == 2);
        // Works are listed newest first: 暮色 at row 0 and 晨光 at row 1. Row 1 opens the scrolling
        // view with opus_id set to first.
        assertEquals("暮色", text(works.getChildAt(0), R.id.produc_title));
        Activity full = go(works.getChildAt(1), page);
        assertTrue(full instanceof ScrollOpusTypeContentActivity);
        assertEquals(first, full.getIntent().getStringExtra("opus_id"));
        RecyclerView pages = full.findViewById(R.id.opus_type_content);
        waitFor(() -> pages.getAdapter().getItemCount() == 1);
        assertTrue(texts(pages).contains("晨光"));

        // tabs[tab - 1] pairs button 02 with pager page 1 and button 03 with page 2. Each page
        // should list only 晨光.
        int[] tabs = {R.id.produc_menu02, R.id.produc_menu03};
        for (int tab = 1; tab <= 2; tab++) {
            tap(page.findViewById(tabs[tab - 1]));
            RecyclerView list = list(page, tab);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            assertTrue(texts(list).contains("晨光"));
        }

        tap(page.findViewById(R.id.message_send));
        MessageBoardContentWindow board = (MessageBoardContentWindow) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        assertEquals("用户0041", ((TextView) board.findViewById(R.id.user_nick)).getText().toString());
        // An empty message is refused with a toast and the board stays open. With text, the
        // success toast shows and the board closes.
        tap(board.findViewById(R.id.message_submit));
        assertEquals("请输入您想说的话", ShadowToast.getTextOfLatestToast());
        ((EditText) board.findViewById(R.id.message_input)).setText("你好，读了你的暮色");
        tap(board.findViewById(R.id.message_submit));
        waitFor(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(board.isShowing());

        // One's own id opens the mine page instead.
        Activity own = start(OpusPageActivity.class, new Intent().putExtra("production_id", mine));
        waitFor(() -> "自作".equals(text(own, R.id.produc_title)));
        assertTrue(go(own, R.id.production_user) instanceof MinePageContentActivity);

        // Back as the author, the thread with 0040 holds one message. It is stored Base64-encoded,
        // and its targetUser id is the author's.
        login(home, "13012120041");
        JSONArray thread = dataList(c -> new MessageCommentTableRequest(home).getMessageCommentTable(me, false, c));
        assertEquals(1, thread.length());
        assertEquals(StringUtils.getString().setStringBase64("你好，读了你的暮色"), thread.getJSONObject(0).getString("comment"));
        assertEquals(author, String.valueOf(thread.getJSONObject(0).getJSONObject("targetUser").getLong("id")));
    }

    /**
     * Asks the server, with the current token, how the logged-in user stands toward user. Returns
     * the answer's data string, such as CARED or NOTCONTACTED.
     */
    private static String relation(Activity activity, String user) throws Exception {
        return new JSONObject(ask(c -> new FriendsStrausRequest(activity).getFriendsStatus(user, false, c))).getString("data");
    }

    /** The list on the page of the activity's view pager. */
    private static RecyclerView list(Activity activity, int page) {
        // Friends pages live in friends_content with a friends_page list, and user pages in
        // produc_content with a production_content list.
        ViewPager pager = activity.findViewById(activity instanceof FriendsPageContentActivity ? R.id.friends_content : R.id.produc_content);
        // Asks the pager's adapter for the page's view, so a page's list can be reached without
        // that page being selected.
        View view = (View) pager.getAdapter().instantiateItem(pager, page);
        return view.findViewById(activity instanceof FriendsPageContentActivity ? R.id.friends_page : R.id.production_content);
    }
}
