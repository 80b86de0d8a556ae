/*
 * Bottom sheet dialog used while recording a spoken version of a work. setProductionRecordContent
 * shows the title and text and builds the output file path. Holding the record button reports that
 * path to the RecorddingChange listener to start recording, and releasing it stops the shared
 * recorder. The host then calls setRecorddingEnd with the length, which reveals a play button and
 * stores the length in seconds. Publishing passes the path and that length to the listener, and
 * the cancel button needs two taps to close.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.record.RecorderVoiceUtil;

/**
 * 作品录制中
 */
public class OpusVoicingWindow extends Dialog implements View.OnClickListener {

    private Context context;      //上下文
    private View produc_recordding_contnet_layout;    //作品录制中布局

    private RecorddingChange recorddingChange;

    private TextView production_title;
    private TextView record_cancel;
    private TextView record_submit;
    private TextView production_content;
    private ImageView record_file;

    /**
     * Set by the first cancel tap and never cleared in this class, so after that every cancel tap
     * closes the dialog at once.
     */
    private boolean isCancel;
    private ImageView recordding_btn;

    /**
     * Null until setProductionRecordContent runs; a press before that passes null to
     * onRecordStart.
     */
    private String record_path;
    /**
     * Press and release times in milliseconds, used only for the one-second short-press warning.
     */
    private long start_time;
    private long end_time;
    /**
     * Length in whole seconds, set by setRecorddingEnd; zero until that is called.
     */
    private long record_time;

    public OpusVoicingWindow(Context context) {
        super(context, R.style.ButtonWindowDialog);
        this.context = context;
        initProducRecorddingLayout();
    }

    private void initProducRecorddingLayout() {
        produc_recordding_contnet_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_opus_recordding_contnet, null);
        production_title = produc_recordding_contnet_layout.findViewById(R.id.production_title);
        production_content = produc_recordding_contnet_layout.findViewById(R.id.production_content);
        recordding_btn = produc_recordding_contnet_layout.findViewById(R.id.recordding_btn);
        record_file = produc_recordding_contnet_layout.findViewById(R.id.record_file);
        record_cancel = produc_recordding_contnet_layout.findViewById(R.id.record_cancel);
        record_submit = produc_recordding_contnet_layout.findViewById(R.id.record_submit);

        setContentView(produc_recordding_contnet_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        window.setGravity(Gravity.BOTTOM);

        playerListener();
    }

    /**
     * 录音开始事件处理
     */
    private void playerListener() {
        // Pressing starts a recording and releasing ends it. Returning true keeps this button
        // receiving the release that follows the press.
        recordding_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            // Hides the play button for the earlier take while a new one is being
                            // recorded.
                            record_file.setVisibility(View.GONE);
                            start_time = System.currentTimeMillis();
                            recorddingChange.onRecordStart(v, record_path);
                        }catch (Exception e){
                            Toast.makeText(context, "请长按开始录音", Toast.LENGTH_SHORT).show();
                            Log.e("+++++",e.toString());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        end_time = System.currentTimeMillis();
                        // Example: releasing after 600 ms gives 600 < 1000, so the warning shows,
                        // but the recorder is stopped either way.
                        if (end_time - start_time < 1000){
                            Toast.makeText(context, "说话时长太短,请长按开始录音", Toast.LENGTH_SHORT).show();
                        }
                        RecorderVoiceUtil.stopRecorder();
                        break;
                }
                return true;
            }
        });
        record_file.setOnClickListener(this);
        record_cancel.setOnClickListener(this);
        record_submit.setOnClickListener(this);
    }

    /**
     * 作品录制内容填充
     * @param productionTitle
     * @param productionContent
     */
    public void setProductionRecordContent(String productionTitle, String productionContent) {
        production_title.setText(productionTitle);
        production_content.setText(productionContent);
        // The path is the external cache directory plus the title, followed by the user name when
        // logged in or the current time otherwise. Example: title "Song" and user "Name" give
        // ".../Song(Name).aac". A logged-in user repeating the same title gets the same path.
        if (MuchPushApp.muchPush.isUserLogin){
            record_path = context.getExternalCacheDir().getAbsolutePath() + "/" + productionTitle + "(" + MuchPushApp.muchPush.userInfo.getName() + ")" + ".aac";
        }else {
            record_path = context.getExternalCacheDir().getAbsolutePath() + "/" + productionTitle + "(" + System.currentTimeMillis() + ")" + ".aac";
        }
        // A newly filled work starts with no playable take until setRecorddingEnd reports one.
        record_file.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.record_cancel:         //取消
                if (isCancel){
                    cancel();
                }else {
                    Toast.makeText(context, "再次点击将退出语音录制", Toast.LENGTH_SHORT).show();
                    isCancel = true;
                }
                break;
            case R.id.record_submit:         //发布作品
                // Publishing requires more than two whole seconds. A reported 2999 ms becomes 2
                // and is refused, while 3000 ms becomes 3 and is sent as "3".
                if (record_time > 2){
                    recorddingChange.onRecordFileSubmit(view, record_path, String.valueOf(record_time));
                }else {
                    Toast.makeText(context, "说话时长太短,不能发布,请重新长按录制", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.record_file:           //播放录制文件
                // Plays the file at the current path; the completion callback does nothing.
                MediaHelper.playSound(record_path, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
                break;
        }
    }


    /**
     * 作品录音监听
     * @param recorddingChange
     */
    public void setOnRecorddingChangeListener(RecorddingChange recorddingChange) {
        this.recorddingChange = recorddingChange;
    }

    /**
     * 录制结束
     * @param recordTime
     */
    public void setRecorddingEnd(long recordTime) {
        record_file.setVisibility(View.VISIBLE);
        // Integer division drops the remainder, so 2999 ms becomes 2.
        record_time = recordTime / 1000;
    }

    /**
     * onRecordStart receives the path to record into; onRecordFileSubmit receives that path and
     * the length in seconds as text.
     */
    public interface RecorddingChange{
        void onRecordStart(View view, String recordPath);
        void onRecordFileSubmit(View view, String recordPath, String recordTime);
    }

}
