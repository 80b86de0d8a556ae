/*
 * Shows an editor for an existing opus and sends the edits back. It loads the item whose id
 * arrives in the intent, fills the title, content, picture and examine comment, and builds a
 * category picker from cached or fetched menu types. Two pages in a ViewPager let the user record
 * the content or have it synthesized, and a picture can be picked online or from local storage.
 * The shared fields (opus_title_str, opus_content_str, image_result, image_key,
 * picture_check_type, opus_voice_path, isCreate) are filled by watchers, callbacks and events. On
 * submit the code checks those fields, uploads a local picture first if needed, sends the update,
 * posts an EventBus event, then uploads the voice file when one exists.
 */
package com.jalsaria.mushpush.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.PageContentAdapter;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.PicTaskBean;
import com.jalsaria.mushpush.bean.ReadMenuType;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.record.RecorderVoiceUtil;
import com.jalsaria.mushpush.request.OpusItemContentRequest;
import com.jalsaria.mushpush.request.OpusUpdateRequest;
import com.jalsaria.mushpush.request.OpusVoiceUploadRequest;
import com.jalsaria.mushpush.ui.view.OpusVoiceCreateContentLayout;
import com.jalsaria.mushpush.ui.view.OpusVoiceSynthesizerContentLayout;
import com.jalsaria.mushpush.ui.window.ImageContentShowWindow;
import com.jalsaria.mushpush.ui.window.OpusPictureCheckWindow;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.PermissionUtils;
import com.jalsaria.mushpush.utils.ScreenUtils;
import com.jalsaria.mushpush.utils.SpeechSynthesizerUtil;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in initView, and the instance stays registered on EventBus from
 * initView until onDestroy.
 */
public class OpusItemUpdateActivity extends BaseActivity {

    @BindView(R.id.opus_title)
    EditText opus_title;

    @BindView(R.id.opus_content)
    EditText opus_content;

    @BindView(R.id.user_avatar)
    ImageView user_avatar;

    @BindView(R.id.user_nick)
    TextView user_nick;

    @BindView(R.id.content_size)
    TextView content_size;

    @BindView(R.id.opus_img_add)
    RelativeLayout opus_img_add;

    @BindView(R.id.opus_img_show)
    RelativeLayout opus_img_show;

    @BindView(R.id.opus_img)
    ImageView opus_img;

    @BindView(R.id.opus_type_layout)
    LinearLayout opus_type_layout;

    @BindView(R.id.update_error)
    TextView update_error;

    @BindView(R.id.voice_menu01)
    TextView voice_menu01;

    @BindView(R.id.voice_menu02)
    TextView voice_menu02;

    @BindView(R.id.voice_content)
    ViewPager voice_content;

    @BindView(R.id.voice_file_path)
    TextView voice_file_path;

    /**
     * Used both as the hard length limit on opus_content and as the denominator of the counter, so
     * a 35-character content shows "35/120".
     */
    private int content_max = 120;
    /**
     * Index into both menuCheckList and readMenuTypeList; it defaults to 0, so the first category
     * shown starts out selected.
     */
    private int opus_menu_check;                    //选中菜单
    private String opus_id;                         //作品ID
    private String opus_title_str;                  //作品标题内容
    private String opus_content_str;                //作品文字内容
    private String opus_voice_path;                 //作品语音内容
    /**
     * Id of the selected category as a string, sent with the update; only updateOpusCheckChange
     * sets it, so it stays null until the menu has been built.
     */
    private String opus_menu_result;                //菜单选中结果
    private String opus_voice_time;                 //录音时长
    /**
     * Picture key sent with the update; it comes from the loaded opus, from an online pick via
     * onEvent, or from the upload task when the picture is local.
     */
    private String image_key;
    /**
     * 0 after an online pick and 1 after a local pick; it defaults to 0, so a picture kept from
     * the loaded opus is submitted with its existing key and no upload.
     */
    private int picture_check_type;                 //图片选择类型
    /**
     * Either a remote URL or a local file path; empty means no picture, which shows the add box
     * and blocks submit.
     */
    private String image_result;

