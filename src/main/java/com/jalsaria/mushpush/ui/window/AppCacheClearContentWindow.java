/*
 * Centered, wrap-content dialog that asks whether to clear the app cache. openCacheClear writes
 * the size string into the message and shows the dialog. The close icon, the cancel button, a back
 * press or a touch outside all cancel it. The clear button only reports to the CacheClearChange
 * listener and does not dismiss the dialog itself.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.mushpush.R;

/**
 * 应用数据清理弹窗
 */
public class AppCacheClearContentWindow extends Dialog implements View.OnClickListener {

    private CacheClearChange cacheClearChange;

    private Context context;

    private View app_data_clear_layout;

    private TextView cancel_btn, clear_btn, cache_clear_wrong;

    private ImageView window_close;

    public AppCacheClearContentWindow(Context context) {
        super(context, R.style.WindowDialog);
        this.context = context;
        initAppDataClearLayout();
    }

    /**
     * 初始化内容加载
     */
    private void initAppDataClearLayout() {
        // The layout is inflated with a null parent, so the window size is set explicitly below
        // through the window attributes.
        app_data_clear_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_app_cache_clear_content, null);
        window_close = app_data_clear_layout.findViewById(R.id.window_close);
        cache_clear_wrong = app_data_clear_layout.findViewById(R.id.cache_clear_wrong);
        cancel_btn = app_data_clear_layout.findViewById(R.id.cancel_btn);
        clear_btn = app_data_clear_layout.findViewById(R.id.clear_btn);

        cancel_btn.setOnClickListener(this);
        clear_btn.setOnClickListener(this);
        window_close.setOnClickListener(this);

        setContentView(app_data_clear_layout);
        setCancelable(true);
        //点击屏幕关闭弹窗
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        //居中展示
        mWindow.setGravity(Gravity.CENTER);
    }

    /**
     * 展开弹窗
     *
     * @param cache
     */
    public void openCacheClear(String cache) {
        // The cache argument is inserted unchanged after three tabs and the app name. For example,
        // "12 MB" appears as-is inside the prompt.
        cache_clear_wrong.setText("\t\t\t" + context.getResources().getString(R.string.app_name) + "应用已有" + cache + "应用缓存,是否立即清除?");
        show();
    }

    public void setOnCacheClearChangeListener(CacheClearChange cacheClearChange) {
        this.cacheClearChange = cacheClearChange;
    }

    public interface CacheClearChange {
        void onCacheClear(View view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.window_close:
                cancel();
                break;
            case R.id.cancel_btn:
                cancel();
                break;
            case R.id.clear_btn:
                // setOnCacheClearChangeListener must be called before this button can be tapped,
                // and the dialog stays open after the call.
                cacheClearChange.onCacheClear(view);
                break;
        }
    }
}
