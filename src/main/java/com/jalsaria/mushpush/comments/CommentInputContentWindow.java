/*
 * Shows a full-width comment input dialog pinned to the bottom of the screen and hands the trimmed
 * text to a CommentInputChange listener when the send view is tapped. The constructor inflates the
 * layout, sizes the window and installs a TextWatcher that keeps comment_input_str and the "n/max"
 * counter in step with the trimmed text. setHintStr and setMaxCount configure the field,
 * commentInputOpen shows the dialog and raises the keyboard, and clearCommentInput empties the
 * field and cancels the dialog. A listener must be registered through
 * setOnCommentInputChangeListener before any non-blank send.
 */
package com.jalsaria.mushpush.comments;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;

public class CommentInputContentWindow extends Dialog implements View.OnClickListener {

    private Context context;

    private View comment_input_content_layout;

    private EditText comment_input;

    private RelativeLayout comment_send;

    private TextView input_count;

    private InputMethodManager inputMethodManager;

    private String comment_input_str;

    /**
     * The limit shown after the slash in the counter; it stays 0 until setMaxCount is called, so
     * an unconfigured dialog shows counts such as "3/0".
     */
    private int max_count;

    public CommentInputContentWindow(Context context) {
        super(context, R.style.ButtonWindowDialog);
        this.context = context;
        initCommentInputContentLayout();
    }

    private void initCommentInputContentLayout() {

        comment_input_content_layout = LayoutInflater
                .from(context)
                .inflate(R.layout.layout_window_comment_input_content, null);

        comment_input = comment_input_content_layout
                .findViewById(R.id.comment_input);

        comment_send = comment_input_content_layout
                .findViewById(R.id.comment_send);

        input_count = comment_input_content_layout
                .findViewById(R.id.input_count);

        comment_send.setOnClickListener(this);

        setContentView(comment_input_content_layout);

        setCancelable(true);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make the dialog span the
        // screen width and sit on the bottom edge, sized to its content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.setGravity(Gravity.BOTTOM);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        playerListener();

    }

    public void commentInputOpen() {
        show();
        comment_input.setFocusable(true);
        comment_input.requestFocus();
        comment_input.setFocusableInTouchMode(true);
        // The keyboard request is posted so that it runs after show() and requestFocus have been
        // processed, not in the same call.
        comment_input.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(comment_input, 0);
            }
        });
    }

    public void setHintStr(String str) {
        comment_input.setHint(str);
    }

    public void setMaxCount(int count) {

        this.max_count = count;

        // This replaces any filters already on the field with one LengthFilter, which counts raw
        // characters including spaces, while the counter shows the trimmed length.
        comment_input.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(count)});

        input_count.setText("0/" + count);
    }

    private void playerListener() {

        comment_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the stored text both use the trimmed value. With max 100, typing
                // "  hi " stores "hi" and shows "2/100"; whitespace-only input stores "" and shows
                // "0/100".
                if (comment_input.getText().toString().trim().length() > 0) {
                    comment_input_str = comment_input.getText().toString().trim();
                    input_count.setText(comment_input.getText().toString().trim().length() + "/" + max_count);
                } else {
                    comment_input_str = "";
                    input_count.setText("0/" + max_count);
                }
            }
        });

    }

    public void clearCommentInput() {
        // setText fires the watcher, which resets comment_input_str to "" and the counter to zero
        // before the dialog is cancelled.
        comment_input.setText("");
        cancel();
    }

    private CommentInputChange commentInputChange;

    public void setOnCommentInputChangeListener(CommentInputChange commentInputChange) {
        this.commentInputChange = commentInputChange;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_send) {

            // isEmpty covers both the initial null and the "" set for blank input, so only
            // non-blank text reaches the listener. The dialog stays open after a send until
            // clearCommentInput is called.
            if (TextUtils.isEmpty(comment_input_str)) {
                Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                commentInputChange.onTextSend(v, comment_input_str);
            }
        }
    }

    public interface CommentInputChange {
        void onTextSend(View view, String str);
    }
}
