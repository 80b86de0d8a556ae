/*
 * Shows a full-width comment box at the bottom of the screen that caps input at max_count
 * characters, shows a live count and hands the trimmed text to a listener on send. The constructor
 * builds the view and attaches the length filter and text watcher. The watcher keeps message_str
 * and the counter in step with the field, and onClick reads message_str rather than the EditText.
 * Sending neither clears nor closes the dialog. clearMessage empties the field, which re-runs the
 * watcher and resets both the count and message_str.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;

/**
 * @描述: 评论内容弹出框 <br/>
 */
public class CommentInputContentWindow extends Dialog implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 评论输入内容视图
     */
    private View comment_input_content_layout;
    /**
     * 输入评论内容ET
     */
    private EditText message_content;
    /**
     * 输入评论内容字数统计显示TV
     */
    private TextView message_status;
    /**
     * 发送评论TV
     */
    private TextView message_send;
    /**
     * 评论回调接口
     */
    private MessageCommentChange messageCommentChange;
    /**
     * 允许输入评论内容的最大字数
     */
    private int max_count = 80;
    /**
     * 当前评论内容
     */
    private String message_str;

    /**
     * 构造函数
     */
    public CommentInputContentWindow(Context context) {
        super(context, R.style.ButtonWindowDialog);
        this.context = context;
        initCommentInputContentLayout();
    }

    /**
     * 初始化评论视图内容
     */
    private void initCommentInputContentLayout() {
        comment_input_content_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_comment_input_contents, null);
        message_content = comment_input_content_layout.findViewById(R.id.message_content);
        message_status = comment_input_content_layout.findViewById(R.id.message_status);
        message_send = comment_input_content_layout.findViewById(R.id.message_send);
        message_send.setOnClickListener(this);
        setContentView(comment_input_content_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        // The counter starts at zero. The filter below caps raw characters, spaces included, while
        // the watcher's counter shows the trimmed length.
        message_status.setText("0/" + max_count);
        message_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_count)});
        playerListener();
    }

    /**
     * 监听评论内容变化
     */
    private void playerListener() {
        // 监听编写评论内容变化
        message_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end after every change, including programmatic ones such
                // as clearMessage.
                message_content.setSelection(s.length());
                // Example: typing "  hi " gives 5 raw characters, so message_str becomes "hi" and
                // the counter shows "2/80". Text made only of spaces gives "" and "0/80".
                if (message_content.getText().toString().trim().length() > 0) {
                    message_str = message_content.getText().toString().trim();
                    message_status.setText(message_str.length() + "/" + max_count);
                } else {
                    message_str = "";
                    message_status.setText("0/" + max_count);
                }
            }
        });
    }

    /**
     * 清空评论内容
     */
    public void clearMessage(){
        message_content.setText("");
    }

    /**
     * onClick
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_send:
                // message_str is null until the first edit. isEmpty treats null and "" alike, so
                // both show the toast instead of calling the listener, which must be set before a
                // non-empty send.
                if (TextUtils.isEmpty(message_str)){
                    Toast.makeText(context,"请输入想说的话", Toast.LENGTH_SHORT).show();
                }else{
                    messageCommentChange.onMessageCommentChange(v,message_str);
                }
                break;
        }
    }

    /**
     * 设置回调接口
     */
    public void setOnMessageCommentChangeListener(MessageCommentChange messageCommentChange) {
        this.messageCommentChange = messageCommentChange;
    }

    /**
     * 评论回调接口
     */
    public interface MessageCommentChange {
        /**
         * 发送改变回调
         */
        void onMessageCommentChange(View view, String message_str);
    }

}
