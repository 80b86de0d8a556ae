package com.jalsaria.mushpush.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.AtyContainer;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.AppVersion;
import com.jalsaria.mushpush.bean.ReadMenuType;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.request.AppVersionUpdateRequest;
import com.jalsaria.mushpush.request.UpdateMessageStatusRequest;
import com.jalsaria.mushpush.ui.window.AppVersionUpdateContentWindow;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.DeviceInfoUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.PermissionUtils;
import com.jalsaria.mushpush.utils.SharePreferenceUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    @BindView(R.id.menu_layout)
    LinearLayout menu_layout;
    @BindView(R.id.avatar_log)
    ImageView avatar_log;
    @BindView(R.id.message_count)
    TextView message_count;

    private List<ReadMenuType> readMenuTypeList;

    private AppVersion appVersion = null;
    private boolean isAppUpload;

    private UpdateMessageStatusRequest updateMessageStatusRequest;
    private AppVersionUpdateRequest appVersionUpdateRequest;
    private AppVersionUpdateContentWindow appVersionUpdateContentWindow;

    private String[] permission_all;
    private String[] permission_read;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1)
                System.exit(0);
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initPageData();
        initPermission();
        initAppVersionContent();
        playerListener();
    }

    /*
    请求服务器更新版本内容
    */
    private void initAppVersionContent() {
        appVersionUpdateContentWindow = new AppVersionUpdateContentWindow(this);
        appVersionUpdateRequest = new AppVersionUpdateRequest(this);
        appVersionUpdateRequest.getAppVersionUpdate(true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("+++++version_result", result);
                    if (!jsonObject.isNull("data")) {
                        AppVersion appVersion = GsonUtils.gsonToBean(jsonObject.getString("data"), AppVersion.class);
                        DataConfig.getDataConfig().saveAppVersionContent(appVersion);
                        appVersionUpdateContent();
                        isAppUpload = true;
                    }
                } catch (Exception e) {
                    Log.e("+++++", e.toString());
                }
            }

            @Override
            public void onError(String status) {
                Toast.makeText(getApplication(), status, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    更新APP内容
    */
    private void appVersionUpdateContent() {
        if (DataConfig.getDataConfig().getAppVersionContent() != null) {
            appVersion = DataConfig.getDataConfig().getAppVersionContent();

            if (DataConfig.getDataConfig().getAppVersionUpdateStatus(getApplication(), appVersion.getVersionNumber())) {
                appVersionUpdateContentWindow.appVersionUpdateContent(appVersion);
            }
        }
    }

    /*
    设备权限初始化
    */
    private void initPermission() {
        if (!SharePreferenceUtils.getContent(getApplication()).getBoolean("init_permission")) {
            permission_all = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS};

            PermissionUtils.getPermission().requestPermission(this, true, permission_all,
                    200, new PermissionUtils.PermissionChangeListener() {
                        @Override
                        public void onPermissionSuccess() {
                        }

                        @Override
                        public void onPermissionFailed(String status) {
                            Toast.makeText(getApplication(), status, Toast.LENGTH_SHORT).show();
                        }
                    });

            PermissionUtils.getPermission().floatingWindowPermission(this, true, 201, new PermissionUtils.PermissionChangeListener() {
                @Override
                public void onPermissionSuccess() {
                }

                @Override
                public void onPermissionFailed(String status) {
                    Toast.makeText(getApplication(), status, Toast.LENGTH_SHORT).show();
                }
            });

            PermissionUtils.getPermission().notificationPermission(this, true, 202, new PermissionUtils.PermissionChangeListener() {
                @Override
                public void onPermissionSuccess() {
                }

                @Override
                public void onPermissionFailed(String status) {
                    Toast.makeText(getApplication(), status, Toast.LENGTH_SHORT).show();
                }
            });

            SharePreferenceUtils.getContent(getApplication()).setBoolean("init_permission",true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataConfig.getDataConfig().clearReadCount();
        updateUserInfoStatus();
        updateMessageStatus();
    }

    private void updateMessageStatus() {
        message_count.setVisibility(View.GONE);
        updateMessageStatusRequest = new UpdateMessageStatusRequest(this);
        updateMessageStatusRequest.getMessageStatus(false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("data")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        int count = object.getInt("count");
                        if (count > 0) {
                            message_count.setVisibility(View.VISIBLE);
                            if (count >= 100) {
                                message_count.setText("99+");
                            } else {
                                message_count.setText(String.valueOf(count));
                            }
                        } else {
                            message_count.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("++++++", e.toString());
                }
            }

            @Override
            public void onError(String status) {
                Toast.makeText(getApplication(), status, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void updateUserInfo() {
        MuchPushApp.muchPush.getUserMessage(MainActivity.this, "", true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
                        UserInfoBean userInfoBean = GsonUtils.gsonToBean(jsonObject.getString("data"), UserInfoBean.class);
                        MuchPushApp.muchPush.userInfo = userInfoBean;
                        ImagePlayerUtils.getPlayer().circleImgLoad(getApplication(), avatar_log, MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl());
                    }
                } catch (Exception e) {
                    Log.e("+++++", e.toString());
                }
            }

            @Override
            public void onError(String status) {
                Toast.makeText(getApplication(), status, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateUserInfoStatus() {
        if (MuchPushApp.muchPush.isUserLogin) {
            if (MuchPushApp.muchPush.userInfo != null)
                ImagePlayerUtils.getPlayer().circleImgLoad(getApplication(), avatar_log, MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl());
            else
                updateUserInfo();
        } else {
            avatar_log.setBackgroundResource(R.mipmap.user_avatar);
        }
    }


    /*
    加载阅读模块分类目录
     */
    private void initPageData() {
        readMenuTypeList = DataConfig.getDataConfig().getReadMenuType();
        if (readMenuTypeList.size() == 0) {
            MuchPushApp.muchPush.getOpusMenuContent(MainActivity.this, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("data")) {
                            DataConfig.getDataConfig().saveReadMenuType(jsonObject.getString("data"));
                        }
                    } catch (Exception e) {
                        Log.e("+++++", e.toString());
                    }
                }

                @Override
                public void onError(String status) {
                    Toast.makeText(getApplication(), status, Toast.LENGTH_SHORT).show();
                }
            });
        }
        MuchPushApp.muchPush.initUserPoint();
    }

    //界面按钮点击事件
    @OnClick({R.id.read_start, R.id.menu_collect, R.id.menu_comment, R.id.menu_message, R.id.menu_submit, R.id.menu_rank, R.id.user_log, R.id.search_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.read_start:
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getReadPageActivity(this, 0);
                }
                break;
            case R.id.menu_collect:
                if (ClickUtils.onDoubleClick()) {
                    if (MuchPushApp.muchPush.isUserLogin) {
                        if (MuchPushApp.muchPush.userInfo != null) {
                            UserStatusUtils.getUserStatus().getOpusTypeAction(getApplication(), 2);
                        } else {
                            Toast.makeText(getApplication(), "正在更新用户信息", Toast.LENGTH_SHORT).show();
                            updateUserInfo();
                        }
                    } else {
                        UserStatusUtils.getUserStatus().getUserLoginAction(getApplication());
                    }
                }
                break;
            case R.id.menu_comment:
                if (ClickUtils.onDoubleClick()) {
                    if (MuchPushApp.muchPush.isUserLogin) {
                        if (MuchPushApp.muchPush.userInfo != null) {
                            UserStatusUtils.getUserStatus().getOpusTypeAction(getApplication(), 1);
                        } else {
                            Toast.makeText(getApplication(), "正在更新用户信息", Toast.LENGTH_SHORT).show();
                            updateUserInfo();
                        }
                    } else {
                        UserStatusUtils.getUserStatus().getUserLoginAction(getApplication());
                    }
                }
                break;
            case R.id.menu_message:
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getMessagePageAction(getApplication());
                }
                break;
            case R.id.menu_submit:
                if (ClickUtils.onDoubleClick()) {
                    if (MuchPushApp.muchPush.isUserLogin) {
                        if (MuchPushApp.muchPush.userInfo != null) {
                            UserStatusUtils.getUserStatus().getOpusSubmitAction(getApplication());
                        } else {
                            Toast.makeText(getApplication(), "正在更新用户信息", Toast.LENGTH_SHORT).show();
                            updateUserInfo();
                        }
                    } else {
                        UserStatusUtils.getUserStatus().getUserLoginAction(getApplication());
                    }
                }
                break;
            case R.id.menu_rank:
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getRankPageAction(getApplication());
                }
                break;
            case R.id.user_log:
                if (ClickUtils.onDoubleClick()) {
                    if (MuchPushApp.muchPush.isUserLogin) {
                        if (MuchPushApp.muchPush.userInfo != null) {
                            UserStatusUtils.getUserStatus().getMinePageAction(getApplication());
                        } else {
                            Toast.makeText(getApplication(), "正在更新用户信息", Toast.LENGTH_SHORT).show();
                            updateUserInfo();
                        }
                    } else {
                        UserStatusUtils.getUserStatus().getUserLoginAction(getApplication());
                    }
                }
                break;
            case R.id.search_btn:
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getOpusSearchAction(getApplication());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ClickUtils.onDoubleClick(1500L)) {
                Toast.makeText(getApplication(), "再次点击,应用将退出本次使用", Toast.LENGTH_SHORT).show();
            } else {
                AtyContainer.getInstance().finishAllActivity();
            }
        }
        return false;
    }

    /*
    请求APP更新回调事件
    */
    private void playerListener() {
        appVersionUpdateContentWindow.setOnAppVersionChangeListener(new AppVersionUpdateContentWindow.AppVersionChange() {
            @Override
            public void onAppVersionClose(View v, boolean force) {
                if (force) {
                    Toast.makeText(getApplication(), "应用更新失败,将退出本次使用", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessageDelayed(1, 3000);
                } else {
                    Toast.makeText(getApplication(), "应用更新失败", Toast.LENGTH_SHORT).show();
                    appVersionUpdateContentWindow.cancel();
                }
            }

            @Override
            public void onDownPermission(View v) {
                permission_read = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionUtils.getPermission().requestPermission(MainActivity.this, true, permission_read,
                        200, new PermissionUtils.PermissionChangeListener() {
                            @Override
                            public void onPermissionSuccess() {
                                Toast.makeText(getApplication(), "设备正在检查应用安装状态中。。。。", Toast.LENGTH_SHORT).show();
                                appVersionUpdateContentWindow.startAppVersionInstall();
                            }

                            @Override
                            public void onPermissionFailed(String status) {
                                Toast.makeText(getApplication(), status, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void onAppInstall(View v, File file, boolean force) {
                PermissionUtils.getPermission().installApkPermission(MainActivity.this, true, file,
                        201, new PermissionUtils.PermissionChangeListener() {
                            @Override
                            public void onPermissionSuccess() {
                                DeviceInfoUtils.getDeviceInfo().appInstall(MainActivity.this, file.getAbsolutePath());
                            }

                            @Override
                            public void onPermissionFailed(String status) {
                                Toast.makeText(getApplication(), status, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appVersionUpdateContentWindow != null) {
            appVersionUpdateContentWindow.dismiss();
        }
    }
}
