/*
 * Wraps WebView with a thin horizontal progress bar, a fixed set of WebSettings, and two client
 * classes that hand page events to one WebPlayerChange listener. Construction runs initWeb, which
 * adds the bar, installs both clients, applies the settings and registers a download listener.
 * Later, setWebContentPort re-applies the whole settings block with a new viewport mode. Links
 * with non-HTTP schemes become activity launches here. HTTP and HTTPS links, alerts, file
 * choosers, page starts and downloads are passed to the listener, and every one of those
 * forwarding callbacks reads the same webPlayerChange field.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.utils.SharePreferenceUtils;

import java.util.List;

/**
 * webView基础控件
 */
public class WebContentView extends WebView {

    private AttributeSet attrs;

    private Context context;

    /**
     * The single receiver for forwarded events. It is null until setOnWebPlayerChangeListener
     * runs, and each call that uses it is wrapped in a try/catch.
     */
    private WebPlayerChange webPlayerChange;

    private ProgressBar progressBar;

    private int progress_height;

    /**
     * Viewport mode read by webContentSetting. True fits wide pages to the screen with zoom off;
     * false turns on zoom and the built-in zoom controls instead.
     */
    private boolean isViewPort = true;

    private boolean isClear;

    public WebContentView(Context context) {
        super(context);
        initWeb(context, null);
    }


    public WebContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeb(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void initWeb(Context context, AttributeSet attrs) {
        // The fields are stored first because initWebProgress and webContentSetting both read
        // context.
        this.context = context;
        this.attrs = attrs;
        initWebProgress();
        setWebChromeClient(new BaseWebChromeClient());
        setWebViewClient(new BaseWebViewClient());
        webContentSetting(getSettings());
        //拦截下载事件
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Only url, mimetype and contentLength are forwarded; userAgent and
                    // contentDisposition are dropped. Without a listener this throws
                    // NullPointerException, which is caught and printed, so nothing else happens
                    // for that download.
                    webPlayerChange.onDowning(url, mimetype, contentLength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 设置wap页面适配
     *
     * @param isWbPort true 自适应 false
     */
    public void setWebContentPort(boolean isWbPort) {
        // Rewrites every setting, not just the viewport flags, and stores the user agent again.
        isViewPort = isWbPort;
        webContentSetting(getSettings());
    }

    /**
     * 初始化webView加载条
     */
    private void initWebProgress() {
        // Horizontal style makes setProgress fill a bar. Its default max of 100 matches the range
        // of WebView progress values.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable d = getResources().getDrawable(R.drawable.progress_web);
        progressBar.setProgressDrawable(d);
        // The height is in pixels, since AbsoluteLayout.LayoutParams take raw sizes. The bar sits
        // at x 0, y 0 across the full width, on top of the page content.
        progress_height = 12;
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progress_height, 0, 0);
        progressBar.setLayoutParams(params);
        addView(progressBar);
    }

    /**
     * webView配置
     *
     * @param webSetting
     */
    private void webContentSetting(WebSettings webSetting) {
        //网页自适应属性
        webSetting.setUseWideViewPort(isViewPort);
        // Each zoom flag is the inverse of isViewPort, so the two modes never mix: true gives a
        // wide viewport with overview mode, false gives pinch zoom with built-in controls.
        webSetting.setSupportZoom(!isViewPort);
        webSetting.setLoadWithOverviewMode(isViewPort);
        webSetting.setBuiltInZoomControls(!isViewPort);
        webSetting.setAllowFileAccessFromFileURLs(true);

        //开启javaScript支持
        webSetting.setJavaScriptEnabled(true);
        // 支持通过JS打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setMediaPlaybackRequiresUserGesture(true);

        //默认编码
        webSetting.setDefaultTextEncodingName("utf-8");
        //支持内容重新布局
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置webView访问地址
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);

        // 开启缓存机制
        webSetting.setAppCacheEnabled(true);
        // Pages are fetched from the network rather than the cache, even though app cache storage
        // is enabled and sized below.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        // The app cache limit is 10 * 1024 * 1024 = 10,485,760 bytes.
        webSetting.setAppCacheMaxSize(10 * 1024 * 1024);

        //设置数据与域的存储空间
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);

        //保存WebView的userAgent
        SharePreferenceUtils.getContent(context).setString("user_agent", webSetting.getUserAgentString());
        webSetting.getUserAgentString();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
    }

