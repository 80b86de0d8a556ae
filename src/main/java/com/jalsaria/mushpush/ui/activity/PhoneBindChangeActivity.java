/*
 * Lets a logged-in user move the account to a new phone number by one of two routes, picked by
 * bind_type: proving the current number with an SMS code, or proving the login password, which is
 * offered only when DataConfig reports the password module as on. Either route then reveals a
 * new-number section. There an SMS code is requested for the new number and submitted with it
 * through phoneBindSubmit, which on success clears the token and restarts login. One shared
 * CountDownTimer is started and stopped only by messages to handler, and it disables whichever
 * send button down_type points at for sixty seconds. initPhoneBindContent reads the bound views,
 * so it must run after ButterKnife.bind, and it runs again on each route switch to reset the
 * layout and cancel the countdown.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.jalsaria.mushpush.request.AuthCodeRequest;
import com.jalsaria.mushpush.request.PasswordAuthContentRequest;
import com.jalsaria.mushpush.request.PhoneAuthContentRequest;
import com.jalsaria.mushpush.request.PhoneBindChangeRequest;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

/**
 * Screen state lives in int flags: bind_type picks the route, down_type picks the button the
 * countdown drives, and each *_status field holds the latest validation result, where 0 is empty,
 * 1 valid and 2 invalid.
 */
public class PhoneBindChangeActivity extends BaseActivity {

    @BindView(R.id.top_title)
    TextView top_title;

    //原手机变更开始
    @BindView(R.id.phone_old_auth)
    LinearLayout phone_old_auth;
    /**
     * The user retypes the current number here in full; the hint only shows it masked by
     * StringUtils.getStringHideMiddle.
     */
    @BindView(R.id.bind01_phone)
    EditText bind01_phone;
    @BindView(R.id.code01)
    EditText code01;
    @BindView(R.id.code01_send)
    TextView code01_send;

    /**
     * Holds the old-number code in the phone route, but pass_bind_submit also stores the password
     * route's new-number code here; phone_str01 is shared between the routes the same way.
     */
    private String code01_str;
    private int phone_status,code01_status;//0为空,1正常,2格式不正确
    private String phone_str01;
    private PhoneAuthContentRequest phoneAuthContentRequest;

    @BindView(R.id.phone_ver_layout)
    LinearLayout phone_ver_layout;
    @BindView(R.id.code02)
    EditText code02;
    @BindView(R.id.code02_send)
    TextView code02_send;

    private String code02_str;
    private String phone_str02;
    private int code02_status;

    /**
     * New number for the phone route; the password route reads its new number from
     * login_now_phones instead.
     */
    @BindView(R.id.login_now_phone)
    EditText login_now_phone;
    @BindView(R.id.phone_bind_submit)
    TextView phone_bind_submit;

    @BindView(R.id.phone_bind_layout)
    LinearLayout phone_bind_layout;
    //原手机变更结束

    //登录密码变更开始
    @BindView(R.id.password_old_auth)
    LinearLayout password_old_auth;
    @BindView(R.id.login_password)
    EditText login_password;

    private String password_str;
    private PasswordAuthContentRequest passwordAuthContentRequest;

    private int password_status;//0为空,1正常,2长度不正确


    @BindView(R.id.password_ver_layout)
    LinearLayout password_ver_layout;
    @BindView(R.id.code03)
    EditText code03;
    @BindView(R.id.code03_send)
    TextView code03_send;

    private int code03_status;

    @BindView(R.id.login_now_phones)
    EditText login_now_phones;
    @BindView(R.id.pass_bind_submit)
    TextView pass_bind_submit;

    @BindView(R.id.password_bind_layout)
    LinearLayout password_bind_layout;

    /**
     * Plain text showing the masked current number in the password route, so nothing typed here is
     * validated.
     */
    @BindView(R.id.bind02_phone)
    TextView bind02_phone;
    /**
     * Clickable layout that switches to the password route through onViewClicked.
     */
    @BindView(R.id.password_bind_go)
    LinearLayout password_bind_go;

    /**
     * Starts at 0, so the screen first opens on the phone route.
     */
    private int bind_type;//0是手机更换绑定1是密码更换绑定
    //登录密码变更结束



    private int sleep_time = 1000 * 60;
    private int down_type;//1是原手机号2是新手机号3是密码换绑的新手机号
    //验证码倒计时
    private DownTimeListener downTimeListener;


