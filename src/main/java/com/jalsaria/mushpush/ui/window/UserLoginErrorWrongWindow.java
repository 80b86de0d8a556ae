/*
 * Shows a centred dialog with a transparent window background, a message and two buttons.
 * windowOpen sets the message and shows the dialog. Each button tap goes to an optional
 * OnUserLoginErrorChange before the dialog cancels; back or outside taps cancel it with no
 * callback.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsaria.mushpush.R;

public class UserLoginErrorWrongWindow extends Dialog implements View.OnClickListener{

    private TextView login_wrong;
    private TextView login_cancel;
    private TextView user_login;
    private Context context;
    private OnUserLoginErrorChange onUserLoginErrorChange;

    public UserLoginErrorWrongWindow(Context context) {
        super(context, R.style.WindowDialog);

        // The context has to be stored before initialisation, because inflation reads it from the
        // field.
        this.context = context;

        initUserLoginErrorLayout();

    }

    private void initUserLoginErrorLayout(){
        View user_login_error_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_user_login_error_wrong, null);

        login_wrong = user_login_error_layout.findViewById(R.id.login_wrong);
        login_cancel = user_login_error_layout.findViewById(R.id.login_cancel);
        user_login = user_login_error_layout.findViewById(R.id.user_login);

        // Only the two buttons get click handling. login_wrong just displays the message passed to
        // windowOpen.
        login_cancel.setOnClickListener(this);
        user_login.setOnClickListener(this);

        setContentView(user_login_error_layout);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With a transparent window, the layout's own background is the only visible backdrop.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * The message is replaced on every call, so one instance can be reopened with different text.
     */
    public void windowOpen(String content){
        login_wrong.setText(content);

        show();
    }

    public interface OnUserLoginErrorChange{
        public void onUserLogin(View view);
        public void onLoginCancel(View view);
    }

    public void setOnUserLoginErrorListener(OnUserLoginErrorChange onUserLoginErrorChange){
        this.onUserLoginErrorChange = onUserLoginErrorChange;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and leave the dialog open.
        switch (v.getId()){
            case R.id.login_cancel:
                // The listener is optional, and the dialog cancels whether or not one is set.
                if (onUserLoginErrorChange != null){
                    onUserLoginErrorChange.onLoginCancel(v);
                }
                UserLoginErrorWrongWindow.this.cancel();
                break;
            case R.id.user_login:
                if (onUserLoginErrorChange != null){
                    onUserLoginErrorChange.onUserLogin(v);
                }
                UserLoginErrorWrongWindow.this.cancel();
                break;
        }
    }
}
