/*
 * Shows a full-screen share card for one work. openProducShareCard fills the card with the work's
 * picture, title, text, author and creation time, plus a QR code for the given share URL. It then
 * clears any earlier card file, schedules a capture of the card layout to an image file and shows
 * the dialog. Before the capture finishes, the share and save buttons send a permission request
 * with the card layout, URL and a request code; after it, the share buttons pass the file path to
 * the listener.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.module.code_module.createCode.EncodingHandler;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

import java.io.File;

public class OpusShareCardContentWindow extends Dialog implements View.OnClickListener {
    private Context context;
    private View produc_share_card_layout;
    private LinearLayout card_layout;
    private ImageView produc_img;
    private TextView produc_title;
    private ImageView produc_avatar;
    private TextView produc_nick;
    private TextView produc_content;
    private ImageView produc_code;
    private TextView submit_time;
    private LinearLayout share_friends_layout;
    private LinearLayout share_weixin_layout;
    private LinearLayout share_qq_layout;
    private LinearLayout share_zore_layout;
    private LinearLayout share_layout_save;
    private ImageView share_close;
    private Bitmap code_bitmap;
    private OpusShareChange opusShareChange;
    private String opus_share_url;
    /**
     * Null means no capture has finished yet for the current work, and every share and save branch
     * in onClick tests this.
     */
    private File card_file;

    // Renders the laid-out share card into an image file once the content is drawn
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
        // capture runs on that thread.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super .handleMessage(msg);
            // Only code 1 is handled, and it is the message that openProducShareCard posts.
            if (msg.what == 1) {
                card_file = ImagePlayerUtils.getPlayer().onLayoutToBitmap(context, card_layout, "opus_item_card_share", true);
            }
        }
    };

    public OpusShareCardContentWindow(Context context) {
        super(context, R.style.WindowDialog);

        this.context = context;

        initProductionShareCard();
    }

    private void initProductionShareCard() {
        produc_share_card_layout = LayoutInflater.from(context)
                .inflate(R.layout.layout_window_opus_share_card_content, null);

        card_layout = produc_share_card_layout.findViewById(R.id.card_layout);

        produc_img = produc_share_card_layout.findViewById(R.id.produc_img);
        produc_title = produc_share_card_layout.findViewById(R.id.produc_title);
        produc_avatar = produc_share_card_layout.findViewById(R.id.produc_avatar);
        produc_nick = produc_share_card_layout.findViewById(R.id.produc_nick);
        produc_content = produc_share_card_layout.findViewById(R.id.produc_content);
        produc_code = produc_share_card_layout.findViewById(R.id.produc_code);
        submit_time = produc_share_card_layout.findViewById(R.id.submit_time);
        share_friends_layout = produc_share_card_layout.findViewById(R.id.share_friends_layout);
        share_weixin_layout = produc_share_card_layout.findViewById(R.id.share_weixin_layout);
        share_zore_layout = produc_share_card_layout.findViewById(R.id.share_zore_layout);
        share_qq_layout = produc_share_card_layout.findViewById(R.id.share_qq_layout);
        share_layout_save = produc_share_card_layout.findViewById(R.id.share_layout_save);
        share_close = produc_share_card_layout.findViewById(R.id.share_close);

        share_layout_save.setOnClickListener(this);
        share_friends_layout.setOnClickListener(this);
        share_weixin_layout.setOnClickListener(this);
        share_zore_layout.setOnClickListener(this);
        share_qq_layout.setOnClickListener(this);
        share_close.setOnClickListener(this);

        setContentView(produc_share_card_layout);

        // The back key and taps outside cancel the dialog. The MATCH_PARENT size below makes the
        // window cover the screen.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        window.setGravity(Gravity.CENTER);
    }

    public void openProducShareCard(OpusBean opusBean, String opus_share_url) {

        // Kept for the share callbacks and permission requests in onClick, and encoded into the QR
        // code below.
        this.opus_share_url = opus_share_url;

        ImagePlayerUtils.getPlayer().loadImage(context, produc_img, opusBean.getOpusPicture().getPictureUrl());
        // The author's avatar and name come from the bean's user, not from the signed-in user.
        ImagePlayerUtils.getPlayer().circleImgLoad(context, produc_avatar, opusBean.getUser().getAvatar().getPictureUrl());
        produc_title.setText(opusBean.getOpusTitle());
        produc_nick.setText(opusBean.getUser().getName());
        produc_content.setText(opusBean.getOpusContent());
        submit_time.setText(opusBean.getCreateTime());

        // The QR bitmap size is the declared layout width of produc_code, not a measured size.
        int width = produc_code.getLayoutParams().width;

        code_bitmap = EncodingHandler.createQrCode(this.opus_share_url, width);

        produc_code.setImageBitmap(code_bitmap);

        // The 1200 ms delay gives the images loaded above time to draw before the capture; if
        // loading is slower, the card is captured without them. Until then the previous work's
        // card is not shared.
        card_file = null;
        handler.sendEmptyMessageDelayed(1, 1200);

        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_close: {
                cancel();
            }
            break;

            case R.id.share_friends_layout: {
                if (card_file == null) {
                    // The request codes are 1 friends, 2 weixin, 3 qq, 4 zore and 5 save. The
                    // listener receives the card layout and URL because no file exists yet.
                    opusShareChange.onPermissionRequest(view, card_layout, opus_share_url, 1);
                } else {
                    opusShareChange.onShareFriends(view, card_file.getAbsolutePath());
                }
            }
            break;

            case R.id.share_weixin_layout: {
                if (card_file == null) {
                    opusShareChange.onPermissionRequest(view, card_layout, opus_share_url, 2);
                } else {
                    opusShareChange.onShareWeixin(view, card_file.getAbsolutePath());
                }
            }
            break;

            case R.id.share_zore_layout: {
                if (card_file == null) {
                    opusShareChange.onPermissionRequest(view, card_layout, opus_share_url, 4);
                } else {
                    // The Qzone and QQ callbacks also receive the share URL, while the friends and
                    // Weixin callbacks receive only the image path.
                    opusShareChange.onShareQzone(view, card_file.getAbsolutePath(), opus_share_url);
                }
            }
            break;

            case R.id.share_qq_layout: {
                if (card_file == null) {
                    opusShareChange.onPermissionRequest(view, card_layout, opus_share_url, 3);
                } else {
                    opusShareChange.onShareQQ(view, card_file.getAbsolutePath(), opus_share_url);
                }
            }
            break;

            case R.id.share_layout_save: {
                if (card_file == null) {
                    opusShareChange.onPermissionRequest(view, card_layout, opus_share_url, 5);
                } else {
                    // When a card file exists, save only shows a toast and calls no listener
                    // method.
                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    public void setOnOpusShareChangeListener(OpusShareChange opusShareChange) {
        this.opusShareChange = opusShareChange;
    }

    /**
     * Implemented by the host. When no file exists yet, onPermissionRequest hands it the card view
     * and URL, with requestCode 1 to 5 naming the button. opusShareChange must be set before any
     * button is tapped.
     */
    public interface OpusShareChange {
        void onPermissionRequest(View view, View card_layout, String opus_share_url, int requestCode);

        void onShareFriends(View view, String imagePath);

        void onShareQQ(View view, String imagePath, String shareUrl);

        void onShareQzone(View view, String imagePath, String shareUrl);

        void onShareWeixin(View view, String imagePath);

        void onCardSave(View view, String imagePath);
    }
}
