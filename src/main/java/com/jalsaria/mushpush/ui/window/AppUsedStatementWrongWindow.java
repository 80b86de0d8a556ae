/*
 * Shows a full-width usage statement dialog that cannot be cancelled, with two tappable ranges in
 * its text. The text is built once, in the constructor. The two ranges are found from the first
 * and last "《" in the fixed string, and they call the statement action with 1 or 2. Only the two
 * buttons close the dialog. Both report to AppUsedStatementChange before cancelling, so the
 * listener must be set before show and must tell the buttons apart by the id of the passed view.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

/**
 * app使用声明
 */
public class AppUsedStatementWrongWindow extends Dialog implements View.OnClickListener {

    private AppUsedStatementChange appUsedStatementChange;

    private Context context;

    private View app_used_statement_wrong_content;

    private TextView cancel, agree, statement_content;

    public AppUsedStatementWrongWindow(Context context) {
        super(context, R.style.WindowDialog);
        this.context = context;
        initAppUsedStatementContentLayout();
    }

    /**
     * 初始化内容加载
     */
    private void initAppUsedStatementContentLayout() {
        // The layout is inflated with a null parent, so width and height come from the window
        // attributes set below.
        app_used_statement_wrong_content = LayoutInflater.from(context).inflate(R.layout.layout_window_app_used_statement_content, null);
        statement_content = app_used_statement_wrong_content.findViewById(R.id.statement_content);
        cancel = app_used_statement_wrong_content.findViewById(R.id.cancel);
        agree = app_used_statement_wrong_content.findViewById(R.id.agree);

        cancel.setOnClickListener(this);
        agree.setOnClickListener(this);

        setContentView(app_used_statement_wrong_content);
        // Back presses and outside touches do nothing, leaving the two buttons as the only way
        // out.
        setCancelable(false);
        //点击屏幕不关闭弹窗
        setCanceledOnTouchOutside(false);
        Window mWindow = getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        //居中展示
        mWindow.setGravity(Gravity.CENTER);

        initAppUsedStatementContent();
    }

    /**
     * 初始化使用声明内容
     */
    private void initAppUsedStatementContent() {
        String statement_str = "请务必审慎阅读,充分理解“用户协议”和“隐私政策”各项条款,包括但不限于；为了向你提供作品浏览,内容分享等服务,我们需要收集你的设备信息,操作日志等个人信息,你可以在设置或者应用提示中查看,变更个人信息及相关权限授权。\n你可阅读《用户协议》和《隐私政策》了解相关详细信息，如你已认可和同意,请点击“同意”开始接受及使用我们的服务。";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(statement_str);
        //用户协议标识位
        int user_statement = statement_str.indexOf("《");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //用户协议
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getStatementAction(context, 1,true);
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // The parent sets the link colour and underline first, so both must be changed
                // after this call.
                super.updateDrawState(textPaint);
                //设置颜色
                textPaint.setColor(Color.parseColor("#258BFF"));
                //去掉下划线
                textPaint.setUnderlineText(false);
            }
        }, user_statement, user_statement + "《用户协议》".length(), 0);
        //隐私政策标识位
        int secret_statement = statement_str.lastIndexOf("《");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //隐私政策
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getStatementAction(context,2,true);
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                //设置颜色
                textPaint.setColor(Color.parseColor("#258BFF"));
                //去掉下划线
                textPaint.setUnderlineText(false);
            }
        }, secret_statement, secret_statement + "《隐私政策》".length(), 0);

        // LinkMovementMethod routes taps to the ClickableSpans; without it the ranges are drawn
        // but cannot be clicked.
        statement_content.setMovementMethod(LinkMovementMethod.getInstance());
        statement_content.setText(builder, TextView.BufferType.SPANNABLE);
        // A transparent highlight removes the background flash when a link is tapped.
        statement_content.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Cancel and agree both call onStatementAgree and then cancel, so the listener
                // gets the tapped view and must check its id to know which was chosen.
                appUsedStatementChange.onStatementAgree(view);
                cancel();
                break;
            case R.id.agree:
                appUsedStatementChange.onStatementAgree(view);
                cancel();
                break;
        }
    }

    public void setOnAppUsedStatementChangeListener(AppUsedStatementChange appUsedStatementChange) {
        this.appUsedStatementChange = appUsedStatementChange;
    }

    public interface AppUsedStatementChange {
        void onStatementAgree(View view);
    }
}
