/*
 * Shows a full-screen dialog for sharing a link to the user's home page. The link is built from
 * the cached share message, the user id and the app download URL, and is drawn as a QR code next
 * to the user's name. After a delay the card area is rendered to an image file. openHomePageShare
 * fills the content, first fetching and caching the share message if none is cached, and then
 * shows the dialog. Before the image exists, the share and save buttons send the listener a
 * permission request with the card layout, the URL and a request code; once it exists, the share
 * buttons pass its file path.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.module.code_module.createCode.EncodingHandler;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.ShareBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.io.File;

import org.json.JSONObject;

public class MineHomePageShareWindow extends Dialog implements View.OnClickListener {
    private Context context;
    private View mine_home_page_share_layout;
    private RelativeLayout share_content_layout;
    private LinearLayout share_friends_layout;
    private LinearLayout share_weixin_layout;
    private LinearLayout share_qq_layout;
    private LinearLayout share_zore_layout;
    private LinearLayout share_layout_save;
    private ImageView share_close;
    private TextView user_nick;
    private LinearLayout url_copay_layout;
    private TextView share_url;
    private ImageView home_code;
    private Bitmap home_code_bitmap;
    private MineShareChange mineShareChange;
    private String home_share_url;
    /**
     * Written only by the handler's capture, and never reset in this class. Each share and save
     * branch of onClick uses null here to choose between a permission request and using the file.
     */
    private File share_card;
    private ShareBean share;

    // Renders the laid-out share card into an image file once the content is drawn
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
        // capture runs on that thread.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1, which updateShareContent posts, triggers the capture. Other codes
            // are ignored.
            if (msg.what == 1) {
                share_card = ImagePlayerUtils.getPlayer().onLayoutToBitmap(context, share_content_layout, "share_content_layout", true);
            }
        }
    };

    public MineHomePageShareWindow(Context context) {
        super(context, R.style.WindowDialog);

        this.context = context;

        initMineHomePageShareLayout();
    }

    private void initMineHomePageShareLayout() {

        mine_home_page_share_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_mine_home_page_share_content, null);

        share_content_layout = mine_home_page_share_layout.findViewById(R.id.share_content_layout);
        share_friends_layout = mine_home_page_share_layout.findViewById(R.id.share_friends_layout);
        share_weixin_layout = mine_home_page_share_layout.findViewById(R.id.share_weixin_layout);
        share_zore_layout = mine_home_page_share_layout.findViewById(R.id.share_zore_layout);
        share_qq_layout = mine_home_page_share_layout.findViewById(R.id.share_qq_layout);
        share_layout_save = mine_home_page_share_layout.findViewById(R.id.share_layout_save);
        url_copay_layout = mine_home_page_share_layout.findViewById(R.id.url_copay_layout);
        home_code = mine_home_page_share_layout.findViewById(R.id.home_code);
        user_nick = mine_home_page_share_layout.findViewById(R.id.user_nick);
        share_url = mine_home_page_share_layout.findViewById(R.id.share_url);
        share_close = mine_home_page_share_layout.findViewById(R.id.share_close);

        share_layout_save.setOnClickListener(this);
        share_friends_layout.setOnClickListener(this);
        share_weixin_layout.setOnClickListener(this);
        share_zore_layout.setOnClickListener(this);
        share_qq_layout.setOnClickListener(this);
        share_close.setOnClickListener(this);
        url_copay_layout.setOnClickListener(this);
        share_url.setOnClickListener(this);

        // The layout was inflated with a null parent, so the window params below set the dialog
        // size. MATCH_PARENT for both width and height makes it fill the screen.
        setContentView(mine_home_page_share_layout);

        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        window.setGravity(Gravity.CENTER);
    }

    public void openHomePageShare() {
        // A cached share message is used directly. Otherwise it is fetched and saved into
        // DataConfig before drawing, so later opens skip the request.
        if (DataConfig.getDataConfig().getShareMessage() != null) {
            updateShareContent();
        } else {
            MuchPushApp.muchPush.updateShareMessageContent(context, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String success) {
                    try {
                        JSONObject jsonObject = new JSONObject(success);
                        // A missing or null data field leaves the content unfilled. A parse
                        // failure is caught below and has the same effect.
                        if (!jsonObject.isNull("data")) {
                            DataConfig.getDataConfig().saveShareMessage(jsonObject.getString("data"));
                            updateShareContent();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(String error) {
                    // On error only a toast is shown, and the dialog still opens with unfilled
                    // content.
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // show is called whichever branch ran, without waiting for the request callback, so the
        // dialog can appear before updateShareContent fills it.
        show();
    }

    private void updateShareContent(){
        // The QR bitmap size is the declared layout width of home_code, not a measured size.
        int width = home_code.getLayoutParams().width;

        share = DataConfig.getDataConfig().getShareMessage();

        // Example: a share base B, user id 42 and download URL D give B?user_id=42&download_url=D.
        // That same string is encoded in the QR code, shown as text and copied by the link
        // buttons.
        home_share_url = share.getUser() + "?user_id=" + BaseValue.getBaseValue().getUserId() + "&download_url=" + DataConfig.getDataConfig().getAppDownUrl();

        home_code_bitmap = EncodingHandler.createQrCode(home_share_url, width);
        home_code.setImageBitmap(home_code_bitmap);

        user_nick.setText(MuchPushApp.muchPush.userInfo.getName());
        share_url.setText(home_share_url);

        // Posts message 1, so the handler captures share_content_layout 1200 ms later, after the
        // QR code and name set above have had time to draw. Before the first capture, share_card
        // is null.
        handler.sendEmptyMessageDelayed(1, 1200);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_close: {
                cancel();
            }
            break;

            case R.id.url_copay_layout:
            case R.id.share_url: {
                // The toast appears only when cropString returns true.
                if (StringUtils.getString().cropString(context, home_share_url)) {
                    Toast.makeText(context, "链接已复制,赶紧去加我为好友吧", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.share_friends_layout: {
                // Before a capture exists, the listener gets the layout and URL with a request
                // code instead of a file. The codes here are 1 friends, 2 weixin, 3 qq, 4 zore and
                // 5 save.
                if (share_card == null) {
                    mineShareChange.onPermissionRequest(view, share_content_layout, home_share_url, 1);
                } else {
                    mineShareChange.onShareFriends(view, share_card.getAbsolutePath());
                }
            }
            break;

            case R.id.share_weixin_layout: {
                if (share_card == null) {
                    mineShareChange.onPermissionRequest(view, share_content_layout, home_share_url, 2);
                } else {
                    mineShareChange.onShareWeixin(view, share_card.getAbsolutePath());
                }
            }
            break;

            case R.id.share_zore_layout: {
                if (share_card == null) {
                    mineShareChange.onPermissionRequest(view, share_content_layout, home_share_url, 4);
                } else {
                    // The Qzone and QQ callbacks also receive the URL, while the friends and
                    // Weixin callbacks receive only the image path.
                    mineShareChange.onShareQzone(view, share_card.getAbsolutePath(), home_share_url);
                }
            }
            break;

            case R.id.share_qq_layout: {
                if (share_card == null) {
                    mineShareChange.onPermissionRequest(view, share_content_layout, home_share_url, 3);
                } else {
                    mineShareChange.onShareQQ(view, share_card.getAbsolutePath(), home_share_url);
                }
            }
            break;

            case R.id.share_layout_save: {
                if (share_card == null) {
                    mineShareChange.onPermissionRequest(view, share_content_layout, home_share_url, 5);
                } else {
                    // When a file already exists, save only shows a toast and calls no listener
                    // method.
                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                }
            }

            break;
        }
    }

    public void setOnMineShareChangeListener(MineShareChange mineShareChange) {
        this.mineShareChange = mineShareChange;
    }

    /**
     * Implemented by the host. In onPermissionRequest, requestCode (1 to 5) tells which button
     * asked before the card was rendered. mineShareChange is used without a null check, so it must
     * be set before any button is tapped.
     */
    public interface MineShareChange {
        void onPermissionRequest(View view, View layout, String copy_url, int requestCode);

        void onShareFriends(View view, String share_card);

        void onShareWeixin(View view, String share_card);

        void onShareQzone(View view, String share_card, String share_url);

        void onShareQQ(View view, String share_card, String share_url);

        void onCardSave(View view, String share_card);
    }
}
