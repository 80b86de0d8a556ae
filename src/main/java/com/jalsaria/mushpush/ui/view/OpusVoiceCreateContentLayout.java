/*
 * Shows the piece's text and a hold-to-record button. Pressing asks the OpusVoiceChange listener
 * to start recording into a path chosen by initOpusVoiceContent, and releasing or cancelling stops
 * RecorderVoiceUtil. initOpusVoiceContent must run first, because without text a press only shows
 * a prompt, and the listener must be set before a press with text.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.record.RecorderVoiceUtil;

/**
 * 音乐创建内容自定义View
 */
public class OpusVoiceCreateContentLayout extends RelativeLayout {

    private TextView voice_content;
    private ImageView voice_start;
    private String voice_path;//录音保存地址
    private Context context;
    private String voice_content_str;//作品内容
    private OpusVoiceChange opusVoiceChange;//音乐状态监听
    /**
     * Both times are in wall-clock milliseconds; their difference decides whether a hold counts as
     * too short.
     */
    private long start_time;//点击录音按钮的时间
    private long end_time;//松开录音按钮的时间

    public OpusVoiceCreateContentLayout(Context context) {
        super(context);
        initOpusVoiceCreateContentLayout(context);
    }

    public OpusVoiceCreateContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOpusVoiceCreateContentLayout(context);
    }

    //初始化显示图
    private void initOpusVoiceCreateContentLayout(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_view_opus_voice_create_content, this);

        voice_content = findViewById(R.id.voice_content);
        voice_start = findViewById(R.id.voice_start);

        playerListener();
    }

    //初始化内容
    public void initOpusVoiceContent(String Content) {
        voice_content_str = Content;
        voice_content.setText(voice_content_str);
        // The path is fixed per call, e.g. <external storage>/download/<user name>(<millis>).aac,
        // so every press until the next call records to the same file name; it needs
        // MuchPushApp.muchPush.userInfo to be set.
        voice_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/" + MuchPushApp.muchPush.userInfo.getName() + "(" + System.currentTimeMillis() + ").aac";
    }

    //音乐监听
    private void playerListener() {

        voice_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Null or empty text starts nothing and leaves start_time unchanged.
                        if (TextUtils.isEmpty(voice_content_str)) {//没有作品内容
                            Toast.makeText(context, "请先输入作品内容", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "开始集成", Toast.LENGTH_SHORT).show();
                            start_time = System.currentTimeMillis();
                            // opusVoiceChange must be set by now, as it is called without a check.
                            opusVoiceChange.onVoiceStart(view, voice_path);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        end_time = System.currentTimeMillis();
                        // A hold under 1000 ms, e.g. 600 ms, only shows a warning; after a press
                        // that started nothing, start_time is 0 or from an older press, so the gap
                        // is usually large and no warning appears.
                        if ((end_time - start_time) < 1000) {
                            Toast.makeText(context, "录音时长太短,请长按录音", Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every release or cancelled gesture, including after an
                        // empty-content press that started nothing.
                        RecorderVoiceUtil.stopRecorder();
                        break;
                }
                // Returning true claims the gesture, so the later UP or CANCEL events reach this
                // listener.
                return true;
            }
        });

    }

    //设置Track发生变化监听
    public void setOnOpusVoiceChangeListener(OpusVoiceChange opusVoiceChange) {
        this.opusVoiceChange = opusVoiceChange;
    }

    //音频状态监听接口
    public interface OpusVoiceChange {
        void onVoiceStart(View view, String voice_path);
    }
}
