/*
 * Exercises the comment window of a published work opened from the reading feed: paging, posting
 * top comments and nested replies, liking and unliking, and the refusals for blank text and for a
 * logged-out user. Setup publishes a work with ReadingTest's helpers and seeds comments straight
 * through the request classes. Each UI step is then checked against the window's list and
 * counters, the feed card's counter, and what the comment table request returns. Comment text is
 * sent Base64-encoded through StringUtils, so comparisons against the server encode the expected
 * text first.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.comments.CommentContentFunctionWindow;
import com.jalsaria.mushpush.comments.CommentInputContentWindow;
import com.jalsaria.mushpush.request.OpusCommentSubmitRequest;
import com.jalsaria.mushpush.request.OpusCommentTableRequest;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.ReadPageContentActivity;
import com.jalsaria.mushpush.ui.activity.UserOnlineContentActivity;
import com.jalsaria.mushpush.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends JobTest {

    @Test
    public void commentsPageAndArePublishedRepliedToAndLiked() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        signIn(main, "13910100011");
        // Of the work ids that publish returns, only the first is used.
        String id = ReadingTest.publish(main, ReadingTest.cls(1), "评论", 1).get(0);
        for (int i = 1; i <= 11; i++) {
            String text = "早先" + i;
            // Eleven comments are seeded, one more than the window's first page shows, so the
            // second page can be tested.
            ask(c -> new OpusCommentSubmitRequest(main).getProductionCommentSubmit(id, null, StringUtils.getString().setStringBase64(text), false, c));
        }
        View work = ReadingTest.first(ReadingTest.openFeed(main));
        TextView cardCount = work.findViewById(R.id.comment_count);
        assertEquals("11", cardCount.getText().toString());
        tap(work.findViewById(R.id.opus_comment));
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof CommentContentFunctionWindow && window.isShowing());
        RecyclerView table = window.findViewById(R.id.comment_table);
        TextView counts = window.findViewById(R.id.comment_counts);
        // The first page shows 10 rows while the counter already shows all 11.
        waitFor(() -> table.getAdapter() != null && table.getAdapter().getItemCount() == 10);
        assertEquals("11", counts.getText().toString());
        // Newest first: 早先11, the last one seeded, heads the list.
        assertTrue(texts(row(table, 0)).contains("早先11"));
        RecyclerView.Adapter<?> adapter = table.getAdapter();
        // Scrolling to the last loaded row loads the next page.
        table.scrollToPosition(9);
        waitFor(() -> table.getAdapter().getItemCount() == 11);
        // The next page is added to the same list, which stays where it was.
        assertSame(adapter, table.getAdapter());
        assertTrue(((LinearLayoutManager) table.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        table.scrollToPosition(10);
        // The oldest seeded comment, 早先1, ends up at index 10.
        assertTrue(texts(row(table, 10)).contains("早先1"));
        table.scrollToPosition(0);
        // The list is scrolled back and settled, so row 0 is laid out before the next send.
        settle();

        send(window.findViewById(R.id.comment_send_layout), "好文章");
        waitFor(() -> table.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(table, 0)).contains("好文章"));
        assertEquals("12", counts.getText().toString());
        // Posting updates both the window's counter and the counter on the feed card.
        assertEquals("12", cardCount.getText().toString());
        // The server's newest top comment is the one just sent, stored Base64-encoded.
        JSONObject top = comments(main, id, "").getJSONArray("data").getJSONObject(0);
        assertEquals(StringUtils.getString().setStringBase64("好文章"), top.getString("comment"));

        // Sending from a row posts a reply to that row's comment, and the reply appears directly
        // below it.
        send(row(table, 0), "回复一");
        waitFor(() -> table.getAdapter().getItemCount() == 13);
        assertTrue(texts(row(table, 1)).contains("回复一"));
        send(row(table, 1), "回复二");
        waitFor(() -> table.getAdapter().getItemCount() == 14);
        // A reply to a reply appears below it and also shows 用户0011.
        assertTrue(texts(row(table, 2)).containsAll(java.util.Arrays.asList("回复二", "用户0011")));
        // The open window counts every comment at every depth: 11 seeded + 1 top + 2 replies = 14.
        assertEquals("14", counts.getText().toString());
        // The server nests them: 回复一 sits under the top comment and 回复二 under 回复一.
        JSONArray replies = comments(main, id, top.getString("id")).getJSONArray("data");
        assertEquals(StringUtils.getString().setStringBase64("回复一"), replies.getJSONObject(0).getString("comment"));
        JSONArray deeper = comments(main, id, replies.getJSONObject(0).getString("id")).getJSONArray("data");
        assertEquals(StringUtils.getString().setStringBase64("回复二"), deeper.getJSONObject(0).getString("comment"));

        table.scrollToPosition(0);
        // The like button toggles: one tap makes the count 1 and the next makes it 0, and the
        // server agrees each time.
        tap(row(table, 0).findViewById(R.id.like_btn));
        waitFor(() -> ((TextView) row(table, 0).findViewById(R.id.like_count)).getText().toString().equals("1"));
        assertEquals(1, comments(main, id, "").getJSONArray("data").getJSONObject(0).getInt("likeCount"));
        tap(row(table, 0).findViewById(R.id.like_btn));
        waitFor(() -> ((TextView) row(table, 0).findViewById(R.id.like_count)).getText().toString().equals("0"));
        assertEquals(0, comments(main, id, "").getJSONArray("data").getJSONObject(0).getInt("likeCount"));

        // Reopened, the first comment's replies open under it; the count stays the work's.
        window.cancel();
        tap(work.findViewById(R.id.opus_comment));
        // Reopened, the list shows 10 rows again, and 早先11 sits one row below the newly sent
        // comment.
        waitFor(() -> table.getAdapter().getItemCount() == 10 && texts(row(table, 1)).contains("早先11"));
        // Counts top comments only: 11 seeded + 1 posted = 12, while the two replies no longer
        // count.
        assertEquals("12", counts.getText().toString());
        tap(row(table, 0).findViewById(R.id.comment_str_open));
        // Opening replies adds just one row, 回复一; 回复二 stays folded under it.
        waitFor(() -> table.getAdapter().getItemCount() == 11);
        assertTrue(texts(row(table, 1)).contains("回复一"));
        assertEquals("12", counts.getText().toString());
        assertEquals("12", cardCount.getText().toString());
    }

    @Test
    public void emptyCommentIsRefusedAndLoggedOutOneAsksForLogin() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        signIn(main, "13910100012");
        String id = ReadingTest.publish(main, ReadingTest.cls(2), "无评", 1).get(0);
        // The token is cleared after publishing, so the window opens logged out.
        BaseValue.getBaseValue().clearUserToken();
        ReadPageContentActivity read = ReadingTest.openFeed(main);
        View work = ReadingTest.first(read);
        tap(work.findViewById(R.id.opus_comment));
        Dialog window = ShadowDialog.getLatestDialog();
        View none = window.findViewById(R.id.comment_no_layout);
        // The empty-state layout shows because this new work has no comments.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        send(window.findViewById(R.id.comment_send_layout), "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Whitespace-only text is refused as empty, and the input window stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        send(window.findViewById(R.id.comment_send_layout), "没登录");
        // Real text while logged out opens the login screen instead of posting, and the server's
        // total stays 0.
        Activity login = next(read);
        assertTrue(login instanceof UserOnlineContentActivity);
        assertEquals(0, comments(main, id, "").getInt("total"));
    }

    /** Opens the input window from the view, types the text and taps send. */
    private static void send(View from, String text) {
        tap(from);
        // The input window must be the newest dialog; the text is set directly, without a
        // keyboard.
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof CommentInputContentWindow && input.isShowing());
        ((EditText) input.findViewById(R.id.comment_input)).setText(text);
        tap(input.findViewById(R.id.comment_send));
    }

    /** The comments the server holds on the work under this parent ("" for the top ones), first page. */
    private static JSONObject comments(Activity activity, String id, String parent) throws Exception {
        // Asks for page "1" under the given parent.
        return data(c -> new OpusCommentTableRequest(activity).getCommentTableContent(id, parent, "1", false, c));
    }
}
