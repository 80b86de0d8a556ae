/*
 * Shows a centred message-board dialog with the user's avatar, nickname and signature, and lets
 * them type and send a message. The constructor builds the view, and playerListener attaches the
 * click handlers and the text watcher. The watcher keeps a trimmed copy of the input in
 * message_str and updates the counter. On submit, a non-empty message_str is passed through
 * StringUtils.setStringBase64 to the listener, and the input is cleared for the next message.
 * setMessageBoardContent fills the profile fields but does not show the dialog.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

/**
 * 留言板弹出框
 */
public class MessageBoardContentWindow extends Dialog implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 留言板弹出框布局
     */
    private View message_board_content_layout;
    /**
     * 用户头像
     */
    private ImageView user_avatar;
    /**
     * 用户昵称
     */
    private TextView user_nick;
    /**
     * 用户签名
     */
    private TextView user_sign;
    /**
     * 输入留言内容
     */
    private EditText message_input;
    /**
     * 输入留言内容状态
     */
    private TextView message_input_status;
    /**
     * 发出留言内容
     */
    private TextView message_submit;
    /**
     * 取消留言内容
     */
    private TextView message_cancel;
    /**
     * 留言变化回调接口
     */
    private MessageSendChange messageSendChange;
    /**
     * 留言内容
     */
    private String message_str;

    /**
     * 构造函数
     */
    public MessageBoardContentWindow(Context context) {
        super(context, R.style.WindowDialog);
        this.context = context;
        initMessageBoardLayout();
    }

    /**
     * 初始化留言弹出框视图
     */
    private void initMessageBoardLayout() {
        message_board_content_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_message_board_content, null);
        user_avatar = message_board_content_layout.findViewById(R.id.user_avatar);
        user_nick = message_board_content_layout.findViewById(R.id.user_nick);
        user_sign = message_board_content_layout.findViewById(R.id.user_sign);
        message_input = message_board_content_layout.findViewById(R.id.message_input);
        message_input_status = message_board_content_layout.findViewById(R.id.message_input_status);
        message_submit = message_board_content_layout.findViewById(R.id.message_submit);
        message_cancel = message_board_content_layout.findViewById(R.id.message_cancel);
        // The click listeners are attached later, in playerListener, rather than here.
        setContentView(message_board_content_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        playerListener();
    }

    /**
     * 设置获取的留言版内容用户信息(头像、昵称、签名)
     */
    public void setMessageBoardContent(String avatar_url, String user_nick, String user_sign) {
        // Loads the avatar through ImagePlayerUtils.circleImgLoad and sets the text fields; the
        // caller must still show the dialog.
        ImagePlayerUtils.getPlayer().circleImgLoad(context,this.user_avatar,avatar_url);
        this.user_nick.setText(user_nick);
        this.user_sign.setText(user_sign);
    }

    /**
     * 监听编写留言内容
     */
    private void playerListener() {
        message_cancel.setOnClickListener(this);
        message_submit.setOnClickListener(this);
        // 监听编写留言内容变化
        message_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // message_str is trimmed, but the counter uses the raw length against a fixed 80.
                // Example: "  hi " shows "5/80" while message_str is "hi". Text made only of
                // spaces gives "" and the submit toast. This class sets no length filter.
                if (s.length() > 0) {
                    message_str = s.toString().trim();
                } else {
                    message_str = "";
                }
                message_input_status.setText(s.length() + "/80");
            }
        });
    }

    /**
     * 留言内容点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_cancel://留言内容取消
                // Cancelling keeps the typed text, so showing the same instance again shows it.
                cancel();
                break;
            case R.id.message_submit://留言内容发送
                if (TextUtils.isEmpty(message_str)) {
                    Toast.makeText(context, "请输入您想说的话", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener receives the text as returned by StringUtils.setStringBase64,
                    // not the raw typed text, and must be set before a non-empty submit.
                    messageSendChange.onMessageSending(v, StringUtils.getString().setStringBase64(message_str));
                    // Clearing the field re-runs the watcher, which resets the counter to "0/80".
                    // The dialog stays open after sending.
                    message_input.setText("");
                    message_str = "";
                }
                break;
        }
    }

    /**
     * 设置留言板改变回调方法
     */
    public void setMessageSendChangeListener(MessageSendChange messageSendChange) {
        this.messageSendChange = messageSendChange;
    }

    /**
     * 留言板内容发出状态变化回调接口
     */
    public interface MessageSendChange {

        /**
         * 发送留言版内容
         *
         * @param view        view 点击view
         * @param message_str 发送内容
         */
        void onMessageSending(View view, String message_str);

    }

}
