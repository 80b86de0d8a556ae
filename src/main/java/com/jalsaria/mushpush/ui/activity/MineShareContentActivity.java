/*
 * Builds the app's share link from the cached share config and the download URL, then shows it as
 * a QR image and as text, and hands it to the copy helper and the share panel. When the cache
 * holds no config, initView fetches it, saves it to DataConfig and then calls updateShareContent,
 * which fills app_share_url. The click handlers read only that field, so copy and share do nothing
 * until a config has arrived. Share results come back through platformActionListener as toasts.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.ShareBean;
import com.jalsaria.mushpush.utils.ShareSDKUtils;
import com.jalsaria.mushpush.utils.StringUtils;
import com.module.code_module.createCode.EncodingHandler;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import org.json.JSONObject;

/**
 * Shares the app: its download link as a QR code, as text to copy and through the share panel.
 */
public class MineShareContentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView app_code;
    private TextView share_url;

    /**
     * Stays null until the share config is there; the share and copy controls wait for it.
     */
    private String app_share_url;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_share_content);
        app_code = findViewById(R.id.app_code);
        share_url = findViewById(R.id.share_url);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share_copy).setOnClickListener(this);
        findViewById(R.id.share_app).setOnClickListener(this);

        // A config already in the cache is used at once; otherwise the request below must finish
        // first, and the screen has no link until then.
        if (DataConfig.getDataConfig().getShareMessage() != null) {
            updateShareContent();
        } else {
            MuchPushApp.muchPush.updateShareMessageContent(this, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String success) {
                    try {
                        JSONObject jsonObject = new JSONObject(success);
                        // A reply without "data" saves nothing and leaves app_share_url null, and
                        // no message is shown.
                        if (!jsonObject.isNull("data")) {
                            DataConfig.getDataConfig().saveShareMessage(jsonObject.getString("data"));
                            updateShareContent();
                        }
                    } catch (Exception e) {
                        // A parse or save failure is only logged, and the copy and share buttons
                        // stay inactive.
                        Log.e("+++++", "share_config_error=" + e.toString());
                    }
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same link pattern as the other shares: the app link with the download URL appended as it is.
     */
    private void updateShareContent() {
        ShareBean share = DataConfig.getDataConfig().getShareMessage();
        if (share == null) {
            return;
        }
        // For an app link A and a download URL D the result is "A?download_url=D".
        app_share_url = share.getApp() + "?download_url=" + DataConfig.getDataConfig().getAppDownUrl();
        // The QR side length in pixels is the width that the layout sets for app_code.
        app_code.setImageBitmap(EncodingHandler.createQrCode(app_share_url, app_code.getLayoutParams().width));
        share_url.setText(app_share_url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_copy:
                // The toast appears only when the copy helper returns true.
                if (app_share_url != null && StringUtils.getString().cropString(getApplication(), app_share_url)) {
                    Toast.makeText(getApplication(), "链接已复制", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_app:
                if (app_share_url != null) {
                    // The title is the app name, the text asks the user to scan or open the link
                    // to download the app, and app_share_url is the link.
                    ShareSDKUtils.showShare(this, getString(R.string.app_name), "", "",
                            "扫码或打开链接下载" + getString(R.string.app_name), app_share_url, platformActionListener);
                }
                break;
        }
    }

    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Toast.makeText(getApplication(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Toast.makeText(getApplication(), "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Toast.makeText(getApplication(), "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
}
