/*
 * Runs a sign-in screen with four modes held in player_type: password login (1), SMS code login
 * (2), password reset by code (3) and first password setup (4). updatePlayerContentStatus shows
 * the layouts for the current mode, refills that mode's phone field from phone_str or the
 * remembered login name, and queues message 2 on the handler to reset the code button.
 * onViewClicked checks the trimmed inputs with StringUtils and then sends the matching request. A
 * login reply that carries data stores the token and user id and remembers the phone number, then
 * either closes the screen or moves on to mode 4. Requesting a code queues message 1, which starts
 * a 60 second DownTimeListener that counts down on the send button of whichever code mode is
 * showing.
 */
package com.jalsaria.mushpush.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.jalsaria.mushpush.request.AdminPasswoedSetRequest;
import com.jalsaria.mushpush.request.AuthCodeRequest;
import com.jalsaria.mushpush.request.CodeLoginRequest;
import com.jalsaria.mushpush.request.PassWordLoginRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import org.json.JSONObject;

/**
 * The mode, validation results, last phone number and running countdown are all fields of this
 * activity, so the click handler, the message handler and the inner timer read and write the same
 * player_type.
 */
public class UserOnlineContentActivity extends BaseActivity {

    /**
     * 标题
     */
    @BindView(R.id.player_title)
    TextView player_title;

    /**
     * 输入框
     */
    @BindView(R.id.login_tel)
    EditText login_tel;
    /**
     * Password for mode 1; it must pass the 6 to 25 length check after trimming.
     */
    @BindView(R.id.login_psd)
    EditText login_psd;

    /**
     * 手机号码登录框
     */
    @BindView(R.id.login_phone)
    EditText login_phone;
    /**
     * Code for mode 2; it must pass the length 6 check and is sent with the number from
     * login_phone.
     */
    @BindView(R.id.code)
    EditText code;

    /**
     * 忘记密码发送信息
     */
    @BindView(R.id.login_phones)
    EditText login_phones;
    /**
     * Code for mode 3, checked for length 6 like the mode 2 code.
     */
    @BindView(R.id.code01)
    EditText code01;
    /**
     * New password for mode 3; it must pass the 6 to 25 check and equal login_psd_new02 after
     * trimming.
     */
    @BindView(R.id.login_psd_new01)
    EditText login_psd_new01;
    @BindView(R.id.login_psd_new02)
    EditText login_psd_new02;

    /**
     * Send button for mode 2; while a countdown runs its text shows the seconds left and it is
     * disabled.
     */
    @BindView(R.id.code_send)
    TextView code_send;
    /**
     * 发送验证码
     */
    @BindView(R.id.code01_send)
    TextView code01_send;
    /**
     * 密码设置
     */
    @BindView(R.id.login_set_phone)
    TextView login_set_phone;
    /**
     * Password and its repeat for mode 4; both must pass the 6 to 25 check and match after
     * trimming.
     */
    @BindView(R.id.login_set01_psd)
    EditText login_set01_psd;
    @BindView(R.id.login_set02_psd)
    EditText login_set02_psd;

    /**
     * 页面信息
     */
    @BindView(R.id.login_phone_layout)
    LinearLayout login_phone_layout;
    @BindView(R.id.login_password_layout)
    LinearLayout login_password_layout;
    @BindView(R.id.password_forgot_layout)
    LinearLayout password_forgot_layout;
    @BindView(R.id.password_set_layout)
    LinearLayout password_set_layout;
    @BindView(R.id.password_set_submit) TextView password_set_submit;

    /**
     * Shown in modes 1 and 2 and hidden in modes 3 and 4.
     */
    @BindView(R.id.login_content_layout)
    LinearLayout login_content_layout;

    /**
     * 界面状态
     */
    private int player_type;

    //输入框校验结果
    private int phone_status;/*状态值*/
    /**
     * As the click code reads them, 0 means empty and 2 means the wrong length; any other value
     * lets the flow go on.
     */
    private int password01_status;
    private int password02_status;
    private int code_status;

    /*登录请求*/
    private AuthCodeRequest authCodeRequest;
    /**
     * A new request object is made for every submit, and these fields only keep the latest one.
     */
    private PassWordLoginRequest passWordLoginRequest;
    private CodeLoginRequest codeLoginRequest;
    private AdminPasswoedSetRequest adminPasswoedSetRequest;

    /*输入信息*/
    private String phone_str;
    /**
     * Holds the last phone number used for a request, so a mode switch can prefill the next mode's
     * phone field with it.
     */
    private String password_str;
    private String code_str;

