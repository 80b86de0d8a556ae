package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.request.UserLogoutRequest;
import com.jalsaria.mushpush.ui.window.AppCacheClearContentWindow;
import com.jalsaria.mushpush.ui.window.LoginExtWrongContentWindow;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.io.File;

/**
 * Settings: account, reading history, sharing the app, cache, agreement, privacy, about, log out.
 */
public class SettingPageActivity extends BaseActivity implements View.OnClickListener {

    private TextView setting_cache_size;

    private AppCacheClearContentWindow appCacheClearContentWindow;
    private LoginExtWrongContentWindow loginExtWrongContentWindow;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_page);
        setting_cache_size = findViewById(R.id.setting_cache_size);
        int[] ids = {R.id.back, R.id.setting_admin, R.id.setting_readed, R.id.setting_share, R.id.setting_cache,
                R.id.setting_agreement, R.id.setting_privacy, R.id.setting_about, R.id.setting_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        appCacheClearContentWindow = new AppCacheClearContentWindow(this);
        appCacheClearContentWindow.setOnCacheClearChangeListener(new AppCacheClearContentWindow.CacheClearChange() {
            @Override
            public void onCacheClear(View view) {
                deleteContent(getCacheDir());
                deleteContent(getExternalCacheDir());
                updateCacheSize();
                appCacheClearContentWindow.cancel();
                Toast.makeText(getApplication(), "缓存已清除", Toast.LENGTH_SHORT).show();
            }
        });

        loginExtWrongContentWindow = new LoginExtWrongContentWindow(this);
        loginExtWrongContentWindow.setLogExtChangeListener(new LoginExtWrongContentWindow.LogExtChange() {
            @Override
            public void onLogExt(View view) {
                userLogout();
            }
        });

        updateCacheSize();
    }

    /**
     * The token is dropped only after the server has revoked it; then the app starts again from a
     * fresh home screen.
     */
    private void userLogout() {
        new UserLogoutRequest(this).getUserLogout(true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String success) {
                BaseValue.getBaseValue().clearUserToken();
                loginExtWrongContentWindow.cancel();
                UserStatusUtils.getUserStatus().getLogExtAction(getApplication());
                finish();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String getCacheSizeText() {
        long size = getFolderSize(getCacheDir()) + getFolderSize(getExternalCacheDir());
        return Formatter.formatFileSize(this, size);
    }

    private void updateCacheSize() {
        setting_cache_size.setText(getCacheSizeText());
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what the folder holds, keeping the folder itself.
     */
    private void deleteContent(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContent(child);
                child.delete();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
            return;
        }
        if (!ClickUtils.onDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.setting_admin:
                UserStatusUtils.getUserStatus().getUserAdminAction(getApplication());
                break;
            case R.id.setting_readed:
                UserStatusUtils.getUserStatus().getOpusReadedAction(getApplication());
                break;
            case R.id.setting_share:
                UserStatusUtils.getUserStatus().getMineShareAction(getApplication());
                break;
            case R.id.setting_cache:
                appCacheClearContentWindow.openCacheClear(getCacheSizeText());
                break;
            case R.id.setting_agreement:
                UserStatusUtils.getUserStatus().getStatementAction(getApplication(), 1, false);
                break;
            case R.id.setting_privacy:
                UserStatusUtils.getUserStatus().getStatementAction(getApplication(), 2, false);
                break;
            case R.id.setting_about:
                UserStatusUtils.getUserStatus().getAboutUsAction(getApplication());
                break;
            case R.id.setting_logout:
                loginExtWrongContentWindow.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appCacheClearContentWindow != null) {
            appCacheClearContentWindow.dismiss();
        }
        if (loginExtWrongContentWindow != null) {
            loginExtWrongContentWindow.dismiss();
        }
    }
}
