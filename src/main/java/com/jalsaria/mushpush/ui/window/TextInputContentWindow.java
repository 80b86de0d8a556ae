/*
 * Shows a centred dialog that collects one line of text in one of two modes: a plain field, or a
 * field with a live character counter. Callers choose the mode and supply the title, hint,
 * starting text and length cap through onInputContentLayoutSet or onInputCountLimitLayoutSet, and
 * each of these also shows the dialog. input_type records the mode so the submit handler reads the
 * matching field. A valid submission goes to the registered TextInputPlayerChange along with the
 * current title, and then the dialog is cancelled.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.utils.StringUtils;

public class TextInputContentWindow extends Dialog {

    /**
     * Kept so the watcher and the submit handler can show toasts.
     */
    private Context context;
    private LinearLayout input_content_layout;
    private LinearLayout input_limit_layout;
    private TextView player_title;
    private TextView input_submit;
    private EditText text_input;
    private EditText limit_text_input;
    private TextView count_size;

    /**
     * Title from the last configuration. Comparing it with the incoming title decides whether a
     * set call rebuilds the field or keeps what the user already typed.
     */
    private String player_top_title;
    private String input_result;

    /**
     * Optional receiver of submitted text. When it is null, submitting still validates the input
     * and closes the dialog.
     */
    private TextInputPlayerChange textInputPlayerChange;

    //1 普通输入
    private int input_type;
    //输入框字数限制
    private int max_count;

    public TextInputContentWindow(Context context) {
        super(context, R.style.WindowDialog);
        initInputContent(context);
    }

    private void initInputContent(Context context){
        this.context = context;
        // Inflating with a null parent drops the root view's own layout parameters, so the window
        // size set below decides the dialog size.
        View inputContent = LayoutInflater.from(context).inflate(R.layout.layout_window_text_input_content, null);
        input_content_layout = inputContent.findViewById(R.id.input_content_layout);
        // Both mode layouts live in one inflated view, and the set methods make exactly one of
        // them visible.
        input_limit_layout = inputContent.findViewById(R.id.count_limit_input_layout);
        player_title = inputContent.findViewById(R.id.player_title);
        text_input = inputContent.findViewById(R.id.text_input);
        limit_text_input = inputContent.findViewById(R.id.limit_text_input);
        count_size = inputContent.findViewById(R.id.count_size);
        input_submit = inputContent.findViewById(R.id.input_submit);


        setContentView(inputContent);

        // Back and outside taps cancel the dialog without calling the listener, so the typed text
        // stays in the field.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        playerListener();
    }

    private void playerListener() {
        limit_text_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed length, so surrounding spaces are not counted: "
                // ab " with max_count 10 shows "2/10".
                if (limit_text_input.getText().toString().trim().length() > 0){
                    // When the text is flagged, only a toast appears and the counter keeps its
                    // previous value.
                    if (StringUtils.getString().isEmojiCharacter(limit_text_input.getText().toString().trim())){
                        Toast.makeText(context,"请不要输入表情等非法字符",Toast.LENGTH_SHORT).show();
                    }else {
                        count_size.setText("" + limit_text_input.getText().toString().trim().length() +"/" + max_count);
                    }
                }else {
                    // Empty or whitespace-only text resets the counter to zero, e.g. "0/10".
                    count_size.setText("0/" +max_count);
                }
            }
        });

        input_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode picks which field to read, since both EditTexts exist in the layout at
                // the same time.
                if (input_type == 1){
                    input_result = text_input.getText().toString().trim();
                }else if (input_type == 2){
                    input_result = limit_text_input.getText().toString().trim();
                }

                // Empty trimmed input only shows a toast, and the dialog stays open so the user
                // can keep typing.
                if (TextUtils.isEmpty(input_result)){
                    Toast.makeText(context,"请输入数据",Toast.LENGTH_SHORT).show();
                }else if (StringUtils.getString().isEmojiCharacter(input_result)){
                    Toast.makeText(context,"请不要输入表情等非法字符",Toast.LENGTH_SHORT).show();
                }else {
                    if (textInputPlayerChange != null){
                        textInputPlayerChange.onInputTextResult(player_top_title,input_result);
                        // Clearing after delivery means that reopening with the same title, which
                        // skips reconfiguration, shows an empty field rather than the submitted
                        // text.
                        if (input_type == 1){
                            text_input.setText("");
                        }else if (input_type== 2){
                            limit_text_input.setText("");
                        }
                    }
                    TextInputContentWindow.this.cancel();
                }
            }
        });
    }

    /**
     * Switches to plain mode and shows the dialog. The field is rebuilt only when no title has
     * been stored yet or input_title differs from the stored one. With the same title, the draft,
     * hint and cap from last time are kept.
     */
    public void onInputContentLayoutSet(String input_title, String input_content, String input_hint, int text_size){
        input_type = 1;
        input_content_layout.setVisibility(View.VISIBLE);
        input_limit_layout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(player_top_title)){
            max_count = text_size;
            player_top_title = input_title;
            player_title.setText(player_top_title);
            text_input.setHint(input_hint);
            // The filter is installed before setText, so starting content longer than text_size is
            // cut down to text_size characters.
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(text_size)};
            text_input.setFilters(inputFilters);
            text_input.setText(input_content);

        }else if (!input_title.equals(player_top_title)){
            max_count = text_size;
            player_top_title = input_title;
            player_title.setText(player_top_title);
            text_input.setHint(input_hint);
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(text_size)};
            text_input.setFilters(inputFilters);
            text_input.setText(input_content);
        }
        // Puts the cursor at the start of the text on every open, including when the old draft is
        // kept.
        text_input.setSelection(0);
        this.show();
    }

    /**
     * Counted-mode version of the method above, with the same keep-or-rebuild rule. max_count set
     * here is what the text watcher shows after the slash.
     */
    public void onInputCountLimitLayoutSet(String input_title, String input_content, String input_hint, int text_size){
        input_type = 2;
        input_content_layout.setVisibility(View.GONE);
        input_limit_layout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(player_top_title)){
            max_count = text_size;
            player_top_title = input_title;
            player_title.setText(player_top_title);
            limit_text_input.setHint(input_hint);
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(text_size)};
            limit_text_input.setFilters(inputFilters);
            limit_text_input.setText(input_content);
            // The counter starts at the trimmed content's length, as the text watcher counts it,
            // e.g. content "abc" with limit 10 shows "3/10".
            count_size.setText(limit_text_input.getText().toString().trim().length() + "/" + text_size);
        }else if (!input_title.equals(player_top_title)){
            max_count = text_size;
            player_top_title = input_title;
            player_title.setText(player_top_title);
            limit_text_input.setHint(input_hint);
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(text_size)};
            limit_text_input.setFilters(inputFilters);
            limit_text_input.setText(input_content);
            count_size.setText(limit_text_input.getText().toString().trim().length() + "/" + text_size);
        }
        // Like the plain mode, this places the cursor at the start each time the dialog opens.
        limit_text_input.setSelection(0);
        this.show();
    }

    /**
     * Receives the dialog title as the first argument and the trimmed, non-empty text as the
     * second.
     */
    public interface TextInputPlayerChange{
        public void onInputTextResult(String player_channel, String player_text);
    }

    public void setOnTextInputPlayerChangeListener(TextInputPlayerChange textInputPlayerChange){
        this.textInputPlayerChange = textInputPlayerChange;
    }
}
