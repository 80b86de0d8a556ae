/*
 * Bottom sheet dialog that lets the user pick one of two ways to share a work. openShare builds a
 * share link from the cached share settings, and shows the dialog only once that link exists. When
 * no settings are cached, it first fetches and saves them. Tapping either option passes the chosen
 * type (1 or 2) and the built link to the registered ShareTypeCheck, then closes the dialog; the
 * close icon only closes it. setProducShareTypeCheckListener must be called before an option is
 * tapped, because onClick calls the listener directly.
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

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;

import org.json.JSONObject;

/**
 * 作品分享方式选择
 */
public class OpusShareTypeCheckWindow extends Dialog implements View.OnClickListener {

    private Context context;
    private View production_share_type_check_layout;      //作品分享选择
    private TextView share_type01;
    private TextView share_type02;
    private ImageView share_close;
    /**
     * Link built by openShare and handed to the listener; it stays null until openShare has built
     * it.
     */
    private String share_url;

    private ShareTypeCheck shareTypeCheck;
    public OpusShareTypeCheckWindow(Context context) {
        super(context, R.style.ButtonWindowDialog);
        this.context = context;
        initProductionShareTypeCheckLayout();
    }

    private void initProductionShareTypeCheckLayout() {

        production_share_type_check_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_opus_share_type_check_content, null);
        share_close = production_share_type_check_layout.findViewById(R.id.share_close);
        share_type01 = production_share_type_check_layout.findViewById(R.id.share_type01);
        share_type02 = production_share_type_check_layout.findViewById(R.id.share_type02);

        share_close.setOnClickListener(this);
        share_type01.setOnClickListener(this);
        share_type02.setOnClickListener(this);

        this.setContentView(production_share_type_check_layout);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // The window spans the full width, is as tall as its content and is anchored to the bottom
        // edge of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        window.setGravity(Gravity.BOTTOM);

    }

    @Override
    public void onClick(View view) {
        // Each option reports its own type number before closing, so the listener runs while the
        // dialog is still showing.
        switch (view.getId()){
            case R.id.share_close:         //取消
                cancel();
                break;
            case R.id.share_type01:
                shareTypeCheck.onShareTypeChange(view,1, share_url);
                cancel();
                break;
            case R.id.share_type02:
                shareTypeCheck.onShareTypeChange(view,2, share_url);
                cancel();
                break;
        }

    }

    /**
     * Example: with opus_id "42", the link becomes the configured opus base address, then
     * "?opus_id=42&download_url=", then the app download address.
     */
    public void openShare(String opus_id){
        if (DataConfig.getDataConfig().getShareMessage() != null){
            share_url = DataConfig.getDataConfig().getShareMessage().getOpus() + "?opus_id=" + opus_id + "&download_url=" + DataConfig.getDataConfig().getAppDownUrl();
            show();
        }else {
            // No share settings are cached yet, so they are requested and the "data" part is
            // saved, then the link is built the same way. If "data" is null nothing is shown and
            // no message appears; parse errors are only logged.
            MuchPushApp.muchPush.updateShareMessageContent(context, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String success) {
                    try {
                        JSONObject jsonObject = new JSONObject(success);
                        if (!jsonObject.isNull("data")){
                            DataConfig.getDataConfig().saveShareMessage(jsonObject.getString("data"));
                            share_url = DataConfig.getDataConfig().getShareMessage().getOpus() + "?opus_id=" + opus_id + "&download_url=" + DataConfig.getDataConfig().getAppDownUrl();
                            show();
                        }
                    }catch (Exception e){
                        Log.e("+++++",e.toString());
                    }
                }

                @Override
                public void onError(String error) {
                    // On request failure the error text is shown as a toast and the dialog is
                    // cancelled.
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    cancel();
                }
            });
        }
    }

    /**
     * 方式选择变换
     * @param shareTypeCheck
     */
    public void setProducShareTypeCheckListener(ShareTypeCheck shareTypeCheck) {
        this.shareTypeCheck = shareTypeCheck;
    }

    /**
     * Receives the chosen option: type is 1 or 2, and url is the link built by openShare.
     */
    public interface ShareTypeCheck{
        void onShareTypeChange(View view, int type, String url);
    }
}