    /**
     * 判断是否安装APP
     *
     * @param context
     * @param packageName
     * @return
     */
    public boolean isAppInstall(Context context, String packageName) {
        // Linear scan of the installed packages that returns true on the first exact name match.
        // It returns false if the list is null, empty or has no match, which includes a null
        // packageName, since equals(null) is false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String temp_package_name = packageInfos.get(i).packageName;
                if (temp_package_name.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * WebViewClient
     */
    private class BaseWebViewClient extends WebViewClient {

        /**
         * Cancelling the handler stops loading any page whose certificate check fails, without
         * asking the user.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * 页面地址拦截
         *
         * @param webView
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true keeps the WebView from loading the URL itself; false lets it load.
            // Any exception in a branch is logged and also returns true, so the URL is dropped.
            // This includes ActivityNotFoundException when no app handles the intent.
            try {
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (url.startsWith("weixin:")) {
                        // This prefix is opened only when the package passed to isAppInstall is
                        // present; otherwise a short toast is shown.
                        boolean isInstall = isAppInstall(context, "com.tencent.mm");
                        if (isInstall) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // NEW_TASK is required because context may not be an Activity, and
                            // starting an activity from a non-Activity context needs that flag.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "当前设备暂未安装Android客户端,不能进行操作", Toast.LENGTH_SHORT).show();
                        }
                        // Whichever way the launch went, the WebView steps back one history entry
                        // before the URL is consumed.
                        goBack();
                        return true;
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                        // URI_INTENT_SCHEME lets the URL carry intent fields. setFlags then
                        // replaces any parsed flags with NEW_TASK alone. Clearing the component
                        // and selector leaves the target to normal resolution among BROWSABLE
                        // activities.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        context.startActivity(intent);
                        return true;
                    } else {
                        // Every other non-HTTP scheme goes to the system as a plain VIEW intent.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                } else {
                    // For http and https the listener decides, and its return value becomes this
                    // method's result.
                    return webPlayerChange.onUrlIntercepting(webView, url);
                }
            } catch (Exception ex) {
                Log.e("load_url_error", ex.toString());
                return true;
            }
        }

        /**
         * 错误捕获
         *
         * @param view
         * @param request
         * @param error
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only logs the error; the listener is not told.
            Log.e("load_error", error.toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                // Reports each page start with its URL. Exceptions, including a missing listener,
                // are logged under "change_url_error".
                webPlayerChange.webLoading(view, url);
            } catch (Exception e) {
                Log.e("change_url_error", e.toString());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isClear) {
                //清除WebView历史记录(清除之前访问的路由地址,再次backRouter返回当前路由的前一个路由地址)
                view.clearHistory();
                isClear = true;
            }
        }
    }


    /**
     * WebChromeClient
     */
    private class BaseWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100. At 100 the bar is hidden; any lower value
            // shows it again and sets the fill, so 45 fills 45 of the bar's max of 100.
            if (newProgress == 100) {
                //加载完毕进度条消失
                progressBar.setVisibility(GONE);
            } else {
                //更新进度条
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 拦截web页面弹窗通知
         *
         * @param webView
         * @param url
         * @param message
         * @param jsResult
         * @return
         */
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            try {
                // The listener's result becomes the alert's handled flag. On an exception, false
                // lets the WebView show its default alert.
                return webPlayerChange.onAlertWindow(webView, url, message, jsResult);
            } catch (Exception e) {
                Log.e("alert_url_error", e.toString());
                return false;
            }
        }

        /**
         * 拦截web页面文件上传权限
         *
         * @param webView
         * @param valueCallback
         * @param fileChooserParams
         * @return
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            try {
                // True means the listener keeps valueCallback and must deliver the chosen Uri[] to
                // it. False on an exception tells the WebView no chooser is shown.
                // fileChooserParams is not forwarded.
                return webPlayerChange.upLoadFile(webView, valueCallback);
            } catch (Exception e) {
                Log.e("file_url_error", e.toString());
                return false;
            }
        }
    }

    /**
     * set listener
     *
     * @param webChange
     */
    public void setOnWebPlayerChangeListener(WebPlayerChange webChange) {
        webPlayerChange = webChange;
    }

    /**
     * Receiver for the forwarded events. Every method may throw, and each caller in this class
     * catches the exception.
     */
    public interface WebPlayerChange {

        /**
         * The result is used directly as shouldOverrideUrlLoading's return value, for http and
         * https URLs only.
         */
        boolean onUrlIntercepting(WebView view, String url) throws Exception;

        boolean onAlertWindow(WebView view, String url, String message, JsResult jsResult) throws Exception;

        boolean upLoadFile(WebView webView, ValueCallback<Uri[]> valueCallback) throws Exception;

        void webLoading(WebView view, String url) throws Exception;

        void onDowning(String url, String mimetype, long contentLength) throws Exception;

    }


}
