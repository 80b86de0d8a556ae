/*
 * Screen where a user composes and publishes a work: a picture, a title, a short text, a category,
 * and a voice clip that is either recorded or synthesized from the text. Text watchers keep
 * opus_title_str and opus_content_str in step with the fields. The category strip sets
 * opus_menu_result, and the picture window or an EventBus event sets the image fields. The two
 * voice pages in the ViewPager report back through listeners that fill opus_voice_path and
 * opus_voice_time. Submitting checks these fields, then chains up to three requests: picture
 * upload for a local file, creation of the work, and voice upload against the returned work id.
 */
package com.jalsaria.mushpush.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalsaria.mushpush.bean.PicTaskBean;
import com.jalsaria.mushpush.bean.ReadMenuType;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.record.RecorderVoiceUtil;
import com.jalsaria.mushpush.request.OpusUploadRequest;
import com.jalsaria.mushpush.request.OpusVoiceUploadRequest;
import com.jalsaria.mushpush.ui.view.OpusVoiceCreateContentLayout;
import com.jalsaria.mushpush.ui.view.OpusVoiceSynthesizerContentLayout;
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

public class OpusSubmitPageActivity extends BaseActivity {


    /**
     * Backs the voice pager with voiceContentList.
     */
    private PageContentAdapter pageContentAdapter;


    /**
     * Page 0 of the voice pager; its listener hands back a target path for a new recording, and
     * the content watcher pushes the accepted text into it.
     */
    private OpusVoiceCreateContentLayout opusVoiceCreateContentLayout;

    /**
     * Page 1 of the voice pager; its listener asks for synthesis with a speaker number.
     */
    private OpusVoiceSynthesizerContentLayout opusVoiceSynthesizerContentLayout;

    //合成内容
    @BindView(R.id.voice_menu01)
    TextView voice_menu01;
    @BindView(R.id.voice_menu02)
    TextView voice_menu02;
    /**
     * Shows the path of the latest successful recording or synthesis.
     */
    @BindView(R.id.voice_file_path)
    TextView voice_file_path;

    @BindView(R.id.user_avatar)
    ImageView user_avatar;
    @BindView(R.id.user_nick)
    TextView user_nick;

    /**
     * Shows the recording page at index 0 and the synthesis page at index 1.
     */
    @BindView(R.id.voice_content)
    ViewPager voice_content;

    //是否可以取消上传
    private boolean isCancel;

    //选择图片窗口
    private OpusPictureCheckWindow opusPictureCheckWindow;

    /**
     * Decides at submit time whether image_result must be uploaded first (1) or image_key already
     * names the picture (0); the value is also sent with the work.
     */
    private int picture_check_type; //0在线图片 1本地图片

    //作品数据
    @BindView(R.id.opus_img)
    ImageView opus_img;
    @BindView(R.id.opus_img_add)
    RelativeLayout opus_img_add;
    @BindView(R.id.opus_img_show)
    RelativeLayout opus_img_show;

    //选择大类
    @BindView(R.id.opus_type_layout)
    LinearLayout opus_type_layout;
    //类型数据集合
    private List<ReadMenuType> readMenuTypeList;
    /**
     * One TextView per category, in the same order as readMenuTypeList, so one index selects both
     * the view and its category.
     */
    private List<TextView> menuCheckList;
    /**
     * Starts at 0, so the first category stays selected until the user taps another.
     */
    private int opus_menu_check;
    /**
     * Id of the selected category as text, sent with the work; it stays null until the category
     * strip has been built.
     */
    private String opus_menu_result;

    @BindView(R.id.content_size)
    TextView content_size;

    /**
     * Caps opus_content through a LengthFilter and is shown as the counter's denominator, e.g.
     * 37/120.
     */
    private int content_max = 120;//作品最大内容限制


    @BindView(R.id.opus_title)
    EditText opus_title;
    /**
     * Last accepted title, trimmed; the title watcher restores it when the text grows past two
     * lines.
     */
    private String opus_title_str;
    @BindView(R.id.opus_content)
    EditText opus_content;
    /**
     * Last accepted content, trimmed and free of emoji as judged by StringUtils; it feeds the
     * counter, both voice pages, synthesis and submission.
     */
    private String opus_content_str;
    @BindView(R.id.opus_submit) TextView opus_submit;

