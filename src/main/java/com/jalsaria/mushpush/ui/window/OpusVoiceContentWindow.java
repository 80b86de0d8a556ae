/*
 * Bottom sheet dialog that lists the voice recordings made for a work. From it the user can like a
 * recording, open its author's page, play it, or start a new recording. producRecordOpen shows the
 * dialog, stores the work id, and loads the list into the adapter, updating the count label and
 * the empty-state view. Like taps send a request with that stored work id and update the row from
 * the returned "avail" flag. Playback and the record button go to the ProducRecordChange listener,
 * which must be set before either is used; author taps go to the user page helper.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.OpusRecordContentAdapter;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.bean.OpusVoicedBean;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.request.OpusVoiceStarRequest;
import com.jalsaria.mushpush.request.OpusVoiceTableRequest;
import com.jalsaria.mushpush.ui.view.NothingContentView;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作品语音记录
 */
public class OpusVoiceContentWindow extends Dialog implements View.OnClickListener {

    private Context context;       //上下文
    private View production_record_layout;     //作品音频记录布局

    /**
     * Created once in the constructor; every list load and every like update goes through this
     * adapter.
     */
    private OpusRecordContentAdapter producRecordContentAdapter;
    private ProducRecordChange producRecordChange;
    /**
     * Both request objects are created anew on each call rather than reused.
     */
    private OpusVoiceTableRequest opusVoiceTableRequest;
    private OpusVoiceStarRequest opusVoiceStarRequest;
    /**
     * Replaced by a fresh list on each successful load.
     */
    private List<OpusVoicedBean> opusVoicedBeanList;

    private RecyclerView record_content;
    private TextView record_size;
    private TextView record_submit;
    private ImageView window_close;
    private NothingContentView no_data;
    /**
     * Work id stored by producRecordOpen for later like requests; null until that method runs.
     */
    private String production_id;


    public OpusVoiceContentWindow(Context context) {
        super(context, R.style.ButtonWindowDialog);
        this.context = context;
        initProductionRecordLayout();
    }

    private void initProductionRecordLayout() {

        production_record_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_opus_record_content, null);
        record_submit = production_record_layout.findViewById(R.id.record_submit);
        window_close = production_record_layout.findViewById(R.id.window_close);
        record_size = production_record_layout.findViewById(R.id.record_size);
        record_content = production_record_layout.findViewById(R.id.record_content);
        no_data = production_record_layout.findViewById(R.id.no_data);

        this.setContentView(production_record_layout);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        window.setGravity(Gravity.BOTTOM);
        // The adapter must exist before playerListener registers its row callback on it, so these
        // two calls must keep this order.
        initProducRecordAdapter();
        playerListener();
    }

    /**
     * 初始化作品音频记录适配器
     */
    private void initProducRecordAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        record_content.setLayoutManager(manager);
        producRecordContentAdapter = new OpusRecordContentAdapter(context, R.layout.layout_item_opus_record_content);
        record_content.setAdapter(producRecordContentAdapter);
    }

    /**
     * 打开作品音频记录
     */
    public void producRecordOpen(String production_id){
        // The dialog shows before the request returns, so any rows the adapter held from an
        // earlier open stay on screen until the response arrives.
        show();
        this.production_id = production_id;
        opusVoiceTableRequest = new OpusVoiceTableRequest(context);
        opusVoiceTableRequest.getProducRecordTable(production_id,true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String success) {
                Log.e("+++++",">>>>>"+success);
                // Starting from an empty list means a response without "data" clears the adapter
                // instead of leaving old rows.
                opusVoicedBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    if (!jsonObject.isNull("data")) {
                        opusVoicedBeanList = GsonUtils.gsonToList(jsonObject.getString("data"), OpusVoicedBean.class);
                        // Example: three recordings returned hide the empty view and set the count
                        // to "3"; an empty array shows the empty view and sets "0".
                        if (opusVoicedBeanList.size() > 0){
                            no_data.nothingClose();
                        }else {
                            no_data.nothingShow();
                        }
                        record_size.setText(String.valueOf(opusVoicedBeanList.size()));
                        producRecordContentAdapter.updateProducRecordTable(opusVoicedBeanList);
                    }else {
                        no_data.nothingShow();
                        producRecordContentAdapter.updateProducRecordTable(opusVoicedBeanList);
                    }
                }catch (Exception e){
                    // Parse failures are only logged, and the view keeps whatever state it had.
                    Log.e("+++++",e.toString());
                }
            }

            @Override
            public void onError(String error) {
                // Load failures only show a toast; the dialog stays open.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 事件监听
     */
    private void playerListener() {
        window_close.setOnClickListener(this);
        record_submit.setOnClickListener(this);
        // Row events from the adapter: author taps open that user's page, like taps go to the
        // server, and play taps go to the outer listener.
        producRecordContentAdapter.setOnProducRecordTableChangeListener(new OpusRecordContentAdapter.ProducRecordTableChange() {
            @Override
            public void onUserPage(View view, UserInfoBean userInfoBean) {
                UserStatusUtils.getUserStatus().getUserPageAction(context, String.valueOf(userInfoBean.getId()));
            }

            @Override
            public void onRecordStar(View view, String record_id, boolean star_status) {
                opusVoiceStarRequest = new OpusVoiceStarRequest(context);
                // Sends the work id stored by producRecordOpen together with the row's id and its
                // current like state.
                opusVoiceStarRequest.getProducRecordStar(production_id,record_id,star_status,false, new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String success) {
                        Log.e("+++++",success);
                        try {
                            JSONObject jsonObject = new JSONObject(success);
                            if (!jsonObject.isNull("data")){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                // The server's "avail" value sets the new state: "YES" marks the
                                // row liked, "NO" marks it unliked, and any other value changes
                                // nothing.
                                if (data.getString("avail").equals("YES")){    //点赞
                                    producRecordContentAdapter.updateListStatus(record_id, true);
                                }else if (data.getString("avail").equals("NO")){               //取消点赞
                                    producRecordContentAdapter.updateListStatus(record_id, false);
                                }
                            }
                        }catch (Exception e){
                            Log.e("+++++",e.toString());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onRecordPlayer(View view, String voiceUrl) {
                Log.e("+++++","<<<<"+voiceUrl);
                // The window plays no audio itself; the listener receives the recording's address.
                producRecordChange.onRecordPlayer(view, voiceUrl);
            }
        });
    }

    /**
     * 作品音频记录数据监听
     */
    public void setOnProductionRecordChangeListener(ProducRecordChange producRecordChange) {
        this.producRecordChange = producRecordChange;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.window_close:     //关闭
                cancel();
                break;
            case R.id.record_submit:     //录制
                // Recording is started by the listener, and the dialog stays open.
                producRecordChange.onRecordSubmit(view);
                break;
        }

    }

    /**
     * Implemented by the host screen: onRecordSubmit for the record button, onRecordPlayer with
     * the address of a recording to play.
     */
    public interface ProducRecordChange{
        void onRecordSubmit(View view);
        void onRecordPlayer(View view, String voiceUrl);
    }
}
