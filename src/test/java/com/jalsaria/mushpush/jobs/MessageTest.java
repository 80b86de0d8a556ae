/*
 * Robolectric test of the guest-book message flow, run against the app's own request classes and
 * screens. Two other accounts write to the first user, who then sees the unread count on the home
 * screen, the conversation list (one row per sender, latest first), a thread and a reply sent
 * through the input dialog. Each `login` call switches the session, so later requests on the
 * shared `home` context run as that account. The order of logins and writes sets what each screen
 * must show.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.request.MessageCommentTableRequest;
import com.jalsaria.mushpush.request.MineMessageSendRequest;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.MessageCommentPageActivity;
import com.jalsaria.mushpush.ui.activity.MessagePageActivity;
import com.jalsaria.mushpush.ui.window.CommentInputContentWindow;
import com.jalsaria.mushpush.utils.StringUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MessageTest extends JobTest {

    @Test
    public void conversationsOpenThreadTakeReplyAndBadgeGoesDown() throws Exception {
        // `setup()` takes the activity through create, start and resume. The controller is kept so
        // the home screen can later be paused and resumed, which is how the badge is reloaded.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // The value `login` returns serves as the account's id: it is the recipient given to
        // `write`, and it is compared with the thread's `user_id` extra.
        String me = login(home, "13012120050");
        String friend = login(home, "13012120051");
        write(home, me, "第一条");
        write(home, me, "第二条");
        // A third account writes once more, so the first user ends with three unread messages
        // spread over two senders.
        login(home, "13012120052");
        write(home, me, "丙的留言");
        login(home, "13012120050");
        controller.pause().resume();
        TextView badge = home.findViewById(R.id.message_count);
        // Three unread: two from the second account and one from the third.
        waitFor(() -> badge.isShown() && "3".equals(badge.getText().toString()));

        // The conversations, one a user, the latest first; the system page is empty.
        Activity messages = go(home, R.id.menu_message);
        assertTrue(messages instanceof MessagePageActivity);
        ViewPager pager = messages.findViewById(R.id.message_content_page);
        RecyclerView talks = page(pager, 0).findViewById(R.id.message_content);
        // Two rows for three messages, because the second account's two messages share one
        // conversation, and that row shows its newer message.
        waitFor(() -> talks.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("用户0052", "丙的留言"), Arrays.asList(text(talks.getChildAt(0), R.id.call_nick), text(talks.getChildAt(0), R.id.call_content)));
        assertEquals(Arrays.asList("用户0051", "第二条"), Arrays.asList(text(talks.getChildAt(1), R.id.call_nick), text(talks.getChildAt(1), R.id.call_content)));
        // The second tab moves the pager to page 1. With no system messages, that page shows its
        // empty layout.
        tap(messages.findViewById(R.id.message_type02));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page(pager, 1).findViewById(R.id.nothing_layout).getVisibility());

        // The thread with the second user: their messages, then the reply sent from here.
        Activity thread = go(talks.getChildAt(1), messages);
        assertTrue(thread instanceof MessageCommentPageActivity);
        assertEquals("用户0051", ((TextView) thread.findViewById(R.id.top_title)).getText().toString());
        RecyclerView rows = thread.findViewById(R.id.message_comment_content);
        // The thread starts with the second account's two messages, oldest first.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("第一条", text(rows.getChildAt(0), R.id.comment_msg01));
        tap(thread.findViewById(R.id.message_input));
        CommentInputContentWindow input = (CommentInputContentWindow) ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        // Sending with an empty field only shows the prompt toast. The dialog stays open for the
        // text set next.
        tap(input.findViewById(R.id.message_send));
        assertEquals("请输入想说的话", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.message_content)).setText("收到，谢谢");
        tap(input.findViewById(R.id.message_send));
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertFalse(input.isShowing());
        // The reply is read by adapter position, because the child at index 2 need not be the
        // third row.
        View reply = rows.findViewHolderForAdapterPosition(2).itemView;
        // One's own messages use the second layout of the row, not the first.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.comment02_layout).getVisibility());
        assertEquals("收到，谢谢", text(reply, R.id.comment_msg02));

        // Back home, only the third user's message is still unread.
        controller.pause().resume();
        // The two messages read in the thread are no longer counted: 3 − 2 = 1.
        waitFor(() -> badge.isShown() && "1".equals(badge.getText().toString()));

        // Back on the conversations, the one just answered comes first and ends with one's own reply:
        // it still shows, and opens, the other user.
        comeBack(messages);
        waitFor(() -> "收到，谢谢".equals(text(talks.getChildAt(0), R.id.call_content)));
        assertEquals(2, talks.getAdapter().getItemCount());
        assertEquals("用户0051", text(talks.getChildAt(0), R.id.call_nick));
        // The row opens the other user even though its last message is one's own.
        assertEquals(friend, go(talks.getChildAt(0), messages).getIntent().getStringExtra("user_id"));
        // A new message from the third user puts that conversation first again.
        login(home, "13012120052");
        write(home, me, "丙又留言");
        login(home, "13012120050");
        comeBack(messages);
        waitFor(() -> "丙又留言".equals(text(talks.getChildAt(0), R.id.call_content)));
        assertEquals(Arrays.asList("用户0052", "用户0051"), Arrays.asList(text(talks.getChildAt(0), R.id.call_nick), text(talks.getChildAt(1), R.id.call_nick)));

        // Switches to the second account, so the table request reads the conversation from that
        // side, with `me` as the other party.
        login(home, "13012120051");
        JSONArray held = dataList(c -> new MessageCommentTableRequest(home).getMessageCommentTable(me, false, c));
        assertEquals(3, held.length());
        // The server holds the comment in the Base64 form that `setStringBase64` produces, which
        // is the same encoding `write` sends.
        assertEquals(StringUtils.getString().setStringBase64("收到，谢谢"), held.getJSONObject(2).getString("comment"));
        assertEquals(friend, String.valueOf(held.getJSONObject(2).getJSONObject("targetUser").getLong("id")));
    }

    /** Writes a guest-book message as the logged-in user, through the app's own request. */
    private static void write(Activity activity, String to, String text) {
        // The text is Base64-encoded before it is sent, and `to` is the recipient's id. `ask`
        // supplies the callback `c`.
        ask(c -> new MineMessageSendRequest(activity).getMineMessageSend(to, StringUtils.getString().setStringBase64(text), false, c));
    }

    private static View page(ViewPager pager, int position) {
        // The cast assumes the pager's adapter returns each page's View as its item.
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }
}