    /**
     * Chooses the branch in updateOpusVoiceContent and is sent with the voice upload; set by
     * whichever voice page last asked for audio.
     */
    private boolean isCreate;//是合成还是录制true为录制
    /**
     * Empty until a recording or synthesis succeeds; submit uses that emptiness to start a default
     * synthesis.
     */
    private String opus_voice_path;
    /**
     * Clip length in whole seconds, as text.
     */
    private String opus_voice_time;

    /**
     * Storage and microphone permissions, requested before each recording or synthesis.
     */
    private String[] permission_voice;

    /**
     * Doubles as the pager page index, so 0 and 1 map straight onto voiceContentList.
     */
    private int opus_voice_type; //0为录制 合成为1

    /**
     * image_result holds a local path or a picture URL, used for the preview and for upload;
     * image_key is the server's key for the picture.
     */
    private String image_result, image_key;


    /**
     * Runs on the main thread, so views can be updated directly; the switch handles just the
     * opus_img_result key, which carries the picked picture's URL and key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean eventMessageBean) {
        switch (eventMessageBean.getKey()) {
            case "opus_img_result":
                // A library picture already has its key, so it is not uploaded (type 0).
                picture_check_type = 0;
                image_result = eventMessageBean.getMap().get("opus_img_url");
                image_key = eventMessageBean.getMap().get("opus_img_key");
                updateOpusPictureCheck();
                break;

        }
    }


    @OnClick({R.id.cancel_btn, R.id.opus_img_add, R.id.img_del, R.id.voice_menu01, R.id.voice_menu02, R.id.opus_submit, R.id.voice_player})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.voice_menu01:
                // Tabs and pager share opus_voice_type; updateOpusVoiceTypeChange recolours the
                // tabs and moves the pager to match.
                opus_voice_type = 0;
                updateOpusVoiceTypeChange();
                break;
            case R.id.voice_menu02:
                opus_voice_type = 1;
                updateOpusVoiceTypeChange();
                break;
            case R.id.opus_img_add:
                opusPictureCheckWindow.show();
                break;
            case R.id.img_del:
                // Only the display path is cleared, which brings the add button back; image_key
                // and picture_check_type keep their values until a new picture is chosen.
                image_result = "";
                updateOpusPictureCheck();
                break;
            case R.id.cancel_btn:
                // Leaving takes two taps: the first shows a warning and arms isCancel, the second
                // finishes the screen.
                if (isCancel) {
                    finish();
                } else {
                    Toast.makeText(getApplication(), "再次点击将退出本次作品发布", Toast.LENGTH_SHORT).show();
                    isCancel = true;
                }
                break;
            case R.id.opus_submit:
                // Checks run in a fixed order and stop at the first failure with a toast: picture,
                // title, title emoji, content, content emoji, voice.
                if (TextUtils.isEmpty(image_result)) {
                    Toast.makeText(getApplication(), "请选择作品图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(opus_title_str)) {
                    Toast.makeText(getApplication(), "请输入作品标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The title watcher does not filter emoji, so the title is checked here; the
                // content watcher already refuses emoji, so the content check works on the last
                // accepted text.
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

                // With no voice yet, a default synthesis with speaker 1 starts and submission
                // stops here. Submit stays disabled until a synthesis or permission callback
                // enables it again, and the user then taps submit a second time. The content
                // passed as the first argument is not read by the synthesis branch.
                if (TextUtils.isEmpty(opus_voice_path)) {
                    opus_submit.setEnabled(false);
                    Toast.makeText(getApplication(), "正在生成默认的合成声音,请稍后在上传", Toast.LENGTH_SHORT).show();
                    isCreate = false;
                    updateOpusVoiceContent(opus_content_str, 1);
                    return;
                }

                // A local picture has only a path, so it is uploaded first and the returned
                // picture key feeds opusUploadSubmit; an online picture already carries its key.
                if (picture_check_type == 1) {
                    //先上传图片
                    MuchPushApp.muchPush.getPicUploadTask(OpusSubmitPageActivity.this, image_result, 3, true, new BaseRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Without a data object, or when parsing throws, the chain stops
                                // here with no message to the user.
                                if (!jsonObject.isNull("data")) {
                                    PicTaskBean picTaskBean = GsonUtils.gsonToBean(jsonObject.getString("data"), PicTaskBean.class);
                                    image_key = picTaskBean.getPictureKey();
                                    //在上传数据
                                    opusUploadSubmit();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    //直接提交
                    opusUploadSubmit();
                }

                break;
            case R.id.voice_player:
                // Plays the current clip through MediaHelper; the completion listener does
                // nothing.
                if (TextUtils.isEmpty(opus_voice_path)) {
                    Toast.makeText(getApplication(), "请录制或合成需要提交的音频", Toast.LENGTH_SHORT).show();
                    return;
                }
                //播放音频
                MediaHelper.playSound(opus_voice_path, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
                break;
        }
    }

    /**
     * Kept in a field; each submit builds a new request.
     */
    private OpusUploadRequest opusUploadRequest;