    private OpusUpdateRequest opusUpdateRequest;
    private OpusItemContentRequest opusItemContentRequest;
    private OpusBean opusBean;                      //作品数据
    private OpusVoiceUploadRequest opusVoiceUploadRequest;
    private ImageContentShowWindow imageContentShowWindow;
    private OpusPictureCheckWindow opusPictureCheckWindow;

    private List<ReadMenuType> readMenuTypeList;
    private List<TextView> menuCheckList;

    /**
     * Set by the first cancel tap so that a second tap closes the screen; nothing resets it.
     */
    private boolean isCancel;
    /**
     * True when the voice file was recorded and false when it was synthesized; it picks the branch
     * in updateOpusVoiceContent and is passed to the voice upload.
     */
    private boolean isCreate;

    private OpusVoiceCreateContentLayout opusVoiceCreateContentLayout;
    private OpusVoiceSynthesizerContentLayout opusVoiceSynthesizerContentLayout;
    private List<View> voiceContentList;
    private PageContentAdapter pageContentAdapter;

    /**
     * Index of the visible voice page: 0 is recording and 1 is synthesis, matching the order in
     * initVoiceContentAdapter.
     */
    private int opus_voice_type;
    private String[] permission_voice;

    /**
     * Created on the thread that builds the activity, so both messages run on the main thread;
     * message 1 loads the opus and message 2 loads the category menu, and any other value is
     * ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case 1:
                    updateOpusItemContent();
                    break;
                case 2:
                    initOpusMenuContent();
                    break;
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // id in that view hierarchy.
        setContentView(R.layout.activity_opus_item_update);
        ButterKnife.bind(this);

        // Needed to receive the "opus_img_result" event from an online picture pick; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Order matters: this creates opusPictureCheckWindow, and playerListener attaches
        // listeners to it and to the voice layouts built by initVoiceContentAdapter.
        initOpusItemUpdateContent();
        initVoiceContentAdapter();
        playerListener();
    }

    /**
     * 初始化作品修改内容
     */
    private void initOpusItemUpdateContent() {
        // The id drives the item load, the update request and the voice upload alike.
        opus_id = getIntent().getStringExtra("produc_id");
        // Reads the logged-in user from MuchPushApp.muchPush.userInfo, so that user info must
        // already be present when this screen opens.
        user_nick.setText(MuchPushApp.muchPush.userInfo.getName());
        imageContentShowWindow = new ImageContentShowWindow(this);
        ImagePlayerUtils.getPlayer()
                .circleImgLoad(OpusItemUpdateActivity.this.getApplication(), user_avatar, MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl());
        // The LengthFilter rejects input past 120 characters before the text watcher runs; the
        // watcher adds the separate 12-line limit.
        opus_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(content_max)});
        opusPictureCheckWindow = new OpusPictureCheckWindow(this);
        imageContentShowWindow = new ImageContentShowWindow(this);
        // All three permissions are requested together before either recording or synthesis
        // starts.
        permission_voice = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

        // These are posted rather than called directly, so they run on a later main-loop pass,
        // after initVoiceContentAdapter and playerListener have finished. updateOpusItemContent
        // needs opusVoiceCreateContentLayout, which is only created in initVoiceContentAdapter.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
    }

    /**
     * 初始化语音切换内容
     */
    private void initVoiceContentAdapter() {
        // The order of the list fixes the page indices: the recording layout is page 0 and the
        // synthesis layout is page 1.
        voiceContentList = new ArrayList<View>(); // 页卡视图集合
        opusVoiceCreateContentLayout = new OpusVoiceCreateContentLayout(this);
        voiceContentList.add(opusVoiceCreateContentLayout);

        opusVoiceSynthesizerContentLayout = new OpusVoiceSynthesizerContentLayout(this);
        voiceContentList.add(opusVoiceSynthesizerContentLayout);

        pageContentAdapter = new PageContentAdapter(getApplication(), voiceContentList);
        voice_content.setAdapter(pageContentAdapter);
        // opus_voice_type is still 0 here, so the recording page is shown and voice_menu01 is
        // highlighted.
        updateOpusVoiceTypeChange();
    }

    /**
     * 更新语音切换
     */
    private void updateOpusVoiceTypeChange() {
        // Only 0 and 1 are handled, matching the two pages added in initVoiceContentAdapter.
        switch (opus_voice_type)
        {
            case 0:
                // The selected tab gets the accent colour and the other tab the dark colour; case
                // 1 below mirrors this.
                voice_menu01.setTextColor(Color.parseColor("#A3865C"));
                voice_menu02.setTextColor(Color.parseColor("#232323"));
                opusVoiceCreateContentLayout = (OpusVoiceCreateContentLayout) voiceContentList.get(opus_voice_type);
                break;
            case 1:
                voice_menu02.setTextColor(Color.parseColor("#A3865C"));
                voice_menu01.setTextColor(Color.parseColor("#232323"));
                opusVoiceSynthesizerContentLayout = (OpusVoiceSynthesizerContentLayout) voiceContentList.get(opus_voice_type);
                break;
        }

        // When the page changes, the page listener in playerListener calls this method again with
        // the same index; the ViewPager is already on that page, so the loop stops there.
        voice_content.setCurrentItem(opus_voice_type);
    }

    /**
     * 获取作品数据
     */
    private void updateOpusItemContent() {
        // A new request object is made on each load.
        opusItemContentRequest = new OpusItemContentRequest(this);
        opusItemContentRequest.getProductionItemContent(opus_id, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String rst) {
                try {
                    JSONObject object = new JSONObject(rst);
                    // When "data" is missing or null nothing is filled, and the fields keep their
                    // defaults.
                    if (!object.isNull("data")) {
                        // opusBean is kept so that a successful submit can update it and post it
                        // to the list screen.
                        opusBean = GsonUtils.gsonToBean(object.getString("data"), OpusBean.class);
                        opus_title.setText(opusBean.getOpusTitle());
                        // Both setText calls fire the text watchers, which set opus_title_str and
                        // opus_content_str, update the counter and pass the content to both voice
                        // pages, so unedited loaded values are what get submitted.
                        opus_content.setText(opusBean.getOpusContent());

                        // The server URL and key are kept as they are; picture_check_type stays 0,
                        // so submitting without a new picture reuses this key.
                        image_result = opusBean.getOpusPicture().getPictureUrl();
                        image_key = opusBean.getOpusPicture().getPictureKey();

                        // The examine comment from the server is shown in update_error.
                        update_error.setText(opusBean.getExamineComment());

                        // Gives the recording page the untrimmed server content; the watcher has
                        // already given it the trimmed version.
                        opusVoiceCreateContentLayout.initOpusVoiceContent(opusBean.getOpusContent());
                        updateOpusPictureCheck();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新上传图片内容
     */
    private void updateOpusPictureCheck() {
        // TextUtils.isEmpty covers both null and "", so either one shows the add box and hides the
        // preview.
        if (TextUtils.isEmpty(image_result)) {
            opus_img_add.setVisibility(View.VISIBLE);
            opus_img_show.setVisibility(View.GONE);
        } else {
            opus_img_show.setVisibility(View.VISIBLE);
            opus_img_add.setVisibility(View.GONE);
            ImagePlayerUtils.getPlayer().loadImage(getApplication(), opus_img, image_result);

            // The preview window is loaded with the same image, so tapping opus_img_show opens it
            // in full.
            imageContentShowWindow.initImageShow(image_result, false, false);
        }
    }

    /**
     * 获取作品菜单内容
     */
    private void initOpusMenuContent() {
        // Uses the cached menu types when there are any. Otherwise it fetches them, saves them to
        // DataConfig and reads them back from there, so later openings can use the cache.
        readMenuTypeList = DataConfig.getDataConfig().getReadMenuType();
        if (readMenuTypeList.size() > 0) {
            createOpusTypeCheckContent();
        } else {
            MuchPushApp.muchPush.getOpusMenuContent(this, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String rst) {
                    try {
                        JSONObject object = new JSONObject(rst);
                        if (!object.isNull("data")) {
                            DataConfig.getDataConfig().saveReadMenuType(object.getString("data"));
                            readMenuTypeList = DataConfig.getDataConfig().getReadMenuType();

                            createOpusTypeCheckContent();
                        }
                    } catch (Exception e) {
                        Log.e("+++++", e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 创建作品菜单内容
     */
    private void createOpusTypeCheckContent() {
        // Drops the entry whose name is "推荐" before the views are built, so it is never offered as
        // a choice.
        for (int i = 0; i < readMenuTypeList.size(); i++) {
            String name = readMenuTypeList.get(i).getClassificationName();
            if (name.equals("推荐")) {
                readMenuTypeList.remove(i);
            }
        }

        createOpusTypeCheckLayout();
    }

    /**
     * 创建作品菜单布局
     */
    private void createOpusTypeCheckLayout() {
        // A fresh list is made on each build, and its indices match readMenuTypeList one to one.
        menuCheckList = new ArrayList<>();

        for (int i = 0; i < readMenuTypeList.size(); i++) {
            final int finalI = i;

            TextView view = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The first item gets no left margin and a right margin of 36; middle items get 36 on
            // both sides.
            if (i == 0) {
                params.leftMargin = 0;
                params.rightMargin = 36;
            } else if (i == readMenuTypeList.size() - 1) {
                params.leftMargin = 0;
                params.leftMargin = 36;
            } else {
                params.leftMargin = 36;
                params.rightMargin = 36;
            }

            view.setLayoutParams(params);

            view.setText(readMenuTypeList.get(i).getClassificationName());
            view.setTextSize(14);
            // Horizontal padding comes from ScreenUtils.mm2dp with 32, and vertical padding is a
            // fixed 5.
            view.setPadding(ScreenUtils.getScreen().mm2dp(getApplication(), 32), 5,
                    ScreenUtils.getScreen().mm2dp(getApplication(), 32), 5);
            view.setGravity(Gravity.CENTER);
            // finalI is a per-item copy of the loop index for the listener; a click stores it as
            // the selection and restyles every item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opus_menu_check = finalI;
                    updateOpusCheckChange();
                }
            });

            menuCheckList.add(view);
            // Runs as each view is added, so it restyles the items built so far; after the last
            // pass the item at opus_menu_check is highlighted and opus_menu_result holds its id.
            updateOpusCheckChange();
            opus_type_layout.addView(view);
        }
    }

    /**
     * 更新作品选中内容
     */
    private void updateOpusCheckChange() {
        // One pass styles every item. The item at opus_menu_check gets the checked background and
        // darker text, and all the others get the unchecked look.
        for (int i = 0; i < menuCheckList.size(); i++) {
            if (i == opus_menu_check) {
                menuCheckList.get(i).setBackgroundResource(R.drawable.menu_check_at);
                menuCheckList.get(i).setTextColor(Color.parseColor("#666666"));

                // The id is turned into a string because that is how the update request takes the
                // category.
                opus_menu_result = String.valueOf(readMenuTypeList.get(i).getId());
            } else {
                menuCheckList.get(i).setBackgroundResource(R.drawable.menu_check_no);
                menuCheckList.get(i).setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Attaches every listener. It must run after opusPictureCheckWindow and both voice layouts
     * exist, because it calls methods on each of them.
     */
    private void playerListener() {
        voice_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe stores the new page index and recolours the tabs to match.
                opus_voice_type = position;
                updateOpusVoiceTypeChange();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        opusPictureCheckWindow.setOnOpusPictureCheckListener(new OpusPictureCheckWindow.PictureChangeChange() {
            @Override
            public void onOnLineCheck(View v) {
                // The online pick only runs when ClickUtils.onDoubleClick() returns true. Its
                // result comes back through onEvent with both URL and key, so picture_check_type 0
                // means no upload on submit.
                if (ClickUtils.onDoubleClick()) {
                    picture_check_type = 0;
                    UserStatusUtils.getUserStatus().getPictureOnLineContentAction(getApplication());
                }
            }

            @Override
            public void onLocalCheck(View v) {
                // Marks the picture as local so submit uploads it first. Request code 21 is the
                // one onActivityResult checks, and cropping is requested with 1080 by 1920 sizes.
                picture_check_type = 1;
                PictureSelector.create(OpusItemUpdateActivity.this, 21)
                        .selectPicture(true, 1080, 1920, 1080, 1920);
            }
        });

        opus_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the title grows past two lines, the last accepted text is put back. That
                // setText re-enters this method with the shorter text, which is then accepted. The
                // stored title is trimmed, and empty once the field is cleared.
                if (s.length() > 0) {
                    if (opus_title.getLineCount() > 2) {
                        Toast.makeText(getApplication(), "作品标题最多只能输入2行文字内容", Toast.LENGTH_SHORT).show();
                        opus_title.setText(opus_title_str);
                    } else {
                        opus_title_str = opus_title.getText().toString().trim();
                    }
                } else {
                    opus_title_str = "";
                }
            }
        });

        opus_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Past 12 lines the last accepted content is put back, and the setText re-enters
                // this watcher. Text that StringUtils flags as containing emoji only raises a
                // toast: opus_content_str and the counter keep the previous accepted text, so that
                // is what submit would send.
                if (opus_content.getText().toString().length() > 0) {
                    if (opus_content.getLineCount() > 12) {
                        Toast.makeText(getApplication(), "作品内容最多只能输入12行文字内容", Toast.LENGTH_SHORT).show();
                        opus_content.setText(opus_content_str);
                    } else {
                        if (!StringUtils.getString().isEmojiCharacter(opus_content.getText().toString().trim())) {
                            opus_content_str = opus_content.getText().toString().trim();

                            // The counter shows the trimmed length, so trailing spaces are not
                            // counted.
                            content_size.setText(opus_content_str.length() + "/" + content_max);

                            if (opusVoiceCreateContentLayout != null) {
                                opusVoiceCreateContentLayout.initOpusVoiceContent(opus_content_str);
                            }

                            if (opusVoiceSynthesizerContentLayout != null) {
                                opusVoiceSynthesizerContentLayout.initOpusVoiceContent(opus_content_str);
                            }
                        } else {
                            Toast.makeText(getApplication(), "请不要输入表情等非法字符", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // An empty field clears the stored content and both voice pages' text.
                    opus_content_str = "";
                    if (opusVoiceCreateContentLayout != null) {
                        opusVoiceCreateContentLayout.initOpusVoiceContent("");
                    }

                    if (opusVoiceSynthesizerContentLayout != null) {
                        opusVoiceSynthesizerContentLayout.initOpusVoiceContent("");
                    }
                }
            }
        });

        // A recording starts with isCreate set to true; the 0 passed as voiceType is not used on
        // the recording branch.
        opusVoiceCreateContentLayout.setOnOpusVoiceChangeListener(new OpusVoiceCreateContentLayout.OpusVoiceChange() {
            @Override
            public void onVoiceStart(View v, String voiceContent) {
                isCreate = true;
                updateOpusVoiceContent(voiceContent, 0);
            }
        });

        // A synthesis starts with isCreate set to false and passes on the voice type that the
        // synthesis page chose.
        opusVoiceSynthesizerContentLayout.setOnOpusVoiceSynthesizeChangeListener(new OpusVoiceSynthesizerContentLayout.OpusVoiceSynthesizeChange() {
            @Override
            public void onVoiceSynthesizeStart(String voiceContent, int voiceType) {
                isCreate = false;
                updateOpusVoiceContent(voiceContent, voiceType);
            }
        });
    }

    /**
     * Asks for the storage and audio permissions with request code 200. On success it branches on
     * isCreate, which the calling listener set just before this call.
     */
    private void updateOpusVoiceContent(String voice_content, int voiceType)
    {
        PermissionUtils.getPermission().requestPermission(OpusItemUpdateActivity.this, true, permission_voice, 200, new PermissionUtils.PermissionChangeListener() {
            @Override
            public void onPermissionSuccess() {
                if (isCreate)
                {
                    // The limit is 30000 ms. A recording that reaches it only raises a toast, and
                    // its path is not stored.
                    RecorderVoiceUtil.startRecorder(voice_content, 30000, new RecorderVoiceUtil.OnRecorderListener() {
                        @Override
                        public void onSuccess(String filePath, long time) {
                            Toast.makeText(getApplication(), "作品录音已完成", Toast.LENGTH_SHORT).show();
                            opus_voice_path = filePath;
                            // The time is in milliseconds and is cut to whole seconds, so 12750
                            // becomes "12".
                            opus_voice_time = String.valueOf(time / 1000);
                            voice_file_path.setText(opus_voice_path);
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(getApplication(), "作品录音取消", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(getApplication(), "作品录音失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onReachMax(String filePath, int time) {
                            Toast.makeText(getApplication(), "录音时长不能超过30秒", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else
                {
                    // An empty title falls back to "Hello". The spoken text is the title, then
                    // "!!!", then the content, so title "Rain" with content "Wet day" becomes
                    // "Rain!!!Wet day".
                    String title;
                    if (TextUtils.isEmpty(opus_title.getText().toString().trim()))
                    {
                        title = "Hello";
                    } else
                    {
                        title = opus_title.getText().toString().trim();
                    }

                    // The fourth argument is built from the user's name followed by the current
                    // time in milliseconds in brackets.
                    SpeechSynthesizerUtil.getInstance().speak(getApplication(), title + "!!!" + opus_content_str, voiceType, MuchPushApp.muchPush.userInfo.getName() + "(" + System.currentTimeMillis() + ")", new SpeechSynthesizerUtil.SpeechVoiceChange() {
                        @Override
                        public void onSuccess(String filePath) {
                            Toast.makeText(getApplication(), "语音合成成功", Toast.LENGTH_SHORT).show();
                            // isCreate is set to false again so that the voice upload marks this
                            // file as synthesized.
                            isCreate = false;
                            opus_voice_path = filePath;
                            // The length is read from the file, in whole seconds as for a recording.
                            MediaPlayer player = MediaPlayer.create(getApplication(), Uri.fromFile(new File(filePath)));
                            // getDuration is in milliseconds, so a 9400 ms file gives "9".
                            opus_voice_time = String.valueOf(player.getDuration() / 1000);
                            player.release();

                            voice_file_path.setText(opus_voice_path);
                        }

                        @Override
                        public void onFailed(String error) {
                            Toast.makeText(getApplication(), "语音合成失败" + error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onPermissionFailed(String message) {
                Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 21 matches the request code passed to PictureSelector.create in onLocalCheck.
        if (requestCode == 21) {
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                // Only a cropped result is accepted; anything else leaves the previous picture in
                // place.
                if (pictureBean.isCut()) {
                    // image_result now holds a local path while image_key still holds the old key;
                    // the upload in onViewClicked replaces the key because picture_check_type is
                    // 1.
                    image_result = pictureBean.getPath();
                    updateOpusPictureCheck();
                }
            }
        }
    }

    @OnClick({R.id.cancel_btn, R.id.img_del, R.id.opus_img_add, R.id.opus_img_show, R.id.voice_menu01, R.id.voice_menu02, R.id.voice_player, R.id.opus_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // The first tap only warns and arms isCancel; the second tap closes the screen.
                if (isCancel)
                {
                    finish();
                } else
                {
                    Toast.makeText(getApplication(), "再次点击将退出本次作品发布", Toast.LENGTH_SHORT).show();
                    isCancel = true;
                }
                break;
            case R.id.img_del:
                // Clearing the picture shows the add box again, and submit is refused until a new
                // picture is chosen.
                image_result = "";
                updateOpusPictureCheck();
                break;
            case R.id.opus_img_add:
                opusPictureCheckWindow.show();
                break;
            case R.id.opus_img_show:
                imageContentShowWindow.show();
                break;
            case R.id.opus_submit:
                // Checks run in order: picture, title, emoji in the title, content, emoji in the
                // content. The first failure shows a toast and stops the submit.
                if (TextUtils.isEmpty(image_result)) {
                    Toast.makeText(getApplication(), "请选择作品图片", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(opus_title_str)) {
                    Toast.makeText(getApplication(), "请输入作品标题", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.getString().isEmojiCharacter(opus_title_str)) {
                    Toast.makeText(getApplication(), "请不要输入表情等非法字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(opus_content_str)) {
                    Toast.makeText(getApplication(), "请输入作品内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.getString().isEmojiCharacter(opus_content_str)) {
                    Toast.makeText(getApplication(), "请不要输入表情等非法字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A local picture is uploaded first and its returned key is used for the update.
                // Online or server pictures go straight to the update with the key they already
                // have.
                if (picture_check_type == 1) {
                    MuchPushApp.muchPush.getPicUploadTask(this, image_result, 3, true, new BaseRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String rst) {
                            try {
                                JSONObject object = new JSONObject(rst);
                                if (!object.isNull("data")) {
                                    PicTaskBean picTaskBean = GsonUtils.gsonToBean(object.getString("data"), PicTaskBean.class);
                                    // The new key replaces the old one before opusItemUpdateSubmit
                                    // reads it.
                                    image_key = picTaskBean.getPictureKey();
                                    opusItemUpdateSubmit();
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    opusItemUpdateSubmit();
                }
                break;
            case R.id.voice_menu01:
                opus_voice_type = 0;
                updateOpusVoiceTypeChange();
                break;
            case R.id.voice_menu02:
                opus_voice_type = 1;
                updateOpusVoiceTypeChange();
                break;
            case R.id.voice_player:
                // Plays whichever file was made last, recorded or synthesized; without one it asks
                // the user to make one first.
                if (TextUtils.isEmpty(opus_voice_path))
                {
                    Toast.makeText(getApplication(), "请录制或合成需要提交的音频", Toast.LENGTH_SHORT).show();
                } else
                {
                    MediaHelper.playSound(opus_voice_path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                        }
                    });
                }

                break;
        }
    }

    /**
     * Sends the id, title, content, picture key, category id and picture type. On error it only
     * shows a toast, so the screen stays open for a retry.
     */
    private void opusItemUpdateSubmit() {
        opusUpdateRequest = new OpusUpdateRequest(this);
        opusUpdateRequest.getProducUpdateSubmit(opus_id, opus_title_str, opus_content_str, image_key, opus_menu_result, picture_check_type, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String rst) {
                //通知作品列表更新该作品
                opusBean.setOpusTitle(opus_title_str);
                opusBean.setOpusContent(opus_content_str);
                opusBean.getOpusPicture().setPictureKey(image_key);
                opusBean.getOpusPicture().setPictureUrl(image_result);
                EventMessageBean eventMessageBean = new EventMessageBean();
                eventMessageBean.setKey("produc_update_status");
                eventMessageBean.setObject(opusBean);
                // Subscribers see the "produc_update_status" key with the updated bean.
                EventBus.getDefault().post(eventMessageBean);
                // When there is a voice file the screen closes only after its upload succeeds;
                // otherwise it closes right after the update.
                if (!TextUtils.isEmpty(opus_voice_path))
                {
                    opusVoiceUploadSubmit();
                } else
                {
                    Toast.makeText(getApplication(), "作品上传成功,正在审核中", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void opusVoiceUploadSubmit()
    {
        opusVoiceUploadRequest = new OpusVoiceUploadRequest(this);
        // Sends the voice file with its length in whole seconds and isCreate, which tells the
        // server whether the file was recorded or synthesized.
        opusVoiceUploadRequest.getRecordUploadSubmit(opus_id, opus_voice_path, opus_voice_time, isCreate, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(getApplication(), "作品上传成功,正在审核中", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the main thread, so views can be updated here directly. Only the "opus_img_result"
     * key is handled, and its map supplies both the URL and the key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean bean) {
        switch (bean.getKey()) {
            case "opus_img_result":
                image_result = bean.getMap().get("opus_img_url");
                image_key = bean.getMap().get("opus_img_key");
                updateOpusPictureCheck();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground, unless MediaHelper reports it is
        // already paused.
        if (!MediaHelper.isPause)
            MediaHelper.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
