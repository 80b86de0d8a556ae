/*
 * Offers a 3-column grid of voice choices; when one is tapped, it passes the piece's text and the
 * chosen voice_id to the OpusVoiceSynthesizeChange listener. The choices are fixed maps built by
 * initVoiceSynthesizeContent during construction, after the adapter exists. The text arrives later
 * through initOpusVoiceContent and is checked only at tap time, so a tap before that shows a
 * prompt instead.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.VoiceSynthesizeTableAdapter;
import com.jalsaria.mushpush.utils.RecycleViewTableDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音乐合成内容自定义View
 */
public class OpusVoiceSynthesizerContentLayout extends RelativeLayout {

    private Context context;
    /**
     * Stays null until initOpusVoiceContent; TextUtils.isEmpty treats null and "" alike, and both
     * give the prompt.
     */
    private String opus_voice_content;//作品内容
    private RecyclerView synthesize_table;
    private VoiceSynthesizeTableAdapter voiceSynthesizeTableAdapter;
    private OpusVoiceSynthesizeChange opusVoiceSynthesizeChange;//音乐合成监听

    public OpusVoiceSynthesizerContentLayout(Context context) {
        super(context);
        initOpusVoiceSynthesizeContentLayout(context);
    }

    public OpusVoiceSynthesizerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOpusVoiceSynthesizeContentLayout(context);
    }

    //初始化显示图
    private void initOpusVoiceSynthesizeContentLayout(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_view_opus_voice_synthesize_content, this);

        // Must be found before initVoiceSynthesizeAdapter, which sets its layout manager and
        // adapter.
        synthesize_table = findViewById(R.id.synthesize_table);

        // The adapter is created first because both initVoiceSynthesizeContent and playerListener
        // call into it.
        initVoiceSynthesizeAdapter();
        initVoiceSynthesizeContent();
        playerListener();
    }

    //初始化表格适配器
    private void initVoiceSynthesizeAdapter() {
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        synthesize_table.setLayoutManager(manager);
        voiceSynthesizeTableAdapter = new VoiceSynthesizeTableAdapter(context, R.layout.layout_item_voice_synesize_content);
        synthesize_table.setAdapter(voiceSynthesizeTableAdapter);
        if (synthesize_table.getItemDecorationCount() == 0) {
            // Three columns with 45 passed as spacing; the decoration is added only when none
            // exists yet.
            synthesize_table.addItemDecoration(new RecycleViewTableDecoration(3, 45, RecyclerView.VERTICAL));
        }
    }

    //初始化表格内容(5、6、7号音色未加入列表)
    private void initVoiceSynthesizeContent() {
        // Each map uses the same four string keys: synth_id, voice_title, voice_type and
        // voice_log, the last being a mipmap resource id turned into a string.
        List<HashMap<String, String>> synthesize_content = new ArrayList<>();
        HashMap voice01 = new HashMap();
        voice01.put("synth_id", "1");
        voice01.put("voice_title", "七哥");
        voice01.put("voice_type", "磁性男声");
        voice01.put("voice_log", String.valueOf(R.mipmap.voice01_log));
        synthesize_content.add(voice01);

        HashMap voice02 = new HashMap();
        voice02.put("synth_id", "2");
        voice02.put("voice_title", "一菲");
        voice02.put("voice_type", "甜美女声");
        voice02.put("voice_log", String.valueOf(R.mipmap.voice02_log));
        synthesize_content.add(voice02);

        HashMap voice03 = new HashMap();
        voice03.put("synth_id", "3");
        voice03.put("voice_title", "超哥");
        voice03.put("voice_type", "磁性男声");
        voice03.put("voice_log", String.valueOf(R.mipmap.voice03_log));
        synthesize_content.add(voice03);

        HashMap voice04 = new HashMap();
        voice04.put("synth_id", "4");
        voice04.put("voice_title", "小萍");
        voice04.put("voice_type", "知性女声");
        voice04.put("voice_log", String.valueOf(R.mipmap.voice04_log));
        synthesize_content.add(voice04);

        HashMap voice05 = new HashMap();
        voice05.put("synth_id", "5");
        voice05.put("voice_title", "许小宝");
        voice05.put("voice_type", "可爱童声");
        voice05.put("voice_log", String.valueOf(R.mipmap.voice05_log));

        HashMap voice06 = new HashMap();
        voice06.put("synth_id", "6");
        voice06.put("voice_title", "小晴");
        voice06.put("voice_type", "亲切女声");
        voice06.put("voice_log", String.valueOf(R.mipmap.voice06_log));

        HashMap voice07 = new HashMap();
        voice07.put("synth_id", "7");
        voice07.put("voice_title", "小燕");
        voice07.put("voice_type", "甜美女声");
        voice07.put("voice_log", String.valueOf(R.mipmap.voice07_log));

        HashMap voice08 = new HashMap();
        voice08.put("synth_id", "8");
        voice08.put("voice_title", "许久");
        voice08.put("voice_type", "亲切男声");
        voice08.put("voice_log", String.valueOf(R.mipmap.voice08_log));
        synthesize_content.add(voice08);

        // Five maps reach the adapter (synth_id 1, 2, 3, 4 and 8), which the 3-column grid lays
        // out as a row of three and a row of two.
        voiceSynthesizeTableAdapter.updateVoiceSynthesizeTable(synthesize_content);
    }

    //初始化内容
    public void initOpusVoiceContent(String Content) {
        // Only stores the text; the grid is not redrawn and nothing is sent until a tap.
        opus_voice_content = Content;
    }

    //音乐监听
    public void playerListener() {
        // Public and also called from the constructor; the voice_id the adapter reports is
        // forwarded as given, with no check against synth_id here.
        voiceSynthesizeTableAdapter.setOnVoiceSynthesizeChangeListener(new VoiceSynthesizeTableAdapter.VoiceSynthesizeChange() {
            @Override
            public void onVoiceSynthesizeCheck(View view, int voice_id) {
                if (TextUtils.isEmpty(opus_voice_content)) {
                    Toast.makeText(context, "请输入作品内容后,再次合成", Toast.LENGTH_SHORT).show();
                } else {
                    // opusVoiceSynthesizeChange must be set before a tap with text, since it is
                    // called without a check.
                    opusVoiceSynthesizeChange.onVoiceSynthesizeStart(opus_voice_content, voice_id);
                }

            }
        });
    }

    //设置合成监听
    public void setOnOpusVoiceSynthesizeChangeListener(OpusVoiceSynthesizeChange opusVoiceSynthesizeChange) {
        // A later call replaces the listener.
        this.opusVoiceSynthesizeChange = opusVoiceSynthesizeChange;
    }

    //音频合成监听接口
    public interface OpusVoiceSynthesizeChange {
        void onVoiceSynthesizeStart(String content, int voice_id);
    }
}
