/*
 * Shows the guest-book thread with one user, whose id, avatar and nickname arrive as intent
 * extras, and lets the current user add to it. initView builds the list and the input window
 * before the first load, because the request callbacks use both. A load parses the response's data
 * array into MessageBean objects, hands them to the adapter and scrolls to the last one. Sending
 * goes through the input window's callback to sendMessageComment, and only a successful send
 * clears and closes the window and reloads the thread.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.MessageCommentContentAdapter;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.bean.MessageBean;
import com.jalsaria.mushpush.request.MessageCommentTableRequest;
import com.jalsaria.mushpush.request.MineMessageSendRequest;
import com.jalsaria.mushpush.ui.window.CommentInputContentWindow;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One guest-book thread with another user. Reading it (guest/book/read) is what marks the other
 * user's messages as read on the server; no other request marks them.
 */
public class MessageCommentPageActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView message_comment_content;

    private MessageCommentContentAdapter messageCommentContentAdapter;
    private CommentInputContentWindow commentInputContentWindow;

    /**
     * Read once from the intent; user_id identifies the thread for both the load and the send
     * request.
     */
    private String user_id, user_avatar, user_nick;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_comment_page);
        user_id = getIntent().getStringExtra("user_id");
        user_avatar = getIntent().getStringExtra("user_avatar");
        user_nick = getIntent().getStringExtra("user_nick");

        TextView top_title = findViewById(R.id.top_title);
        ImageView user_avatar_show = findViewById(R.id.user_avatar_show);
        message_comment_content = findViewById(R.id.message_comment_content);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.message_input).setOnClickListener(this);

        top_title.setText(user_nick);
        ImagePlayerUtils.getPlayer().circleImgLoad(getApplication(), user_avatar_show, user_avatar);

        message_comment_content.setLayoutManager(new LinearLayoutManager(this));
        messageCommentContentAdapter = new MessageCommentContentAdapter(this, R.layout.layout_item_message_comment_content);
        message_comment_content.setAdapter(messageCommentContentAdapter);

        // One window per activity, reused for every message; its send callback is the only path to
        // sendMessageComment.
        commentInputContentWindow = new CommentInputContentWindow(this);
        commentInputContentWindow.setOnMessageCommentChangeListener(new CommentInputContentWindow.MessageCommentChange() {
            @Override
            public void onMessageCommentChange(View view, String message_str) {
                sendMessageComment(message_str);
            }
        });

        // The first load shows a progress indicator; reloads after a send pass false.
        updateMessageCommentTable(true);
    }

    private void updateMessageCommentTable(boolean showPg) {
        new MessageCommentTableRequest(this).getMessageCommentTable(user_id, showPg, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String success) {
                try {
                    // Starts empty so that a response whose data is null still reaches the
                    // adapter, as an empty list.
                    List<MessageBean> messageList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(success);
                    if (!jsonObject.isNull("data")) {
                        messageList = GsonUtils.gsonToList(jsonObject.getString("data"), MessageBean.class);
                    }
                    messageCommentContentAdapter.getMessageCommentTable(messageList);
                    if (messageList.size() > 0) {
                        // Scroll to the last position, e.g. 8 messages scroll to index 7; the size
                        // check avoids asking for index -1 on an empty thread.
                        message_comment_content.scrollToPosition(messageList.size() - 1);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The text goes out Base64-encoded, as every message list decodes it; the thread is then read
     * again so the reply shows.
     */
    private void sendMessageComment(String message_str) {
        new MineMessageSendRequest(this).getMineMessageSend(user_id, StringUtils.getString().setStringBase64(message_str), true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String success) {
                // The text is cleared and the window closed only after the server accepts the
                // message, so a failed send keeps what was typed.
                commentInputContentWindow.clearMessage();
                commentInputContentWindow.cancel();
                // Reload without progress so the new message appears in the list.
                updateMessageCommentTable(false);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back and message_input views have this activity as their click listener.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.message_input:
                commentInputContentWindow.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The window is dismissed here so it is not left attached to a destroyed activity.
        if (commentInputContentWindow != null) {
            commentInputContentWindow.dismiss();
        }
    }
}
