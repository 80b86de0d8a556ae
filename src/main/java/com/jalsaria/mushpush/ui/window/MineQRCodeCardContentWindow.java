/*
 * Shows a dialog card with the current user's avatar, name and number, plus a QR code for a given
 * URL. The user fields are filled once at construction from the app's user info. mineCodeCardOpen
 * draws the QR code for its argument on every call and then shows the dialog. A long press on the
 * card passes the card layout to the registered listener.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.code_module.createCode.EncodingHandler;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

public class MineQRCodeCardContentWindow extends Dialog {
    private Context context;
    private View mine_qrcode_content_layout;
    private LinearLayout card_layout;
    private ImageView user_avatar;
    private TextView user_number;
    private TextView user_nick;
    private ImageView code_img;
    private Bitmap code_bitmap;
    private MineQRCodeCardChange mineQRCodeCardChange;

    public MineQRCodeCardContentWindow(Context context) {
        super(context, R.style.WindowDialog);

        this.context = context;

        initMineQRCodeCardContentLayout();
    }

    private void initMineQRCodeCardContentLayout() {
        mine_qrcode_content_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_mine_qrcode_card_content, null);

        card_layout = mine_qrcode_content_layout.findViewById(R.id.card_layout);
        user_avatar = mine_qrcode_content_layout.findViewById(R.id.user_avatar);
        user_number = mine_qrcode_content_layout.findViewById(R.id.user_number);
        user_nick = mine_qrcode_content_layout.findViewById(R.id.user_nick);
        code_img = mine_qrcode_content_layout.findViewById(R.id.code_img);

        setContentView(mine_qrcode_content_layout);

        // This runs during construction, so the user fields show the user info as it was then.
        // Later changes appear only in a newly built dialog.
        initMineQRCodeContent();
    }

    private void initMineQRCodeContent(){
        ImagePlayerUtils.getPlayer().circleImgLoad(context, user_avatar, MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl());
        user_nick.setText(MuchPushApp.muchPush.userInfo.getName());
        user_number.setText(String.valueOf(MuchPushApp.muchPush.userInfo.getYuNumber()));
    }

    public void mineCodeCardOpen(String home_share_url){
        // The QR bitmap size is the declared layout width of code_img.
        code_bitmap = EncodingHandler.createQrCode(home_share_url, code_img.getLayoutParams().width);
        code_img.setImageBitmap(code_bitmap);

        // Registered again on each open, replacing the previous listener. mineQRCodeCardChange
        // must be set by then, since it is called without a null check.
        card_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mineQRCodeCardChange.onCardLayoutCheck(card_layout);
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });

        show();
    }

    public void setOnMineQRCodeChangeListener(MineQRCodeCardChange mineQRCodeCardChange){
        this.mineQRCodeCardChange = mineQRCodeCardChange;
    }

    public interface MineQRCodeCardChange{
        void onCardLayoutCheck(View layout);
    }
}
