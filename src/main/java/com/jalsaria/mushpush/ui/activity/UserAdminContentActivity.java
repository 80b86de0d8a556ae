package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

/**
 * Account and security: rebinding the phone and setting or resetting the login password. Both
 * screens read the loaded user info, so they open only once it is there.
 */
public class UserAdminContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView admin_phone_num, admin_password_status;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_admin_content);
        admin_phone_num = findViewById(R.id.admin_phone_num);
        admin_password_status = findViewById(R.id.admin_password_status);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.admin_phone).setOnClickListener(this);
        findViewById(R.id.admin_password).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MuchPushApp.muchPush.userInfo != null) {
            admin_phone_num.setText(StringUtils.getString().getStringHideMiddle(MuchPushApp.muchPush.userInfo.getPhoneNumber(), 3, 3));
        }
        admin_password_status.setText(DataConfig.getDataConfig().getPasswordModuleStatus() ? "重置" : "设置");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
            return;
        }
        if (MuchPushApp.muchPush.userInfo == null) {
            Toast.makeText(getApplication(), "正在更新用户信息", Toast.LENGTH_SHORT).show();
            MuchPushApp.muchPush.updateUserMessage();
            return;
        }
        if (!ClickUtils.onDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.admin_phone:
                UserStatusUtils.getUserStatus().getPhoneBindChangeAction(getApplication());
                break;
            case R.id.admin_password:
                // 1 resets a password already set, 0 sets the first one.
                UserStatusUtils.getUserStatus().getPasswordChangeAction(getApplication(),
                        DataConfig.getDataConfig().getPasswordModuleStatus() ? 1 : 0);
                break;
        }
    }
}
