/*
 * Lets the user set or reset the login password with a verification code requested for the phone
 * number shown on screen. An intent extra chooses which titles appear. The send button requests a
 * code and starts a countdown through the handler. The submit button checks the code and both
 * password entries in a fixed order before sending the change request. On success it saves the
 * password-module flag, clears the stored token, starts the re-login action and closes the screen.
 * The countdown timer is shared state, replaced on each send and cancelled in onDestroy.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.request.AdminPasswoedSetRequest;
import com.jalsaria.mushpush.request.AuthCodeRequest;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

public class PasswordChangeActivity extends BaseActivity {
    @BindView(R.id.login_set_phone)
    TextView login_set_phone;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.code_send)
    TextView code_send;
    @BindView(R.id.login_psd_update)
    TextView login_psd_update;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.login_psd_new01)
    EditText login_psd_new01;
    @BindView(R.id.login_psd_new02)
    EditText login_psd_new02;
    /**
     * Countdown length in milliseconds given to DownTimeListener; it is only set in the
     * constructor.
     */
    private int sleep_time;
    /**
     * Results of the length checks, read only within one submit click. A value of 0 is treated as
     * empty input and 2 as the wrong length.
     */
    private int code_status;
    private int password01_status;
    private int password02_status;
    private String phone_str;
    private String code_str;
    private String password_str;
    /**
     * 0 selects the setting titles and 1 the reset titles; it is read from the password_status
     * extra.
     */
    private int player_type;
    private AuthCodeRequest authCodeRequest;
    private AdminPasswoedSetRequest adminPasswoedSetRequest;
    /**
     * The latest countdown timer. Each send click replaces it, and onDestroy and handler message 2
     * cancel it.
     */
    private DownTimeListener downTimeListener;

    public PasswordChangeActivity() {
        sleep_time = 60000;//60 000 ms (a minute)
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_change);
        // Binding must follow setContentView so the views exist; the annotated fields stay null
        // until this call.
        ButterKnife.bind(this);
        initPasswordContent();
    }

    private void initPasswordContent() {
        // A missing extra yields 0, so the screen defaults to the setting mode.
        player_type = getIntent().getIntExtra("password_status", 0);
        updatePasswordChange();
    }


    private void updatePasswordChange() {
        // The phone number comes from the app-wide user info. Both requests later read it back
        // from this TextView, so it must be filled before any click.
        login_set_phone.setText(MuchPushApp.muchPush.userInfo.getPhoneNumber());
        // Values other than 0 and 1 keep whatever title texts the layout itself defines.
        if (player_type == 0) {
            top_title.setText("用户登录密码设置");
            login_psd_update.setText("密码设置");
        } else if (player_type == 1) {
            top_title.setText("用户登录密码重置");
            login_psd_update.setText("密码重置");
        }
    }


    @OnClick({R.id.back, R.id.code_send, R.id.login_psd_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.code_send:
                // Trimmed so that stray spaces around the displayed number do not reach the
                // request.
                phone_str = login_set_phone.getText().toString().trim();
                //获取验证码
                authCodeRequest = new AuthCodeRequest(this);
                // The result arrives through the callback. The countdown starts right after this
                // call, whether onSuccess or onError follows.
                authCodeRequest.getAuthCode(phone_str, new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String message) {
                        Toast.makeText(getApplication(), "验证码已发送到手机,请及时查看", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String resMessage) {
                        Toast.makeText(getApplication(), resMessage, Toast.LENGTH_SHORT).show();
                    }
                });
                //开启一个计数倒计时程序
                handler.sendEmptyMessage(1);
                break;
            case R.id.login_psd_update:
                // The code must be exactly 6 characters and each password 6 to 25, all after
                // trimming. All three statuses are computed first, but only the first failing
                // check gets a message: code, then the first password, then the second, then
                // equality.
                code_status = StringUtils.getString().isStringLengthListener(code.getText().toString().trim(), 6);
                password01_status = StringUtils.getString().getStringLengthListener(login_psd_new01.getText().toString().trim(), 6, 25);
                password02_status = StringUtils.getString().getStringLengthListener(login_psd_new02.getText().toString().trim(), 6, 25);
                if (code_status == 0) {
                    Toast.makeText(getApplication(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (code_status == 2) {
                    Toast.makeText(getApplication(), "请输入6位验证码", Toast.LENGTH_SHORT).show();
                } else if (password01_status == 0) {
                    Toast.makeText(getApplication(), "请输入登录密码", Toast.LENGTH_SHORT).show();
                } else if (password01_status == 2) {
                    Toast.makeText(getApplication(), "请输入6-25位登录密码", Toast.LENGTH_SHORT).show();
                } else if (password02_status == 0) {
                    Toast.makeText(getApplication(), "请输入登录密码", Toast.LENGTH_SHORT).show();
                } else if (password02_status == 2) {
                    Toast.makeText(getApplication(), "请输入6-25位登录密码", Toast.LENGTH_SHORT).show();
                } else if (!login_psd_new01.getText().toString().trim().equals(login_psd_new02.getText().toString().trim())) {
                    Toast.makeText(getApplication(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    phone_str = login_set_phone.getText().toString().trim();
                    code_str = code.getText().toString().trim();
                    password_str = login_psd_new01.getText().toString().trim();
                    adminPasswoedSetRequest = new AdminPasswoedSetRequest(this);
                    // The request receives the phone, the first password entry and the code, plus
                    // the literals 1 and true passed through unchanged.
                    adminPasswoedSetRequest.getAdminPasswordChangeSubmit(phone_str, password_str, code_str, 1, true, new BaseRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String message) {
                            Toast.makeText(getApplication(), "用户密码设(重)置成功", Toast.LENGTH_SHORT).show();
                            // A password is set now: the login opens on it and the phone can be rebound by it.
                            DataConfig.getDataConfig().savePasswordModuleSet(true);
                            //跳转到登录页面进行账号登录
                            BaseValue.getBaseValue().clearUserToken();
                            // Runs after the token has been cleared, so the restart action starts
                            // with no saved token; finish then closes this screen.
                            UserStatusUtils.getUserStatus().getUserRestartLoginAction(PasswordChangeActivity.this.getApplication());
                            finish();
                        }

                        @Override
                        public void onError(String resMessage) {
                            Toast.makeText(getApplication(), resMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Message 1 starts a new countdown of sleep_time in one-second steps. Message 2 cancels the
     * timer and restores the send button. The handler is created as the activity is constructed,
     * so both run on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With 60000 ms and 1000 ms steps, the button counts down from about 60 seconds
                // before onFinish resets it.
                downTimeListener = new DownTimeListener(sleep_time, 1000);
                downTimeListener.start();
            } else if (msg.what == 2) {
                if (downTimeListener != null) {
                    downTimeListener.cancel();
                }
                code_send.setText("获取验证码");
                code_send.setEnabled(true);
            }
        }
    };

    /**
     * A countdown still running stops with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first send click starts a countdown.
        if (downTimeListener != null) {
            downTimeListener.cancel();
        }
    }

    /**
     * Drives the send button's countdown text. As an inner class it updates the enclosing
     * activity's view directly.
     */
    private class DownTimeListener extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public DownTimeListener(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds the remaining time down: 59999 ms shows 59 seconds. Each
            // tick keeps the button disabled until the countdown ends.
            code_send.setText("还有" + (millisUntilFinished / 1000) + "秒");
            code_send.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the same label and enabled state that handler message 2 sets.
            code_send.setText("获取验证码");
            code_send.setEnabled(true);
        }
    }
}
