/*
 * Shows the signed-in user's profile and lets them edit name, school, introduction, sex, birthday
 * and city, change the avatar, or open a QR card of their profile link. initView binds the views,
 * registers on EventBus, builds the popup windows and the date dialog, fills the page from
 * MuchPushApp.muchPush.userInfo, and then wires each window's callback. Text, sex, birthday and
 * city edits only change the *_str fields and their TextViews. Nothing is sent until the submit
 * button passes those fields to MineMessageSubmitRequest, after which the activity finishes 800 ms
 * later. Avatar changes run separately: pick a picture, upload the file, then submit the returned
 * picture key.
 */
package com.jalsaria.mushpush.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.request.MineAvatarUploadRequest;
import com.jalsaria.mushpush.request.MineMessageSubmitRequest;
import com.jalsaria.mushpush.ui.window.ImageContentShowWindow;
import com.jalsaria.mushpush.ui.window.MineQRCodeCardContentWindow;
import com.jalsaria.mushpush.ui.window.TextInputContentWindow;
import com.jalsaria.mushpush.ui.window.UserSexCheckContentWindow;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineMessageChangeActivity extends BaseActivity {

    @BindView(R.id.user_avatar)
    ImageView user_avatar;
    @BindView(R.id.user_birthday)
    TextView user_birthday;
    @BindView(R.id.user_nick)
    TextView user_nick;
    @BindView(R.id.user_number)
    TextView user_number;
    @BindView(R.id.user_sex)
    TextView user_sex;
    @BindView(R.id.user_school)
    TextView user_school;
    @BindView(R.id.user_sign)
    TextView user_sign;
    @BindView(R.id.user_city)
    TextView user_city;
    /**
     * Formats the birthday picked in the date dialog as year-month-day, so 5 March 2001 becomes
     * "2001-03-05". The same string is both displayed and submitted.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * These are working copies of the editable values, and they are what gets validated and
     * submitted. Every edit path must update both the string and its TextView. user_home_str stays
     * null until updateShareContent runs, and the QR card button checks for that.
     */
    private String user_nick_str, user_school_str, user_sex_str, user_avatar_str, user_home_str, user_birthday_str, user_city_str, user_sign_str;
    private DatePickDialog dialog;

    private ImageContentShowWindow imageContentShowWindow;
    private TextInputContentWindow textInputContentWindow;
    private UserSexCheckContentWindow userSexCheckContentWindow;
    private MineQRCodeCardContentWindow mineQRCodeCardContentWindow;
    private MineMessageSubmitRequest mineMessageSubmitRequest;
    private MineAvatarUploadRequest mineAvatarUploadRequest;

    /**
     * Binding must happen before initMessagePage writes to the bound views. The windows must exist
     * before playerListener attaches listeners to them. The EventBus registration here is undone
     * in onDestroy.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_message_change);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initMessagePage();
        playerListener();
    }

    private void initMessagePage() {
        imageContentShowWindow = new ImageContentShowWindow(this);
        textInputContentWindow = new TextInputContentWindow(this);
        userSexCheckContentWindow = new UserSexCheckContentWindow(this);
        mineQRCodeCardContentWindow = new MineQRCodeCardContentWindow(this);
        updateMinePageContent();
        dialog = new DatePickDialog(this);
        dialog.setTitle("请选择生日");
        // Passes 50 as the dialog's year limit and restricts it to year, month and day.
        dialog.setYearLimt(50);
        dialog.setType(DateType.TYPE_YMD);
    }

    /**
     * The profile link comes from the cached share message if one exists. Otherwise it is
     * requested, and the link is built only when the response has a non-null "data" entry. A parse
     * failure is swallowed, so the QR card stays unavailable. The rest of the method copies
     * userInfo into the fields and views.
     */
    private void updateMinePageContent() {
        if (DataConfig.getDataConfig().getShareMessage() != null) {
            updateShareContent();
        } else {
            MuchPushApp.muchPush.updateShareMessageContent(this, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("data")) {
                            DataConfig.getDataConfig().saveShareMessage(jsonObject.getString("data"));
                            updateShareContent();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
        user_nick_str = MuchPushApp.muchPush.userInfo.getName();
        user_sign_str = MuchPushApp.muchPush.userInfo.getIntroduce();
        user_avatar_str = MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl();
        user_city_str = MuchPushApp.muchPush.userInfo.getCity();
        // An empty school keeps the field as "" and shows a hint in the view, so the hint text is
        // never submitted.
        if (TextUtils.isEmpty(MuchPushApp.muchPush.userInfo.getSchool())) {
            user_school_str = "";
            user_school.setText("添加学校,让他人更了解你");
        } else {
            user_school_str = MuchPushApp.muchPush.userInfo.getSchool();
            user_school.setText(user_school_str);
        }
        if (TextUtils.isEmpty(MuchPushApp.muchPush.userInfo.getBirthday())) {
            user_birthday_str = "";
            user_birthday.setText("请输入您的生日");
        } else {
            user_birthday_str = MuchPushApp.muchPush.userInfo.getBirthday();
            user_birthday.setText(user_birthday_str);
        }
        // Maps the stored code "M", "F" or "N" to display text, and that display text is what gets
        // submitted. Any other code leaves user_sex_str null, since this runs once at startup, so
        // submit is refused until a sex is chosen.
        if (MuchPushApp.muchPush.userInfo.getSex().equals("M")) {
            user_sex_str = "男";
        } else if (MuchPushApp.muchPush.userInfo.getSex().equals("F")) {
            user_sex_str = "女";
        } else if (MuchPushApp.muchPush.userInfo.getSex().equals("N")) {
            user_sex_str = "保密";
        }

        ImagePlayerUtils.getPlayer().circleImgLoad(getApplication(), user_avatar, user_avatar_str);
        user_number.setText(String.valueOf(MuchPushApp.muchPush.userInfo.getYuNumber()));
        user_nick.setText(user_nick_str);
        user_sex.setText(user_sex_str);
        user_sign.setText(user_sign_str);
        // The city hint appears only in the view; user_city_str keeps its empty or null value for
        // submission.
        if (TextUtils.isEmpty(user_city_str)) {
            user_city.setText("请选择当前居住城市");
        } else {
            user_city.setText(user_city_str);
        }
    }

    /**
     * Appends user_id and download_url to the share message's user URL. For example, base "u", id
     * 7 and download "d" give "u?user_id=7&download_url=d". Both callers make sure
     * getShareMessage() is non-null first.
     */
    private void updateShareContent() {
        user_home_str = DataConfig.getDataConfig().getShareMessage().getUser() +
                "?user_id=" + BaseValue.getBaseValue().getUserId() +
                "&download_url=" + DataConfig.getDataConfig().getAppDownUrl();
    }

    private void playerListener() {
        imageContentShowWindow.setOnImageShowChangeListener(new ImageContentShowWindow.ImageShowChange() {
            @Override
            public void onSaveImage01(View view, String content_str) {
                // Saves the shown avatar under a name built from "user_avatar" plus the user's
                // current name.
                ImagePlayerUtils.getPlayer().imageDownLoad(getApplication(), content_str, "user_avatar" + MuchPushApp.muchPush.userInfo.getName(), true);
            }

            @Override
            public void onImageChange(View view) {
                // Request code 21 links this launch to the check in onActivityResult.
                PictureSelector.create(MineMessageChangeActivity.this, 21)
                        .selectPicture(true, 480, 480, 480, 480);
            }

            @Override
            public void onSaveImage02(View view, Bitmap content_bitmap) {

            }
        });
        textInputContentWindow.setOnTextInputPlayerChangeListener(new TextInputContentWindow.TextInputPlayerChange() {
            @Override
            public void onInputTextResult(String input_title, String input_content) {
                // The window returns the title it was opened with, so these strings must match the
                // titles passed in onViewClicked. Any unknown title is ignored.
                if (input_title.equals("用户名字")) {
                    user_nick_str = input_content;
                    user_nick.setText(user_nick_str);
                } else if (input_title.equals("用户所在院校")) {
                    user_school_str = input_content;
                    user_school.setText(user_school_str);
                }else if (input_title.equals("用户个人简介")){
                    user_sign_str = input_content;
                    user_sign.setText(user_sign_str);
                }
            }
        });
        userSexCheckContentWindow.setUserSexCheckChangeListener(new UserSexCheckContentWindow.UserSexCheck() {
            @Override
            public void onUserSexCheckChange(View view, String check_sex_str) {
                user_sex_str = check_sex_str;
                user_sex.setText(user_sex_str);
            }
        });
        mineQRCodeCardContentWindow.setOnMineQRCodeChangeListener(new MineQRCodeCardContentWindow.MineQRCodeCardChange() {
            @Override
            public void onCardLayoutCheck(View view) {
                // Renders the card layout to a bitmap saved under the name "mine_message_card".
                ImagePlayerUtils.getPlayer().onLayoutToBitmap(getApplication(), view, "mine_message_card", true);
            }
        });
    }

    /**
     * Ignores other request codes and null intents, and uses a result only when its PictureBean
     * reports isCut(). The local path is shown in the image window right away, the file is
     * uploaded, and the response's "data" string goes to getMineAvatarTask.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 21) {
            return;
        }
        if (intent != null) {
            PictureBean pictureBean = intent.getParcelableExtra("picture_result");
            if (pictureBean.isCut()) {
                user_avatar_str = pictureBean.getPath();
                imageContentShowWindow.initImageShow(user_avatar_str, true);
                MuchPushApp.muchPush.getPicUploadTask(this, user_avatar_str, 1, true, new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("++++", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!jsonObject.isNull("data")) {
                                getMineAvatarTask(jsonObject.getString("data"));
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Expects result to be a JSON object with a "pictureKey" entry. A missing key or bad JSON is
     * only logged, and no avatar submit happens. On success the image window closes. userInfo and
     * the on-page avatar are not refreshed here.
     */
    private void getMineAvatarTask(String result) {
        try {
            String pictureKey = new JSONObject(result).getString("pictureKey");
            Toast.makeText(getApplication(), "开始更换头像", Toast.LENGTH_SHORT).show();
            mineAvatarUploadRequest = new MineAvatarUploadRequest(this);
            mineAvatarUploadRequest.getAvatarUploadSubmit(pictureKey, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.e("+++++", "<<<<<" + result);
                    Toast.makeText(getApplication(), "用户头像已提交,正在审核中", Toast.LENGTH_SHORT).show();
                    imageContentShowWindow.cancel();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("++++++", e.toString());
        }
    }

    /**
     * Runs on the main thread for events posted on EventBus. Only the "city_check" key is handled;
     * it replaces both the city string and its view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean messageBean) {
        if (messageBean.getKey().equals("city_check")) {
            user_city_str = messageBean.getValue();
            user_city.setText(user_city_str);
        }
    }

    /**
     * Every id listed here needs a matching case below. Unmatched ids fall through the switch and
     * do nothing.
     */
    @OnClick({R.id.back, R.id.message_submit, R.id.user_sign_layout, R.id.user_nick_layout,
            R.id.user_school_layout, R.id.user_sex_check, R.id.user_avatar_change, R.id.user_birthday_check, R.id.user_code_show, R.id.user_city_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.message_submit:
                // Only name and sex are required. Birthday, city, introduction and school may be
                // empty or null and are passed on as they are.
                if (TextUtils.isEmpty(user_nick_str)) {
                    Toast.makeText(getApplication(), "请输入名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(user_sex_str)) {
                    Toast.makeText(getApplication(), "请选择您的性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                mineMessageUpload();
                break;
            case R.id.user_avatar_change:
                imageContentShowWindow.initImageShow(user_avatar_str, true);
                imageContentShowWindow.show();
                break;
            case R.id.user_nick_layout:
                // The name editor gets 12 as its last argument and the school editor gets 16. An
                // empty value opens the editor with "".
                if (TextUtils.isEmpty(user_nick_str)) {
                    textInputContentWindow.onInputContentLayoutSet("用户名字", "", "请输入新的名字", 12);
                } else {
                    textInputContentWindow.onInputContentLayoutSet("用户名字", user_nick_str, "请输入新的名字", 12);
                }
                break;
            case R.id.user_school_layout:
                if (TextUtils.isEmpty(user_school_str)) {
                    textInputContentWindow.onInputContentLayoutSet("用户所在院校", "", "添加学校,让他人更了解你", 16);
                } else {
                    textInputContentWindow.onInputContentLayoutSet("用户所在院校", user_school_str, "添加学校,让他人更了解你", 16);
                }
                break;
            case R.id.user_sign_layout:
                // The introduction editor uses a count-limit layout with 40 as its last argument
                // and is handed user_sign_str as it is.
                textInputContentWindow.onInputCountLimitLayoutSet("用户个人简介", user_sign_str, "这个人很懒,什么都没留下", 40);
                break;
            case R.id.user_sex_check:
                // Preselects the current display value so the window opens on the existing choice.
                userSexCheckContentWindow.userSexCheckSet(user_sex_str);
                userSexCheckContentWindow.show();
                break;
            case R.id.user_code_show:
                // The card opens only after updateShareContent has built the profile link.
                if (!TextUtils.isEmpty(user_home_str)) {
                    mineQRCodeCardContentWindow.mineCodeCardOpen(user_home_str);
                }
                break;
            case R.id.user_birthday_check:
                // The listener is replaced on every click, and the same dialog is reused. A date
                // later than the current moment in epoch milliseconds shows a toast and keeps the
                // previous birthday.
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        if (date.getTime() > new Date().getTime()) {
                            Toast.makeText(getApplication(), "您选择的生日日期不可晚于今日", Toast.LENGTH_SHORT).show();
                        } else {
                            user_birthday_str = format.format(date);
                            user_birthday.setText(user_birthday_str);
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.user_city_check:
                if (ClickUtils.onDoubleClick()){
                    UserStatusUtils.getUserStatus().getCityCheckAction(getApplication());
                }
                break;
        }
    }

    /**
     * On success, refreshes the stored user info and then posts message 1 with an 800 ms delay,
     * which finishes the activity. On error, only a toast is shown and the page stays open.
     */
    private void mineMessageUpload() {
        mineMessageSubmitRequest = new MineMessageSubmitRequest(this);
        mineMessageSubmitRequest.getMineMessageSubmit(user_birthday_str, user_city_str, user_sign_str, user_nick_str, user_school_str, user_sex_str, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                MuchPushApp.muchPush.updateUserMessage();
                handler.sendEmptyMessageDelayed(1, 800);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles only message 1, by finishing the activity. This is the delayed exit after a
     * successful submit.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                finish();
            }
        }
    };

    /**
     * Undoes the EventBus registration from initView and dismisses the four windows. The null
     * checks cover the case where initView never created them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (imageContentShowWindow != null) {
            imageContentShowWindow.dismiss();
        }
        if (textInputContentWindow != null) {
            textInputContentWindow.dismiss();
        }
        if (userSexCheckContentWindow != null) {
            userSexCheckContentWindow.dismiss();
        }
        if (mineQRCodeCardContentWindow != null) {
            mineQRCodeCardContentWindow.dismiss();
        }
    }
}
