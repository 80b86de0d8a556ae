/*
 * Shows a web page whose address comes from the "web_url" intent extra, in a WebContentView with a
 * title bar. initView sets the layout, binds the views, starts the load and then registers a
 * listener. That listener records each URL the view reports, and the back button uses the record
 * to decide between leaving the screen and stepping back through history. An empty extra or a -1
 * network state shows a toast and finishes the activity.
 */
package com.jalsaria.mushpush.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.ui.view.WebContentView;
import com.jalsaria.mushpush.utils.NetworkStatusUtils;
import com.jalsaria.mushpush.utils.StringUtils;

public class WebContentActivity  extends BaseActivity {
    @BindView(R.id.web_content)
    WebContentView web_content;
    @BindView(R.id.top_title)
    TextView top_title;
    private String web_url;
    private String web_title;
    /**
     * The latest URL reported through webLoading. It stays null until the first report.
     */
    private String change_url;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_content);
        // Must follow setContentView, because the bindings search the window's content for
        // R.id.web_content and R.id.top_title.
        ButterKnife.bind(this);
        initWebContent();
        playerListener();
    }
    /**
     * 初始化web
     */
    private void initWebContent(){
        if(TextUtils.isEmpty(getIntent().getStringExtra("web_url"))){
            Toast.makeText(getApplication(), "访问链接不可为空", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            if(NetworkStatusUtils.getNetworkStatus().getNetWorkState(getApplication()) == -1){
                Toast.makeText(getApplication(), "当前暂无网络连接,请稍后再试", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Read into fields here, after the emptiness check above, so web_url is non-empty from
            // this point on.
            web_url = getIntent().getStringExtra("web_url");
            web_title = getIntent().getStringExtra("web_title");
            if(TextUtils.isEmpty(web_url)){
                top_title.setText("");
            }else{
                top_title.setText(web_title);
            }
            web_content.loadUrl(StringUtils.getString().getHtmlUrl(web_url,"http"));
        }
    }
    /**
     * web监听事件
     */
    private void playerListener(){
        web_content.setOnWebPlayerChangeListener(new WebContentView.WebPlayerChange() {
            @Override
            public void webLoading(WebView webView, String url) throws Exception {
                // Overwritten on every report, so only the most recent URL is kept for the back
                // handler.
                change_url = url;
            }

            @Override
            public boolean upLoadFile(WebView webView, ValueCallback<Uri[]> filePathCallback) throws Exception {
                return false;
            }

            @Override
            public boolean onAlertWindow(WebView view, String url, String message, JsResult result) throws Exception {
                return false;
            }

            @Override
            public void onDowning(String url, String mimetype, long length) throws Exception {

            }
            @Override
            public boolean onUrlIntercepting(WebView view, String url) throws Exception{
                return false;
            }
        });
    }
    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                //网页可后退时返回上一页，回到初始链接或无法后退时退出
                if(web_content.canGoBack()){
                    // Only an exact string match with the intent's web_url ends the activity while
                    // history remains. If no URL has been reported yet, change_url is null, equals
                    // returns false, and back steps through history instead.
                    if(web_url.equals(change_url)){
                        finish();
                    }else{
                        web_content.goBack();
                    }
                }else{
                    finish();
                }
                break;
        }
    }
}
