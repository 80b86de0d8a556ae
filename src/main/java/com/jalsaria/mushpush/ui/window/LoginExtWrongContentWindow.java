/*
 * Shows a centred confirmation for a login problem with cancel and exit buttons. Cancel only
 * dismisses the dialog. Exit forwards to LogExtChange.onLogExt and leaves closing the dialog, and
 * anything else, to the listener. The listener must be set with setLogExtChangeListener before
 * that button is tapped.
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

/**
 * @描述: 登录异常弹出框<br/>
 */
public class LoginExtWrongContentWindow extends Dialog implements View.OnClickListener{

    /**
     * 上下文
     */
    private Context context;
    /**
     * 登录异常退出内容视图
     */
    private View logout_wrong_content_layout;
    /**
     * 取消TV
     */
    private TextView login_cancel;
    /**
     * 退出应用TV
     */
    private TextView login_ext;
    /**
     * 登录异常回调接口
     */
    private LogExtChange logExtChange;

    /**
     * 构造函数
     */
    public LoginExtWrongContentWindow(Context context) {
        super(context,R.style.WindowDialog);
        this.context = context;
        initLoginExtWrongLayout();
    }

    /**
     * 初始化用户登录异常视图
     */
    private void  initLoginExtWrongLayout(){
        logout_wrong_content_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_logout_wrong_content,null);
        login_cancel = logout_wrong_content_layout.findViewById(R.id.login_cancel);
        login_ext = logout_wrong_content_layout.findViewById(R.id.login_ext);
        login_cancel.setOnClickListener(this);
        login_ext.setOnClickListener(this);
        setContentView(logout_wrong_content_layout);
        // The back key and outside taps close the dialog just as the cancel button does; none of
        // these reach the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 设置回调接口
     */
    public void  setLogExtChangeListener(LogExtChange logExtChange){
        this.logExtChange = logExtChange;
    }

    /**
     *onClick
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_cancel:
                // Closes without telling the listener.
                cancel();
                break;
            case R.id.login_ext:
                // The dialog is not closed here; the listener decides what happens next.
                logExtChange.onLogExt(v);
                break;
        }
    }

    /**
     * 用户登录异常回调接口
     */
    public interface LogExtChange{

        /**
         *退出应用
         */
        void onLogExt(View view);

    }

}