    /**
     * 60 * 1000 = 60000 ms, passed with a 1000 ms interval, so the button counts down once a
     * second from about 60.
     */
    private int sleep_time = 60 * 1000;//重新获取验证码时间

    /**
     * Holds the most recently started countdown; it stays null until the first code request.
     */
    private DownTimeListener downTimeListener;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_online_content);
        // Binding has to come before initPlayerContent, which writes to the bound views.
        ButterKnife.bind(this);
        initPlayerContent();
    }

    /**
     * 界面初始化
     */
    private void initPlayerContent(){
        // A stored password flag opens the screen in password login; otherwise it opens in code
        // login.
        if (DataConfig.getDataConfig().getPasswordModuleStatus()){//已设置密码
            player_type = 1;
            updatePlayerContentStatus();
        }else {//未设置密码
            player_type = 2;
            updatePlayerContentStatus();
        }
    }

    /**
     * 界面切换
     */
    private void updatePlayerContentStatus(){
        // Mode 1 shows the password layout and hides the phone, reset and setup layouts.
        if (player_type == 1){//用户密码登录
            player_title.setText("用户登录");
            login_content_layout.setVisibility(View.VISIBLE);
            login_password_layout.setVisibility(View.VISIBLE);
            password_forgot_layout.setVisibility(View.GONE);
            password_set_layout.setVisibility(View.GONE);
            login_phone_layout.setVisibility(View.GONE);
            // TextUtils.isEmpty also covers null, so the first display uses the remembered name;
            // after a code is sent for number X in mode 2, switching to mode 1 fills login_tel
            // with X and overwrites anything typed there.
            if (TextUtils.isEmpty(phone_str)){//手机号码为空时使用记住的登录名
                phone_str = DataConfig.getDataConfig().getRememberLoginName();
            }
            login_tel.setText(phone_str);
            //重置验证码按钮
            if (handler != null){
                // sendEmptyMessage only queues the reset, so it runs after this method returns and
                // reads the new player_type; in mode 1 it just cancels the countdown, since no
                // send button belongs to that mode.
                handler.sendEmptyMessage(2);
            }
        }else if (player_type == 2){//用户手机验证码登录
            player_title.setText("用户登录");
            login_content_layout.setVisibility(View.VISIBLE);
            login_phone_layout.setVisibility(View.VISIBLE);
            password_set_layout.setVisibility(View.GONE);
            password_forgot_layout.setVisibility(View.GONE);
            login_password_layout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(phone_str)){//手机号码为空时使用记住的登录名
                phone_str = DataConfig.getDataConfig().getRememberLoginName();
            }
            login_phone.setText(phone_str);
            //重置验证码按钮
            if (handler != null){
                handler.sendEmptyMessage(2);
            }
        }else if (player_type == 3){//忘记密码界面
            // Mode 3 hides login_content_layout but leaves the mode 1 and mode 2 layouts in
            // whatever state they had.
            player_title.setText("密码重置");
            password_forgot_layout.setVisibility(View.VISIBLE);
            password_set_layout.setVisibility(View.GONE);
            login_content_layout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(phone_str)){//手机号码为空时使用记住的登录名
                phone_str = DataConfig.getDataConfig().getRememberLoginName();
            }
            login_phones.setText(phone_str);
            //重置验证码按钮
            if (handler != null){
                handler.sendEmptyMessage(2);
            }
        }else if (player_type == 4){//密码设置界面
            // Mode 4 is reached after a code login whose reply has passwordState "NO", so
            // login_set_phone shows the number just used to log in.
            player_title.setText("密码设置");
            password_set_layout.setVisibility(View.VISIBLE);
            password_forgot_layout.setVisibility(View.GONE);
            login_content_layout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(phone_str)){//手机号码为空时使用记住的登录名
                phone_str = DataConfig.getDataConfig().getRememberLoginName();
            }
            login_set_phone.setText(phone_str);
            //重置验证码按钮
            if (handler != null){
                handler.sendEmptyMessage(2);
            }
        }
    }

    @SuppressLint({"HandlerLeak", "NonConstantResourceId"})
    @OnClick({R.id.back, R.id.login_phone_go, R.id.login_go, R.id.login_submit, R.id.login_psd_go, R.id.psd_forgot_go, R.id.login_psd_update, R.id.statement01, R.id.statement02, R.id.code_send, R.id.code01_send, R.id.password_set_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.statement01:
            case R.id.statement02://服务声明页面功能
                // The statement action runs only when ClickUtils.onDoubleClick() returns true.
                if (ClickUtils.onDoubleClick()){
                    UserStatusUtils.getUserStatus().getStatementAction(getApplication(),1,false);
                }
                break;

            case R.id.login_phone_go:
                player_type = 2;
                updatePlayerContentStatus();
                break;

            case R.id.login_go:
            case R.id.login_psd_go:
                player_type = 1;
                updatePlayerContentStatus();
                break;

            case R.id.psd_forgot_go:
                player_type = 3;
                updatePlayerContentStatus();
                break;

            case R.id.login_submit:
                if (player_type == 1){
                    // Both statuses are computed before any check, and the phone is judged first,
                    // so an empty phone with a bad password only reports the phone.
                    phone_status = StringUtils.getString().getPhoneVer(login_tel.getText().toString().trim());
                    password01_status = StringUtils.getString().getStringLengthListener(login_psd.getText().toString().trim(),6,25);
                    if (phone_status == 0){//判断是否输入手机号码
                        Toast.makeText(getApplication(),"请输入登录手机号",Toast.LENGTH_SHORT).show();
                    }else if (phone_status == 2){//判断手机号码位数
                        Toast.makeText(getApplication(),"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    }else {
                        if (password01_status == 0){
                            Toast.makeText(getApplication(),"请输入登录密码",Toast.LENGTH_SHORT).show();
                        }else if (password01_status == 2){
                            Toast.makeText(getApplication(),"请输入6-25位登录密码",Toast.LENGTH_SHORT).show();
                        }else {
                            // The trimmed values are read again here; the callback reads the
                            // phone_str field when the reply arrives and saves it as the
                            // remembered login name.
                            phone_str = login_tel.getText().toString().trim();
                            password_str = login_psd.getText().toString().trim();
                            passWordLoginRequest = new PassWordLoginRequest(this);
                            passWordLoginRequest.passwordLoginSubmit(phone_str,password_str,true, new BaseRequest.RequestCallback() {
                                @Override
                                public void onSuccess(String msg) {
                                    try {
                                        JSONObject message = new JSONObject(msg);
                                        // If the reply has no data, nothing happens: the screen
                                        // stays open and no message is shown.
                                        if (!message.isNull("data")){
                                            // The data value is read as a string and parsed again,
                                            // so a nested object and a JSON string are both
                                            // accepted.
                                            JSONObject data = new JSONObject(message.getString("data"));
                                            DataConfig.getDataConfig().saveRememberLoginName(phone_str);
                                            // These steps run in order, so a reply without token
                                            // or id throws after the login name and isUserLogin
                                            // are already set, and the empty catch leaves them
                                            // set.
                                            MuchPushApp.muchPush.isUserLogin = true;
                                            BaseValue.getBaseValue().saveUserMessage(data.getString("token"),String.valueOf(data.getLong("id")));
                                            MuchPushApp.muchPush.updateUserMessage();
                                            finish();
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    // The message from the request layer is shown unchanged.
                                    Toast.makeText(getApplication(),msg,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }else if (player_type == 2){
                    phone_status = StringUtils.getString().getPhoneVer(login_phone.getText().toString().trim());
                    // The code must pass the length 6 check; the phone check comes first, so an
                    // empty phone is reported before a bad code.
                    code_status = StringUtils.getString().isStringLengthListener(code.getText().toString().trim(),6);
                    if (phone_status == 0){//判断是否输入手机号码
                        Toast.makeText(getApplication(),"请输入登录手机号",Toast.LENGTH_SHORT).show();
                    }else if (phone_status == 2){//判断手机号码位数
                        Toast.makeText(getApplication(),"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    }else {
                        if (code_status == 0){
                            Toast.makeText(getApplication(),"请输入手机验证码",Toast.LENGTH_SHORT).show();
                        }else if (code_status == 2){
                            Toast.makeText(getApplication(),"请输入6位手机验证码",Toast.LENGTH_SHORT).show();
                        }else {
                            phone_str = login_phone.getText().toString().trim();
                            code_str = code.getText().toString().trim();
                            codeLoginRequest = new CodeLoginRequest(this);
                            codeLoginRequest.getCodeLogin(phone_str, code_str,true, new BaseRequest.RequestCallback() {
                                @Override
                                public void onSuccess(String msg) {
                                    try {
                                        JSONObject message = new JSONObject(msg);
                                        if(!message.isNull("data")) {
                                            JSONObject data = new JSONObject(message.getString("data"));
                                            DataConfig.getDataConfig().saveRememberLoginName(phone_str);
                                            MuchPushApp.muchPush.isUserLogin = true;
                                            BaseValue.getBaseValue().saveUserMessage(data.getString("token"),String.valueOf(data.getLong("id")));
                                            MuchPushApp.muchPush.updateUserMessage();
                                            // Only the exact string "NO" leads to password setup,
                                            // and any other value counts as a password already
                                            // set; a missing passwordState throws into the catch
                                            // below after the login is stored.
                                            if (data.getString("passwordState").equals("NO")){//尚未设置密码，进入密码设置
                                                DataConfig.getDataConfig().savePasswordModuleSet(false);
                                                // The screen stays open in mode 4 with the user
                                                // already logged in, so the setup request goes out
                                                // under the fresh token.
                                                player_type = 4;
                                                updatePlayerContentStatus();
                                            }else{//已设置密码
                                                DataConfig.getDataConfig().savePasswordModuleSet(true);
                                                finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Parse errors are only logged, so the user sees no
                                        // message and stays on the code login layout.
                                        Log.e("+++++",e.toString());
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    Toast.makeText(getApplication(),msg,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
                break;
            //密码重置
            case R.id.login_psd_update:
                // The checks run in a fixed order: code, first password, second password, then
                // equality, and only the first failure is reported.
                code_status = StringUtils.getString().isStringLengthListener(code01.getText().toString().trim(),6);
                password01_status = StringUtils.getString().getStringLengthListener(login_psd_new01.getText().toString().trim(),6,25);
                password02_status = StringUtils.getString().getStringLengthListener(login_psd_new02.getText().toString().trim(),6,25);
                if (code_status == 0){
                    Toast.makeText(getApplication(),"请输入验证码",Toast.LENGTH_SHORT).show();
                }else if (code_status == 2){
                    Toast.makeText(getApplication(),"请输入6位验证码",Toast.LENGTH_SHORT).show();
                }else {
                    if (password01_status == 0){
                        Toast.makeText(getApplication(),"请输入登录密码",Toast.LENGTH_SHORT).show();
                    }else if (password01_status == 2){
                        Toast.makeText(getApplication(),"请输入6-25位登录密码",Toast.LENGTH_SHORT).show();
                    }else {
                        if (password02_status == 0){
                            Toast.makeText(getApplication(),"请输入登录密码",Toast.LENGTH_SHORT).show();
                        }else if (password02_status == 2){
                            Toast.makeText(getApplication(),"请输入6-25位登录密码",Toast.LENGTH_SHORT).show();
                        }else {
                            // Both entries are compared after trimming, so "abc123 " and "abc123"
                            // count as equal.
                            if (!login_psd_new01.getText().toString().trim().equals(login_psd_new02.getText().toString().trim())){
                                Toast.makeText(getApplication(),"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                            }else {
                                // The phone number is taken from login_phones as typed, and it
                                // becomes phone_str for the next mode.
                                phone_str = login_phones.getText().toString().trim();
                                code_str = code01.getText().toString().trim();
                                password_str = login_psd_new01.getText().toString().trim();
                                adminPasswoedSetRequest = new AdminPasswoedSetRequest(this);
                                // The reset call passes the code with mode value 1; password setup
                                // further down passes an empty code with 0.
                                adminPasswoedSetRequest.getAdminPasswordChangeSubmit(phone_str, password_str,code_str, 1,true, new BaseRequest.RequestCallback() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        // On success the screen goes back to password login, and
                                        // since phone_str now holds the reset number, login_tel is
                                        // prefilled with it.
                                        player_type = 1;
                                        updatePlayerContentStatus();
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        Toast.makeText(getApplication(),msg,Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                }
                break;

            case R.id.code_send://验证码功能
                // Mode 2 checks the number with the same status codes as login before asking for a
                // code.
                phone_status = StringUtils.getString().getPhoneVer(login_phone.getText().toString().trim());
                if (phone_status == 0){//判断是否为空
                    Toast.makeText(getApplication(),"请输入登录手机号",Toast.LENGTH_SHORT).show();
                }else if (phone_status == 2){//判断手机号码位数
                    Toast.makeText(getApplication(),"请输入正确手机号",Toast.LENGTH_SHORT).show();
                }else {
                    phone_str = login_phone.getText().toString().trim();
                    autoCodeLoading(phone_str);
                }
                break;
            case R.id.code01_send://发送验证码功能
                // Mode 3 asks for a code for whatever login_phones holds after trimming.
                phone_str = login_phones.getText().toString().trim();
                autoCodeLoading(phone_str);
                break;

            case R.id.password_set_submit://密码设置功能
                password01_status = StringUtils.getString().getStringLengthListener(login_set01_psd.getText().toString().trim(),6,25);
                password02_status = StringUtils.getString().getStringLengthListener(login_set02_psd.getText().toString().trim(),6,25);

                if (password01_status == 0){
                    Toast.makeText(getApplication(),"请输入登录密码",Toast.LENGTH_SHORT).show();
                }else if (password01_status == 2){
                    Toast.makeText(getApplication(),"请输入6-25位登录密码",Toast.LENGTH_SHORT).show();
                }else {
                    if (password02_status == 0){
                        Toast.makeText(getApplication(),"请输入登录密码",Toast.LENGTH_SHORT).show();
                    }else if (password02_status == 2){
                        Toast.makeText(getApplication(),"请输入6-25位登录密码",Toast.LENGTH_SHORT).show();
                    }else {
                        if (!login_set01_psd.getText().toString().trim().equals(login_set02_psd.getText().toString().trim())){
                            Toast.makeText(getApplication(),"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                        }else {
                            // The number comes from the login_set_phone label, which
                            // updatePlayerContentStatus filled from phone_str when mode 4 opened.
                            phone_str = login_set_phone.getText().toString().trim();
                            password_str = login_set01_psd.getText().toString().trim();
                            adminPasswoedSetRequest = new AdminPasswoedSetRequest(this);
                            // An empty code and mode value 0 mark this as first setup for a user
                            // who has just logged in.
                            adminPasswoedSetRequest.getAdminPasswordChangeSubmit(phone_str, password_str,"", 0,true, new BaseRequest.RequestCallback() {
                                @Override
                                public void onSuccess(String msg) {
                                    Toast.makeText(getApplication(),"用户密码设置成功",Toast.LENGTH_SHORT).show();
                                    // Saving the flag means the next opening of this screen starts
                                    // in mode 1 through initPlayerContent.
                                    DataConfig.getDataConfig().savePasswordModuleSet(true);
                                    finish();
                                }

                                @Override
                                public void onError(String msg) {
                                    Toast.makeText(getApplication(),msg,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
                break;

        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 makes and starts a fresh 60000 ms countdown with 1000 ms ticks.
            if (msg.what == 1) {
                downTimeListener = new DownTimeListener(sleep_time, 1000);
                downTimeListener.start();
            }else if (msg.what == 2){
                // Cancelling stops any further onTick and onFinish calls from the old timer.
                if (downTimeListener != null){//重置验证码倒计时
                    downTimeListener.cancel();
                }
                // Only modes 2 and 3 have a send button, so in modes 1 and 4 this message just
                // cancels the countdown.
                if(player_type == 2){
                    code_send.setText("获取验证码");
                    code_send.setEnabled(true);
                }else if (player_type == 3){
                    code01_send.setText("获取验证码");
                    code01_send.setEnabled(true);
                }
            }
        }

    };

    /**
     * A countdown still running stops with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no code was requested while the screen was open.
        if (downTimeListener != null) {
            downTimeListener.cancel();
        }
    }

    /**
     * 验证码倒计时
     */
    private class DownTimeListener extends CountDownTimer {

        public DownTimeListener(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 45300 ms left shows 45 seconds; disabling
            // the button stops a second request while the count runs.
            if (player_type == 2){
                code_send.setText("还有" + millisUntilFinished / 1000 + "秒");
                code_send.setEnabled(false);
            }else if (player_type == 3){
                code01_send.setText("还有" + millisUntilFinished / 1000 + "秒");
                code01_send.setEnabled(false);
            }

        }

        @Override
        public void onFinish() {
            // When the count ends, the button for the mode now showing gets its label back and is
            // enabled again.
            if(player_type == 2){
                code_send.setText("获取验证码");
                code_send.setEnabled(true);
            }else if (player_type == 3){
                code01_send.setText("获取验证码");
                code01_send.setEnabled(true);
            }
        }

    }

    /**
     * 登录获取验证码功能
     */
    private void autoCodeLoading(String phone) {
        // A new request object is made on every send.
        authCodeRequest = new AuthCodeRequest(this);
        authCodeRequest.getAuthCode(phone, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg) {
                // The raw reply is only logged; the user is told the code was sent.
                Log.e("++++",msg);
                Toast.makeText(getApplication(),"验证码已发送到手机,请及时查看",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                // On error message 2 cancels the countdown and re-enables the button, so the user
                // can ask again; no error text is shown.
                handler.sendEmptyMessage(2);
            }
        });
        // The countdown is queued as soon as the request is issued, without waiting for the reply,
        // and onError undoes it through message 2.
        handler.sendEmptyMessage(1);

    }
}