    /**
     * Creates the work from the title, picture key, content, category id and picture type. The
     * numeric id in the response's data object is turned into text (e.g. 4521 becomes "4521") and
     * passed on to the voice upload.
     */
    private void opusUploadSubmit() {
        opusUploadRequest = new OpusUploadRequest(this);
        opusUploadRequest.getProductionUploadSubmit(opus_title_str, image_key, opus_content_str, opus_menu_result, picture_check_type, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("++++++", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("data")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        String id = String.valueOf(object.getLong("id"));
                        //上传语音
                        opusVoiceUpLoadTask(id);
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


    /**
     * Kept in a field; each voice upload builds a new request.
     */
    private OpusVoiceUploadRequest opusVoiceUploadRequest;


    /**
     * Last step of submission: sends the clip path, its length in seconds and the
     * record-or-synthesize flag for the new work, and closes the screen on success. On error the
     * screen stays open with a toast.
     */
    private void opusVoiceUpLoadTask(String opus_id) {
        opusVoiceUploadRequest = new OpusVoiceUploadRequest(this);
        opusVoiceUploadRequest.getRecordUploadSubmit(opus_id, opus_voice_path, opus_voice_time, isCreate, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(getApplication(), "作品上传成功,正在审核中", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters here. ButterKnife must bind before any view is touched. Because
        // initOpusContentData rebuilds the voice pages, playerListener runs last so that its
        // listeners attach to the pages the pager actually shows.
        setContentView(R.layout.activity_opus_submit_page);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initVoiceContentAdapter();
        initOpusContentData();
        playerListener();

    }


    /*
    页面数据切换
     */
    private void initVoiceContentAdapter() {
        // Page order fixes the meaning of opus_voice_type: index 0 is recording, index 1 is
        // synthesis.
        voiceContentList = new ArrayList<>();

        opusVoiceCreateContentLayout = new OpusVoiceCreateContentLayout(this);
        voiceContentList.add(opusVoiceCreateContentLayout);

        opusVoiceSynthesizerContentLayout = new OpusVoiceSynthesizerContentLayout(this);
        voiceContentList.add(opusVoiceSynthesizerContentLayout);

        pageContentAdapter = new PageContentAdapter(getApplication(), voiceContentList);
        voice_content.setAdapter(pageContentAdapter);
        // Syncs the tabs and the pager's current page with opus_voice_type, which is 0 on the
        // first run.
        updateOpusVoiceTypeChange();
    }

    private void initOpusContentData() {

        // Reads the avatar URL and name of the logged-in user from MuchPushApp, so that user info
        // must already be loaded.
        ImagePlayerUtils.getPlayer().circleImgLoad(getApplication(), user_avatar, MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl());
        user_nick.setText(MuchPushApp.muchPush.userInfo.getName());
        //限制作品内容字数
        opus_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(content_max)});
        opusPictureCheckWindow = new OpusPictureCheckWindow(this);

        // Requested together whenever audio is recorded or synthesized, under request code 200.
        permission_voice = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};


        // Builds the category strip now from cached data, or later when the network reply arrives.
        initOpusMenuContent();
        //初始化音频格式

        initVoiceContentAdapter();

        //更新图片选择样式
        updateOpusPictureCheck();
    }


    /*
    数据显示
     */
    private void updateOpusPictureCheck() {
        // Switches between the add button and the preview; a null or empty image_result means no
        // picture is chosen.
        if (TextUtils.isEmpty(image_result)) {
            opus_img_add.setVisibility(View.VISIBLE);
            opus_img_show.setVisibility(View.GONE);
        } else {
            opus_img_show.setVisibility(View.VISIBLE);
            opus_img_add.setVisibility(View.GONE);
            ImagePlayerUtils.getPlayer().loadImage(getApplication(), opus_img, image_result);
        }
    }

    private void initOpusMenuContent() {
        // Uses cached categories from DataConfig when there are any. Otherwise it fetches them,
        // saves them back into DataConfig and reads them again, so later visits can skip the
        // request.
        readMenuTypeList = DataConfig.getDataConfig().getReadMenuType();
        if (readMenuTypeList.size() > 0) {
            createOpusTypeCheckContent();
        } else {
            MuchPushApp.muchPush.getOpusMenuContent(this, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("data")) {
                            DataConfig.getDataConfig().saveReadMenuType(jsonObject.getString("data"));
                            readMenuTypeList = DataConfig.getDataConfig().getReadMenuType();
                            createOpusTypeCheckContent();
                        }
                    } catch (Exception e) {
                        Log.e("+++++", e.toString());
                    }
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    //创建作品选项
    private void createOpusTypeCheckContent() {
        for (int i = 0; i < readMenuTypeList.size(); i++) {
            // Drops the category named 推荐 so it cannot be chosen as the work's category.
            if (readMenuTypeList.get(i).getClassificationName().equals("推荐")) {
                readMenuTypeList.remove(i);
            }
        }
        createOpusTypeCheckLayout();


    }

    /**
     * Builds one tappable TextView per category inside opus_type_layout. Each inner side gets a 36
     * px margin, so neighbours sit 72 px apart, with none before the first item or after the last.
     * A single category takes the first branch and keeps a 36 px right margin.
     */
    private void createOpusTypeCheckLayout() {
        menuCheckList = new ArrayList<>();
        for (int i = 0; i < readMenuTypeList.size(); i++) {
            TextView menu_text = new TextView(this);
            LinearLayout.LayoutParams menu_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                menu_params.leftMargin = 0;
                menu_params.rightMargin = 36;
            } else if (i == readMenuTypeList.size() - 1) {
                menu_params.rightMargin = 0;
                menu_params.leftMargin = 36;
            } else {
                menu_params.leftMargin = 36;
                menu_params.rightMargin = 36;
            }

            menu_text.setLayoutParams(menu_params);
            menu_text.setText(readMenuTypeList.get(i).getClassificationName());
            menu_text.setTextSize(14);
            // Horizontal padding goes through ScreenUtils' mm2dp conversion of 32; vertical
            // padding is 5 raw pixels.
            menu_text.setPadding(ScreenUtils.getScreen().mm2dp(getApplication(), 32f), 5, ScreenUtils.getScreen().mm2dp(getApplication(), 32f), 5);
            menu_text.setGravity(Gravity.CENTER);
            // Each listener keeps its own index, so a tap selects exactly that category.
            int finalI = i;
            menu_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opus_menu_check = finalI;
                    updateOpusCheckChange();
                }
            });

            menuCheckList.add(menu_text);

            // Restyles the items added so far on each pass; with opus_menu_check at 0, the first
            // item is highlighted and its id stored as soon as it is added.
            updateOpusCheckChange();

            opus_type_layout.addView(menu_text);
        }
    }

    /**
     * Highlights the item at opus_menu_check and greys the rest. This is where opus_menu_result
     * gets set; e.g. selecting index 2 stores readMenuTypeList.get(2).getId() as text.
     */
    private void updateOpusCheckChange() {
        for (int i = 0; i < menuCheckList.size(); i++) {
            if (i == opus_menu_check) {
                menuCheckList.get(i).setBackgroundResource(R.drawable.menu_check_at);
                menuCheckList.get(i).setTextColor(Color.parseColor("#666666"));
                opus_menu_result = String.valueOf(readMenuTypeList.get(i).getId());
            } else {
                menuCheckList.get(i).setBackgroundResource(R.drawable.menu_check_no);
                menuCheckList.get(i).setTextColor(Color.parseColor("#999999"));

            }
        }
    }


    /**
     * Wires the input callbacks: picture source choice, the title and content watchers, both voice
     * pages and pager swipes.
     */
    private void playerListener() {

        opusPictureCheckWindow.setOnOpusPictureCheckListener(new OpusPictureCheckWindow.PictureChangeChange() {
            @Override
            public void onOnLineCheck(View view) {
                // ClickUtils gates repeated taps before the online picture screen is opened.
                if (ClickUtils.onDoubleClick()) {
                    //在线图片
                    UserStatusUtils.getUserStatus().getPictureOnLineContentAction(getApplication());
                }
            }

            // Marks the picture as local before the picker opens; the cropped path comes back in
            // onActivityResult under request code 21.
            @Override
            public void onLocalCheck(View view) {
                //本地图片
                picture_check_type = 1;
                //本地图片
                PictureSelector
                        .create(OpusSubmitPageActivity.this, 21)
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
                // Above two lines the text goes back to the last accepted title. opus_title_str
                // only ever holds a trimmed title that fit within two lines, or "" once cleared.
                if (s.length() > 0) {

                    // getLineCount follows the field's wrapped layout, so the limit depends on the
                    // field width as well as on newlines. Setting the text back re-enters this
                    // watcher with the restored title.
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
                // Same pattern as the title: going past 12 lines restores the last accepted
                // content, which re-enters this watcher.
                if (opus_content.getText().toString().length() > 0) {

                    if (opus_content.getLineCount() > 12) {
                        Toast.makeText(getApplication(), "作品内容最多只能输入12行文字内容", Toast.LENGTH_SHORT).show();
                        opus_content.setText(opus_content_str);
                    } else {

                        // Text with emoji stays visible but is not stored, so opus_content_str,
                        // the counter and the voice pages keep their previous values.
                        if (!StringUtils.getString().isEmojiCharacter(opus_content.getText().toString().trim())) {
                            opus_content_str = opus_content.getText().toString().trim();
                            // Counts characters of the trimmed text, e.g. 37/120.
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
                    // Clearing the field empties the stored content and both voice pages' text.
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


        //作品录制
        opusVoiceCreateContentLayout.setOnOpusVoiceChangeListener(new OpusVoiceCreateContentLayout.OpusVoiceChange() {
            @Override
            public void onVoiceStart(View view, String voice_path) {
                // isCreate must be set before updateOpusVoiceContent, which reads it only once
                // permissions are granted; speaker 0 is ignored when recording.
                isCreate = true;
                updateOpusVoiceContent(voice_path, 0);
            }
        });


        opusVoiceSynthesizerContentLayout.setOnOpusVoiceSynthesizeChangeListener(new OpusVoiceSynthesizerContentLayout.OpusVoiceSynthesizeChange() {
            @Override
            public void onVoiceSynthesizeStart(String voice_path, int speaker) {
                // The page supplies the speaker; the synthesis branch does not read voice_path.
                isCreate = false;
                updateOpusVoiceContent(voice_path, speaker);
            }
        });

        voice_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes feed the same type field as tab taps, keeping the tab colours in step
                // with the visible page.
                opus_voice_type = position;
                updateOpusVoiceTypeChange();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Asks for the audio permissions, then records or synthesizes depending on isCreate. Each
     * outcome, including a refused permission, re-enables submit, which the default-synthesis path
     * in onViewClicked had disabled.
     */
    private void updateOpusVoiceContent(String voice_path, int speaker) {
        PermissionUtils.getPermission().requestPermission(OpusSubmitPageActivity.this, true,
                permission_voice, 200, new PermissionUtils.PermissionChangeListener() {
            @Override
            public void onPermissionSuccess() {
                if (isCreate) {
                    //录制
                    RecorderVoiceUtil.startRecorder(voice_path, 30000, new RecorderVoiceUtil.OnRecorderListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onReachMax(String path, int time) {
                            opus_submit.setEnabled(true);
                            Toast.makeText(getApplication(), "录音时长不能超过30秒", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError() {
                            opus_submit.setEnabled(true);
                            Toast.makeText(getApplication(), "作品录音失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            opus_submit.setEnabled(true);
                            Toast.makeText(getApplication(), "作品录音取消", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String path, long length) {
                            opus_submit.setEnabled(true);
                            Toast.makeText(getApplication(), "作品录音已完成", Toast.LENGTH_SHORT).show();
                            opus_voice_path = path;

                            // length is divided by 1000 and truncated, e.g. 12800 becomes "12".
                            opus_voice_time = String.valueOf(length / 1000);
                            voice_file_path.setText(opus_voice_path);
                        }
                    });
                } else {
                    //合成
                    String title = TextUtils.isEmpty(opus_title.getText().toString().trim()) ? "Hello" : opus_title.getText().toString().trim();
                    String content = title + "!!!" + opus_content_str;
                    SpeechSynthesizerUtil.getInstance().speak(getApplication(), content, speaker, MuchPushApp.muchPush.userInfo.getName() + "(" + System.currentTimeMillis() + ")", new SpeechSynthesizerUtil.SpeechVoiceChange() {
                        @Override
                        public void onSuccess(String file_path) {
                            opus_submit.setEnabled(true);
                            Toast.makeText(getApplication(), "语音合成成功", Toast.LENGTH_SHORT).show();
                            isCreate = false;
                            opus_voice_path = file_path;
                            // The length is read from the file, in whole seconds as for a recording.
                            MediaPlayer player = MediaPlayer.create(getApplication(), Uri.fromFile(new File(file_path)));
                            opus_voice_time = String.valueOf(player.getDuration() / 1000);
                            // The player was opened only to read the duration, so it is released
                            // at once.
                            player.release();
                            voice_file_path.setText(opus_voice_path);

                        }

                        @Override
                        public void onFailed(String error) {
                            opus_submit.setEnabled(true);
                            Toast.makeText(getApplication(), "语音合成失败" + error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onPermissionFailed(String failed) {
                opus_submit.setEnabled(true);
                Toast.makeText(getApplication(), failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the two voice pages in pager order; filled by initVoiceContentAdapter and read by
     * updateOpusVoiceTypeChange.
     */
    private List<View> voiceContentList;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 matches the request code given to PictureSelector; only a cropped result replaces
        // image_result.
        if (requestCode == 21) {
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                if (pictureBean.isCut()) {
                    image_result = pictureBean.getPath();
                    updateOpusPictureCheck();
                }
            }
        }
    }

    /**
     * Recolours the active tab, re-reads that page's layout from voiceContentList by the same
     * index, and then moves the pager.
     */
    private void updateOpusVoiceTypeChange() {
        switch (opus_voice_type) {
            case 0:
                //录音
                voice_menu01.setTextColor(Color.parseColor("#A3865C"));
                voice_menu02.setTextColor(Color.parseColor("#232323"));
                opusVoiceCreateContentLayout = (OpusVoiceCreateContentLayout) voiceContentList.get(opus_voice_type);
                break;
            case 1:
                //合成
                voice_menu02.setTextColor(Color.parseColor("#A3865C"));
                voice_menu01.setTextColor(Color.parseColor("#232323"));
                opusVoiceSynthesizerContentLayout = (OpusVoiceSynthesizerContentLayout) voiceContentList.get(opus_voice_type);
                break;
        }
        // When the call comes from onPageSelected, the pager already shows this page.
        voice_content.setCurrentItem(opus_voice_type);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback started from voice_player when the screen leaves the foreground.
        if (!MediaHelper.isPause) {
            MediaHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        // Dismisses the picture window in case it is still showing when the screen is destroyed.
        if (opusPictureCheckWindow != null) {
            opusPictureCheckWindow.dismiss();
        }
    }
}
