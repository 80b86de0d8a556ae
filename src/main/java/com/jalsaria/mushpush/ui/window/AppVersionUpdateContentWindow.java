/*
 * Shows a centred update prompt for a new app version that the user cannot dismiss, and drives the
 * download and install through a host callback. The constructor inflates and wires the layout and
 * leaves the dialog hidden. appVersionUpdateContent fills in the version and shows it. Tapping
 * install only forwards to onDownPermission. startAppVersionInstall then either hands a file that
 * is already present to onAppInstall, or downloads it with DownTaskContentRequest while updating
 * the progress bar. isMust, taken from the version, is passed with every install and close
 * callback, and the listener must be set before any button is tapped.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.AppVersion;
import com.jalsaria.mushpush.request.DownTaskContentRequest;
import com.jalsaria.mushpush.ui.view.AutoZoomWeightView;

import java.io.File;

/**
 * @描述: App版本更新信息弹出框 <br/>
 */
public class AppVersionUpdateContentWindow extends Dialog implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * App版本更新信息内容根布局
     */
    private View app_verion_update_content_layout;
    /**
     * 版本号码TV
     */
    private TextView app_version;
    /**
     * 版本更新说明TV
     */
    private TextView version_wrong;
    /**
     * 关闭更新WV
     */
    private AutoZoomWeightView version_close;
    /**
     * 下载进度PB
     */
    private ProgressBar down_run;
    /**
     * 开始下载TV
     */
    private TextView app_install;
    /**
     * 取消下载TV
     */
    private TextView install_cancel;
    /**
     * App版本更新信息回调接口
     */
    private AppVersionChange appVersionChange;
    /**
     * App版本对象
     */
    private AppVersion version;
    /**
     * 是否是强更新
     */
    private boolean isMust;
    /**
     * 是否再次点击退出应用
     */
    private boolean isExt;
    /**
     * App下载请求
     */
    private DownTaskContentRequest downTaskContentRequest;

    /**
     * 构造函数
     */
    public AppVersionUpdateContentWindow(Context context) {
        super(context, R.style.WindowDialog);
        this.context = context;
        initAppVersionUpdateLayout();
    }

    /**
     * 初始化App版本更新信息视图内容
     */
    private void initAppVersionUpdateLayout() {
        app_verion_update_content_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_app_verion_update_content, null);
        app_version = app_verion_update_content_layout.findViewById(R.id.app_version);
        version_wrong = app_verion_update_content_layout.findViewById(R.id.version_wrong);
        version_close = app_verion_update_content_layout.findViewById(R.id.version_close);
        down_run = app_verion_update_content_layout.findViewById(R.id.down_run);
        app_install = app_verion_update_content_layout.findViewById(R.id.app_install);
        install_cancel = app_verion_update_content_layout.findViewById(R.id.install_cancel);
        app_install.setOnClickListener(this);
        install_cancel.setOnClickListener(this);
        version_close.setOnClickListener(this);
        setContentView(app_verion_update_content_layout);
        // Both the back key and outside taps are blocked, so the dialog is removed only by code
        // that calls cancel or dismiss on it, such as a host reacting to a callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is sized to wrap the inflated layout; the attributes are changed after
        // setContentView, when the window already holds the content.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        // The dialog starts hidden; it is shown only by appVersionUpdateContent once a version is
        // known.
        cancel();
    }

    /**
     * 更新App版本信息内容
     */
    public void appVersionUpdateContent(AppVersion version) {
        this.version = version;
        // The bar is hidden each time new content is shown; onDownTaskStart makes it visible again
        // when a download begins.
        down_run.setVisibility(View.INVISIBLE);
        app_version.setText("(V" + version.getVersionName() + ")");
        version_wrong.setText(version.getInformation());
        // 是否强制更新
        if (version.getMustUpdate().equals("NO")) {
            isMust = false;
            version_close.setVisibility(View.VISIBLE);
        } else if (version.getMustUpdate().equals("YES")) {
            isMust = true;
            version_close.setVisibility(View.GONE);
        }
        show();
    }

    /**
     * 开始下载App更新信息
     */
    public void startAppVersionInstall() {
        // 如果下载存在执行回调,否则进行下载
        File appFile = new File(DataConfig.getDataConfig().getAppInstallPath());
        // When a file already exists at the configured install path, the download is skipped: the
        // bar is set to 100 and the file goes straight to onAppInstall. On this path the bar stays
        // invisible.
        if (appFile.exists()) {
            down_run.setProgress(100);
            appVersionChange.onAppInstall(app_verion_update_content_layout, appFile, isMust);
        } else {
            Log.e("++++", "<<<<" + appFile.getAbsolutePath());
            // A new request is built on each call. The first three entries of getAppInstallMessage
            // are passed in order, so the array must hold at least three.
            downTaskContentRequest = new DownTaskContentRequest(context);
            String[] appInstallMessages = DataConfig.getDataConfig().getAppInstallMessage();
            downTaskContentRequest.downTaskStatus(DataConfig.getDataConfig().getAppDownUrl(), appInstallMessages[0], appInstallMessages[1], appInstallMessages[2], new DownTaskContentRequest.DownTaskChange() {
                @Override
                public void onDownTaskStart() {
                    down_run.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDownTaskRunning(int process) {
                    // The reported value goes straight to setProgress, so its scale must match the
                    // bar's maximum.
                    down_run.setProgress(process);
                }

                @Override
                public void onDownTaskSuccess(File outFile) {
                    Toast.makeText(context, "正在安装应用,请稍后", Toast.LENGTH_SHORT).show();
                    // The callback gets the file the download reports, which need not be the path
                    // checked above.
                    appVersionChange.onAppInstall(app_verion_update_content_layout, outFile, isMust);
                }

                @Override
                public void onDownTaskError(File outFile, String errorMessage) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    // On failure the dialog stays open and the stored install file is cleared
                    // through DataConfig. Tapping install again starts from the permission
                    // callback.
                    DataConfig.getDataConfig().clearAppInstallFile();
                }

            });
        }
    }

    /**
     * OnClick
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_install:
                // app开始下载
                appVersionChange.onDownPermission(v);
                break;
            case R.id.install_cancel:
                // Exiting takes two taps: the first only shows a toast and sets isExt, and the
                // second clears the install file and calls onAppVersionClose. isExt is never reset
                // in this class, so once set, every later tap closes at once.
                if (isExt) {
                    // 取消安装
                    DataConfig.getDataConfig().clearAppInstallFile();
                    appVersionChange.onAppVersionClose(v, isMust);
                } else {
                    Toast.makeText(context, "再次点击,将会退出应用更新", Toast.LENGTH_SHORT).show();
                    isExt = true;
                }
                break;
            case R.id.version_close:
                // This button is hidden for forced updates, yet isMust is still passed so the host
                // can tell the cases apart.
                appVersionChange.onAppVersionClose(v, isMust);
                break;
        }
    }

    /**
     * 设置回调接口
     */
    public void setOnAppVersionChangeListener(AppVersionChange appVersionChange) {
        this.appVersionChange = appVersionChange;
    }

    /**
     * App版本更新信息回调接口
     */
    public interface AppVersionChange {
        /**
         * 点击退出当前版本更新信息
         */
        void onAppVersionClose(View view, boolean must);

        /**
         * 执行APP安装
         */
        void onAppInstall(View view, File appFile, boolean must);

        /**
         * 请求权限执行开启下载
         */
        void onDownPermission(View view);
    }


}