    private PhoneBindChangeRequest phoneBindChangeRequest;


    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind can find the views, and binding must
        // come before initPhoneBindContent, which writes to them.
        setContentView(R.layout.activity_phone_bind_change);
        ButterKnife.bind(this);
        initPhoneBindContent();

    }
    //验证码倒计时控制
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 builds a new timer of sleep_time, 60 000 ms, with 1 000 ms ticks and
            // starts it; downTimeListener then points at this newest timer.
            if (msg.what == 1) {//开启倒计时
                downTimeListener = new DownTimeListener(sleep_time, 1000);
                    downTimeListener.start();
            } else if (msg.what == 2) {//取消倒计时
                if (downTimeListener != null) {
                    downTimeListener.cancel();
                    downTimeListener = null;
                }
                //按换绑方式重置获取验证码按钮
                if (bind_type==0){
                    code01_send.setText("获取验证码");
                    code01_send.setEnabled(true);
                    code02_send.setText("获取验证码");
                    code02_send.setEnabled(true);
                }else if (bind_type==1){
                    code03_send.setText("获取验证码");
                    code03_send.setEnabled(true);
                }

            }
        }
    };

    //初始化变更信息
    private void initPhoneBindContent() {
        //切换变更内容判断
        if (bind_type==0){
            // Phone route: only the old-number step is visible, and the new-number fields and
            // submit stay hidden until phone_ver_submit succeeds.
            top_title.setText("原手机换绑");
            bind01_phone.setHint(StringUtils.getString().
                    getStringHideMiddle(
                            MuchPushApp.muchPush.userInfo.getPhoneNumber(),
                            3,3));
            phone_bind_layout.setVisibility(View.VISIBLE);
            password_bind_layout.setVisibility(View.GONE);
            phone_old_auth.setVisibility(View.VISIBLE);
            phone_ver_layout.setVisibility(View.GONE);
            phone_bind_submit.setVisibility(View.GONE);
            if (handler!=null){
                // Posted rather than run inline; when handled it cancels any running countdown and
                // resets the send buttons for the bind_type just set.
                handler.sendEmptyMessage(2);
            }
        }else if (bind_type==1){
            // Password route: only the password step shows, and the new-number part appears after
            // password_ver_submit succeeds.
            top_title.setText("密码换绑");
            //填充手机号
            bind02_phone.setText(StringUtils.getString().
                    getStringHideMiddle(
                            MuchPushApp.muchPush.userInfo.getPhoneNumber(),
                            3,3));
            password_bind_layout.setVisibility(View.VISIBLE);
            password_old_auth.setVisibility(View.VISIBLE);
            phone_bind_layout.setVisibility(View.GONE);
            password_ver_layout.setVisibility(View.GONE);
            pass_bind_submit.setVisibility(View.GONE);
            if (handler!=null){
                handler.sendEmptyMessage(2);
            }
        }
    }
    /**
     * Validation branches stop at the first failing check with a toast, in the order number empty,
     * number malformed, then (for the old number) a match against the stored number, then code
     * empty or not six characters.
     */
    @OnClick({R.id.back,R.id.phone_bind_submit, R.id.password_bind_go, R.id.phone_ver_submit,
            R.id.code01_send, R.id.phone_bind_go, R.id.code02_send,
            R.id.code03_send,R.id.pass_bind_submit,R.id.password_ver_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.code01_send://发送原手机验证码
                // getPhoneVer yields 0 for an empty entry and 2 for a malformed one; any other
                // value is treated as valid.
                phone_status = StringUtils.getString().getPhoneVer(bind01_phone.getText().toString().trim());//校验手机号码
                code01_status = StringUtils.getString().isStringLengthListener(code01.getText().toString().trim(),6);
                if (phone_status==0){
                    Toast.makeText(getApplication(),"请输入原手机号",Toast.LENGTH_SHORT).show();
                    return;
                }else if (phone_status==2){
                    Toast.makeText(getApplication(),"请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    //校验原号码是否正确
                    if (!MuchPushApp.muchPush.userInfo.getPhoneNumber().equals(bind01_phone.getText().toString().trim())){
                        Toast.makeText(getApplication(),"原手机号输入错误",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // down_type is set before message 1 is posted, so the first tick updates this
                    // button and not another.
                    down_type=1;
                    phone_str01 = bind01_phone.getText().toString().trim();
                    // The countdown starts as soon as the request is sent, not on its reply;
                    // authCodeing's error path posts message 2 to undo it.
                    authCodeing(phone_str01);
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.code02_send:

                code02_status = StringUtils.getString().isStringLengthListener(code02.getText().toString().trim(),6);
                phone_status = StringUtils.getString().getPhoneVer(login_now_phone.getText().toString().trim());
                if (phone_status==0){
                    Toast.makeText(getApplication(),"请输入新的手机号",Toast.LENGTH_SHORT).show();
                    return;
                }else if (phone_status==2){
                    Toast.makeText(getApplication(),"请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    down_type=2;
                    phone_str02 = login_now_phone.getText().toString().trim();
                    authCodeing(phone_str02);
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.code03_send://置换后密码变更方式的验证码
                phone_status = StringUtils.getString().getPhoneVer(login_now_phones.getText().toString().trim());//校验手机号码
                if (phone_status==0){
                    Toast.makeText(getApplication(),"请输入新手机号",Toast.LENGTH_SHORT).show();
                    return;
                }else if (phone_status==2){
                    Toast.makeText(getApplication(),"请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // The password route's new number goes into phone_str01, the same field the
                    // phone route uses for the old number.
                    down_type=3;
                    phone_str01 = login_now_phones.getText().toString().trim();
                    authCodeing(phone_str01);
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.phone_bind_go://手机更换方式
                bind_type=0;
                initPhoneBindContent();
                break;
            case R.id.password_bind_go://密码更换方式
                // If no login password is set, bind_type stays as it was and the layout is not
                // touched.
                if (DataConfig.getDataConfig().getPasswordModuleStatus()){
                    bind_type =1;
                    initPhoneBindContent();
                }else {
                    Toast.makeText(getApplication(),"您尚未设置登录密码,请设置",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.phone_ver_submit://验证原手机信息
                phone_status = StringUtils.getString().getPhoneVer(bind01_phone.getText().toString().trim());
                code01_status = StringUtils.getString().isStringLengthListener(code01.getText().toString().trim(),6);
                if (phone_status==0){
                    Toast.makeText(getApplication(),"请输入原手机号",Toast.LENGTH_SHORT).show();
                    return;
                }else if (phone_status==2){
                    Toast.makeText(getApplication(),"请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    //校验原号码是否正确
                    if (!MuchPushApp.muchPush.userInfo.getPhoneNumber().equals(bind01_phone.getText().toString().trim())){
                        Toast.makeText(getApplication(),"原手机号输入错误",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The code is checked only after the number passes, so with both fields wrong
                    // the user sees the number error first.
                    if (code01_status==0){
                        Toast.makeText(getApplication(), "请输入原手机验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (code01_status==2){
                        Toast.makeText(getApplication(), "请输入6位验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        code01_str = code01.getText().toString().trim();
                        phoneAuthContentRequest = new PhoneAuthContentRequest(this);
                        phoneAuthContentRequest.getPhoneAuthSubmit(code01_str, true, new BaseRequest.RequestCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                // On success the old-number step is swapped for the new-number
                                // step, and message 2 stops the old-number countdown so the new
                                // number's send button is usable at once.
                                phone_ver_layout.setVisibility(View.VISIBLE);
                                phone_bind_submit.setVisibility(View.VISIBLE);
                                phone_old_auth.setVisibility(View.GONE);
                                handler.sendEmptyMessage(2);
                            }

                            @Override
                            public void onError(String msg) {
                                Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                                // Failure also stops the countdown, letting the user request
                                // another code straight away.
                                handler.sendEmptyMessage(2);
                            }
                        });
                    }
                }

                break;
            case R.id.password_ver_submit://验证密码信息
                // Length check with bounds 6 and 25: a 5-character entry gives 2 and the 6-25
                // toast, an empty one gives 0.
                password_status = StringUtils.getString().getStringLengthListener(login_password.getText().toString().trim(),6,25);
                if (password_status==0){
                    Toast.makeText(getApplication(),"请输入您的登录密码",Toast.LENGTH_SHORT).show();
                    return;
                }else if (password_status==2){
                Toast.makeText(getApplication(),"请输入6-25位登录密码", Toast.LENGTH_SHORT).show();
                return;
                }else {
                    password_str = login_password.getText().toString().trim();
                    //验证登录密码
                    passwordAuthContentRequest = new PasswordAuthContentRequest(this);
                    passwordAuthContentRequest.getPasswordAuthSubmit(password_str, true, new BaseRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            // Unlike the phone route, success here leaves the countdown alone,
                            // since this step requested no code.
                            password_ver_layout.setVisibility(View.VISIBLE);
                            pass_bind_submit.setVisibility(View.VISIBLE);
                            password_old_auth.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String msg) {

                            Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.phone_bind_submit://确认提交新号码
                // Both values are read up front, but the code status is only consulted once the
                // new number passes its checks.
                code02_status = StringUtils.getString().isStringLengthListener(code02.getText().toString().trim(),6);
                Log.e("++++++","<<<<<"+login_now_phone.getText().toString().trim());
                phone_status = StringUtils.getString().getPhoneVer(login_now_phone.getText().toString().trim());
                if (phone_status==0){
                    Toast.makeText(getApplication(),"请输入新的手机号",Toast.LENGTH_SHORT).show();
                    return;
                }else if (phone_status==2){
                    Toast.makeText(getApplication(),"请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (code02_status==0){
                        Toast.makeText(getApplication(), "请输入新手机验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (code02_status==2){
                        Toast.makeText(getApplication(), "请输入6位验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        code02_str = code02.getText().toString().trim();
                        phone_str02 = login_now_phone.getText().toString().trim();
                        // The new number and its code go to phoneBindSubmit; the screen stays as
                        // it is until the callback fires.
                        phoneBindSubmit(phone_str02,code02_str);
                    }
                }

                break;
            case R.id.pass_bind_submit:
                code03_status = StringUtils.getString().isStringLengthListener(code03.getText().toString().trim(),6);
                phone_status = StringUtils.getString().getPhoneVer(login_now_phones.getText().toString().trim());
                if (phone_status==0){
                    Toast.makeText(getApplication(),"请输入新的手机号",Toast.LENGTH_SHORT).show();
                    return;
                }else if (phone_status==2){
                    Toast.makeText(getApplication(),"请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (code03_status==0){
                        Toast.makeText(getApplication(), "请输入新手机验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (code03_status==2){
                        Toast.makeText(getApplication(), "请输入6位验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        // phone_str01 and code01_str are reused here to carry the new number and
                        // the code typed into code03.
                        phone_str01 = login_now_phones.getText().toString().trim();
                        code01_str = code03.getText().toString().trim();
                        phoneBindSubmit(phone_str01,code01_str);
                    }
                }
                break;
        }
    }
    //提交换绑的新手机号
    private void phoneBindSubmit(String phone,String code) {
        // On success the session ends: the saved token is cleared first and then the re-login
        // action runs, given the application context rather than the activity.
        phoneBindChangeRequest = new PhoneBindChangeRequest(this);
        phoneBindChangeRequest.getPhoneBindUpdateSubmit(phone, code, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg) {
                BaseValue.getBaseValue().clearUserToken();
                UserStatusUtils.getUserStatus().getUserRestartLoginAction(PhoneBindChangeActivity.this.getApplication());
            }

            @Override
            public void onError(String msg) {
                // On failure the user stays on the same step with the entered values, free to
                // correct them and submit again.
                Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A countdown still running stops with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downTimeListener != null) {
            // Cancelling keeps onTick and onFinish from updating this screen's buttons after it is
            // destroyed.
            downTimeListener.cancel();
        }
    }

    //验证码倒计时
    private class DownTimeListener extends CountDownTimer {
        /**
         * Built only by handler message 1, with sleep_time as the duration and a 1 000 ms
         * interval.
         */
        public DownTimeListener(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * down_type picks the button; the label shows whole seconds left by integer division, so
         * 45 500 ms left shows 还有45秒, and the button is disabled again on each tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (down_type==1){//原手机验证码
                code01_send.setText("还有" + millisUntilFinished / 1000 + "秒");
                code01_send.setEnabled(false);
            }else if (down_type==2){
                code02_send.setText("还有" + millisUntilFinished / 1000 + "秒");
                code02_send.setEnabled(false);
            }else if (down_type==3){
                code03_send.setText("还有" + millisUntilFinished / 1000 + "秒");
                code03_send.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            // Runs only when the time runs out; a cancel through message 2 skips this and the
            // handler resets the buttons itself.
            if (down_type==1){//原手机验证码
                code01_send.setText("获取验证码");
                code01_send.setEnabled(true);
            }else if (down_type==2){
                code02_send.setText("获取验证码");
                code02_send.setEnabled(true);
            }else if (down_type==3){
                code03_send.setText("获取验证码");
                code03_send.setEnabled(true);
            }
        }
    }

    //发送验证码
    private void authCodeing(String phone_str) {
        // Success only shows a toast; failure also posts message 2, so the countdown the caller
        // started is cancelled and the send button re-enabled.
        AuthCodeRequest authCodeRequest = new AuthCodeRequest(this);
        authCodeRequest.getAuthCode(phone_str, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg) {
                Toast.makeText(getApplication(), "验证码已发送到手机,请及时查看", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(2);
            }
        });

    }
}
