/*
 * Shows one opus (its image, title, author, text and like, share and comment counts) and handles
 * every action a reader can take on it. setProductionItem fills the views and starts asynchronous
 * work through the handler: a profile refresh, a like-status fetch and a delayed read report.
 * Network callbacks then update the state fields and the labels. Taps go through onClick to popup
 * windows built once per layout, and the listeners wired in playerListener drive sharing, voice
 * recording and upload, and comment counts. Voice playback uses static MediaHelper calls, gated by
 * a saved preference and by the recording that initRecordTopContent loads.
 */
package com.jalsaria.mushpush.ui.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.OpusVoicedBean;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.comments.CommentContentFunctionWindow;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.record.RecorderVoiceUtil;
import com.jalsaria.mushpush.request.OpusReadRequest;
import com.jalsaria.mushpush.request.OpusShareSubmitRequest;
import com.jalsaria.mushpush.request.OpusStarRequest;
import com.jalsaria.mushpush.request.OpusStarStatusRequest;
import com.jalsaria.mushpush.request.OpusVoiceTopRequest;
import com.jalsaria.mushpush.request.OpusVoiceUploadRequest;
import com.jalsaria.mushpush.ui.window.ImageContentShowWindow;
import com.jalsaria.mushpush.ui.window.OpusAdvertStrOpenWindow;
import com.jalsaria.mushpush.ui.window.OpusShareCardContentWindow;
import com.jalsaria.mushpush.ui.window.OpusShareTypeCheckWindow;
import com.jalsaria.mushpush.ui.window.OpusVoiceContentWindow;
import com.jalsaria.mushpush.ui.window.OpusVoicingWindow;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.PermissionUtils;
import com.jalsaria.mushpush.utils.ShareSDKUtils;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;
import com.jalsaria.mushpush.utils.ViewShowUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class ReadItemContentLayout extends RelativeLayout implements View.OnClickListener {
    private AutoZoomHeightView produc_img;
    private TextView produc_title, submit_time, produc_nick, produc_content;
    private ImageView produc_avatar,player_btn,star_log;
    private RelativeLayout produc_share,recordding,produc_record;
    private LinearLayout production_user,opus_comment;
    private RelativeLayout produc_star;
    private TextView star_count,share_count,comment_count;
    /**
     * Kept from construction and used for every request, toast and image load. Only the
     * share-count report uses the application object instead.
     */
    private Context context;
    /**
     * The opus currently bound. It is null until setProductionItem runs, so clicks and delayed
     * messages that read it assume binding has already happened.
     */
    private OpusBean production;
    private ImageContentShowWindow imageContentShowWindow;
    private OpusShareTypeCheckWindow productionShareTypeCheckWindow;
    private OpusShareCardContentWindow productionShareCardContentWindow;
    private OpusVoiceContentWindow productionRecordContentWindow;
    private OpusVoicingWindow producRecorddingWindow;
    private CommentContentFunctionWindow commentContentFunctionWindow;
    private OpusAdvertStrOpenWindow opusAdvertStrOpenWindow;
    /**
     * String form of the bound opus id. Every request in this class sends it, so setProductionItem
     * must run before any request is made.
     */
    private String opus_id;
    private OpusVoiceUploadRequest opusVoiceUploadRequest;
    private OpusVoiceTopRequest opusVoiceTopRequest;
    /**
     * Top voice recording of the bound opus, set by initRecordTopContent. It is null while nothing
     * has loaded or the server has none, and updateProducRecordStatus only plays when it is
     * non-null.
     */
    private OpusVoicedBean record_playering;
    private OpusShareSubmitRequest opusShareSubmitRequest;
    private OpusReadRequest productionReadRequest;
    private OpusStarRequest productionStarRequest;
    private OpusStarStatusRequest productionStarStatusRequest;
    /**
     * Voice autoplay preference, read from DataConfig on each bind and written back whenever the
     * record button toggles it.
     */
    private boolean isProducRecord;
    /**
     * Local counters seeded from the bean on bind. After that they are changed here from request
     * results, not reloaded from the server. For example, 7 shares plus one successful share
     * report shows 8.
     */
    private long star_counts,opus_share_count;
    /**
     * Whether the signed-in user likes the bound opus. It is false when logged out and is set from
     * the server's "avail" answer.
     */
    private boolean isProducStar;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so these
     * cases run there and can touch the views. Message codes: 1 refreshes the profile, 2 fetches
     * the like status, and 4 sends the read report.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Case 1 leads to case 2 once the profile arrives, because updateMineMessage posts 2
            // on success. Codes with no case are ignored.
            switch (msg.what) {
                case 1:
                    updateMineMessage();
                    break;
                case 2:
                    updateProductionStar();
                    break;
                case 4:
                    getProductionReadStatus();
                    break;
            }
        }
    };

    /**
     * Both constructors do the same setup. Field initializers such as handler and
     * platformActionListener run before that setup, so they already exist when the listeners are
     * wired.
     */
    public ReadItemContentLayout(Context context) {
        super(context);
        initReadItemContentLayout(context);
    }

    public ReadItemContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initReadItemContentLayout(context);
    }

    /**
     * Builds the view tree and the popup windows once per layout. Later calls to setProductionItem
     * reuse them.
     */
    private void initReadItemContentLayout(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated tree to the layout, which is why the
        // following findViewById calls on this find the children.
        LayoutInflater.from(context).inflate(R.layout.layout_view_read_item_content, this);
        produc_img = findViewById(R.id.produc_img);
        produc_title = findViewById(R.id.produc_title);
        submit_time = findViewById(R.id.submit_time);
        produc_avatar = findViewById(R.id.produc_avatar);
        produc_nick = findViewById(R.id.produc_nick);
        produc_content = findViewById(R.id.produc_content);
        production_user = findViewById(R.id.production_user);
        star_log = findViewById(R.id.star_log);
        produc_star = findViewById(R.id.produc_star);
        star_count = findViewById(R.id.star_count);
        share_count = findViewById(R.id.share_count);
        produc_share = findViewById(R.id.produc_share);
        produc_record = findViewById(R.id.produc_record);
        player_btn = findViewById(R.id.player_btn);
        recordding = findViewById(R.id.recordding);
        opus_comment = findViewById(R.id.opus_comment);
        comment_count = findViewById(R.id.comment_count);
        // Each window is created here and kept for the layout's life. onDetachedFromWindow
        // dismisses all of them.
        imageContentShowWindow = new ImageContentShowWindow(context);
        productionShareTypeCheckWindow = new OpusShareTypeCheckWindow(context);
        productionShareCardContentWindow = new OpusShareCardContentWindow(context);
        commentContentFunctionWindow = new CommentContentFunctionWindow(context);
        productionRecordContentWindow = new OpusVoiceContentWindow(context);
        producRecorddingWindow = new OpusVoicingWindow(context);
        opusAdvertStrOpenWindow = new OpusAdvertStrOpenWindow(context);
        // Must run last, because it sets listeners on the views and windows found and created
        // above.
        playerListener();

    }

    /**
     * Binds an opus and resets per-opus state. The like-count label is filled from the same
     * getLikeCount value that seeds star_counts, so the label and the counter start equal.
     */
    public void setProductionItem(OpusBean production) {
        this.production = production;
        // From here on every request targets this opus, including any reply still arriving for the
        // earlier one.
        opus_id = String.valueOf(production.getId());
        produc_title.setText(production.getOpusTitle());
        produc_nick.setText(production.getUser().getName());
        produc_content.setText(production.getOpusContent());
        submit_time.setText(production.getCreateTime());
        // Seeds the counters that getProducStarSubmit and getProducShareSubmit later adjust.
        star_counts = production.getLikeCount();
        opus_share_count = production.getForwardCount();
        star_count.setText(StringUtils.getString().getPlayerCount(production.getLikeCount()));
        share_count.setText(StringUtils.getString().getPlayerCount(opus_share_count));
        ImagePlayerUtils.getPlayer().loadImage(context, produc_img, production.getOpusPicture().getPictureUrl());
        ImagePlayerUtils.getPlayer().circleImgLoad(context, produc_avatar, production.getUser().getAvatar().getPictureUrl());
        comment_count.setText(StringUtils.getString().getPlayerCount(production.getCommentCount()));
        imageContentShowWindow.initImageShow(production.getOpusPicture().getPictureUrl(), false);
        producRecorddingWindow.setProductionRecordContent(production.getOpusTitle(), production.getOpusContent());
        // Only the exact string "YES" opens the advert window. Any other value closes one that may
        // still be open from an earlier opus.
        if (production.getAd().equals("YES")) {
            opusAdvertStrOpenWindow.show();
        } else {
            opusAdvertStrOpenWindow.dismiss();
        }
        // The saved preference decides whether playback starts once a recording loads. Nothing
        // plays here itself.
        isProducRecord = DataConfig.getDataConfig().getRecordStatus();
        // Like status needs a known user. With a session and a profile it is fetched right away
        // (2). With a session but no profile, the profile is fetched first and its success posts
        // 2. When logged out, the icon is reset to not-liked with no request.
        if (MuchPushApp.muchPush.isUserLogin) {
            if (MuchPushApp.muchPush.userInfo != null) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        } else {
            isProducStar = false;
            updateProducStarStatus();
        }
        // Queued on every bind; a report still waiting for an earlier opus is dropped, so only an
        // opus shown for three seconds is reported.
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 3000);
    }
    /**
     * Loads the top voice recording for the current opus. When the response has no "data", the
     * opus has none, and no earlier opus's recording is kept. Parse errors are only logged.
     */
    public void initRecordTopContent() {
        Log.e("+++++","更新语音状态");

        opusVoiceTopRequest = new OpusVoiceTopRequest(context);
        opusVoiceTopRequest.getProducRecordTop(opus_id, false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("+++++", "top_record=" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A null or missing "data" clears record_playering, so
                    // updateProducRecordStatus pauses instead of replaying the earlier opus's
                    // recording.
                    if (!obj.isNull("data")) {
                        record_playering = GsonUtils.gsonToBean(obj.getString("data"), OpusVoicedBean.class);
                        updateProducRecordStatus();
                    } else {
                        record_playering = null;
                        updateProducRecordStatus();
                    }
                } catch (Exception e) {
                    Log.e("++++", e.toString());
                }
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Refreshes the shared profile in MuchPushApp. Other gates in this class treat a null profile
     * as "fetch first", so this is what unblocks them.
     */
    private void updateMineMessage() {
        MuchPushApp.muchPush.getUserMessage(context, "", false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject dataObj = new JSONObject(response);
                    // Only a present "data" stores the profile and goes on to the like status.
                    // Otherwise the profile stays null and the like icon keeps its last state.
                    if (!dataObj.isNull("data")) {
                        UserInfoBean userInfo = GsonUtils.gsonToBean(dataObj.getString("data"), UserInfoBean.class);
                        MuchPushApp.muchPush.userInfo = userInfo;
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    Log.e("+++++", e.toString());
                }
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs when the three-second delayed message 4 fires. It reports with the bound opus's id and
     * its ad flag, and the reply is only logged.
     */
    private void getProductionReadStatus() {
        productionReadRequest = new OpusReadRequest(context);
        productionReadRequest.getProducReadSubmit(opus_id, production.getAd(), false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("+++++", response);
                Log.e("+++++", "当前作品已阅读");
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tells the server a share finished. It is called from platformActionListener.onComplete, and
     * a successful reply bumps the local share count.
     */
    private void getProducShareSubmit() {
        opusShareSubmitRequest = new OpusShareSubmitRequest(MuchPushApp.muchPush);
        opusShareSubmitRequest.getProducShareSubmit(opus_id, false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Counted locally, not reloaded. A failed report leaves the label unchanged, while
                // the share itself has already finished.
                opus_share_count += 1;
                share_count.setText(StringUtils.getString().getPlayerCount(opus_share_count));
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches whether the user likes the bound opus. The like button is disabled until a reply
     * arrives, so a tap cannot race the fetch.
     */
    private void updateProductionStar() {
        produc_star.setEnabled(false);
        productionStarStatusRequest = new OpusStarStatusRequest(context);
        productionStarStatusRequest.getProducStarStatus(opus_id, false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("+++++", response);
                try {
                    // Re-enabled before any parsing, so a malformed reply or a missing "data"
                    // still leaves the button usable. In those cases isProducStar keeps its
                    // earlier value.
                    produc_star.setEnabled(true);
                    JSONObject dataObj = new JSONObject(response);
                    if (!dataObj.isNull("data")) {
                        JSONObject statusObj = new JSONObject(dataObj.getString("data"));
                        // An "avail" value other than "YES" or "NO" leaves isProducStar unchanged,
                        // but the icon is still redrawn from it below.
                        if (statusObj.getString("avail").equals("YES")) {
                            isProducStar = true;
                        } else if (statusObj.getString("avail").equals("NO")) {
                            isProducStar = false;
                        }
                        updateProducStarStatus();
                    }
                } catch (Exception e) {
                    Log.e("++++++", e.toString());
                }

            }

            @Override
            public void onError(String errorMsg) {
                produc_star.setEnabled(true);
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Routes the view clicks to onClick and connects each popup window's callbacks to requests,
     * recording, playback and sharing. It runs once per layout, and the callbacks read production
     * and opus_id when they fire, so they always act on the opus bound at that moment.
     */
    private void playerListener() {
        produc_img.setOnClickListener(this);
        production_user.setOnClickListener(this);
        produc_share.setOnClickListener(this);
        produc_star.setOnClickListener(this);
        produc_record.setOnClickListener(this);
        recordding.setOnClickListener(this);
        opus_comment.setOnClickListener(this);
        imageContentShowWindow.setOnImageShowChangeListener(new ImageContentShowWindow.ImageShowChange() {
            @Override
            public void onImageChange(View view) {

            }

            @Override
            public void onSaveImage01(View view, String path) {
                ImagePlayerUtils.getPlayer().imageDownLoad(context, path, production.getOpusTitle(), true);
            }

            @Override
            public void onSaveImage02(View view, Bitmap bitmap) {

            }
        });
        // Type 1 opens the share-card window for the bound opus. Any other type opens the ShareSDK
        // share menu with the title, picture, content and the given URL. Both paths report a
        // finished share through platformActionListener.
        productionShareTypeCheckWindow.setProducShareTypeCheckListener(new OpusShareTypeCheckWindow.ShareTypeCheck() {
            @Override
            public void onShareTypeChange(View view, int shareType, String share_url) {
                if (shareType == 1) {
                    productionShareCardContentWindow.openProducShareCard(production, share_url);
                } else {
                    ShareSDKUtils.showShare(context, production.getOpusTitle(), production.getOpusPicture().getPictureUrl(), "", production.getOpusContent(), share_url, platformActionListener);
                }
            }
        });
        productionRecordContentWindow.setOnProductionRecordChangeListener(new OpusVoiceContentWindow.ProducRecordChange() {
            @Override
            public void onRecordSubmit(View view) {
                // The content window closes first. Then the same login gate as in onClick decides:
                // show the recording window, fetch the missing profile, or open login. After a
                // profile fetch the user must tap again, because the recording window is not
                // opened afterwards.
                productionRecordContentWindow.cancel();
                if (MuchPushApp.muchPush.isUserLogin) {
                    if (MuchPushApp.muchPush.userInfo != null) {
                        producRecorddingWindow.show();
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    UserStatusUtils.getUserStatus().getUserLoginAction(context);
                }
            }

            @Override
            public void onRecordPlayer(View view, String music_url) {
                // Assumes the window passes an ImageView. The cast throws if it passes any other
                // view.
                ImageView voice_status = (ImageView) view;
                ImagePlayerUtils.getPlayer().loadImage(context, voice_status, R.mipmap.voiceing_log);
                MediaHelper.playSound(music_url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion the icon is set as a background resource, while the
                        // playing icon above was loaded through ImagePlayerUtils.
                        voice_status.setBackgroundResource(R.mipmap.voice_log);
                    }
                });
            }
        });
        producRecorddingWindow.setOnRecorddingChangeListener(new OpusVoicingWindow.RecorddingChange() {
            @Override
            public void onRecordStart(View view, String record_path) {
                // Recording needs both storage and microphone access. The recorder only starts
                // from onPermissionSuccess.
                String[] pers = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                };
                // Permissions are asked from the app's current activity, not from this view's
                // context, using request code 200.
                PermissionUtils.getPermission().requestPermission(MuchPushApp.muchPush.now_activity, true, pers, 200, new PermissionUtils.PermissionChangeListener() {
                    @Override
                    public void onPermissionSuccess() {
                        // The limit is 30 × 1000 = 30000 ms. Reaching it calls onReachMax, which
                        // here only shows a toast and does not pass the file on.
                        RecorderVoiceUtil.startRecorder(record_path, 30 * 1000, new RecorderVoiceUtil.OnRecorderListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String fileName, long duration) {
                                // Hands the length of a finished recording to the window, which
                                // later submits the file through onRecordFileSubmit.
                                producRecorddingWindow.setRecorddingEnd(duration);
                            }

                            @Override
                            public void onReachMax(String filePath, int duration) {
                                Toast.makeText(context, "录音时长不能超过30秒", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(context, "录音取消", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError() {
                                //录音失败
                            }
                        });
                    }

                    @Override
                    public void onPermissionFailed(String error_msg) {
                        Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onRecordFileSubmit(View view, String record_path, String file_seconds) {
                opusVoiceUploadRequest = new OpusVoiceUploadRequest(context);
                // Uploads the recording for the bound opus with its length in seconds, as the
                // window supplies it. The window closes only on success, so after an error the
                // user can submit again.
                opusVoiceUploadRequest.getRecordUploadSubmit(opus_id, record_path, file_seconds, false, true, new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Toast.makeText(context, "语音上传成功,正在审核中", Toast.LENGTH_SHORT).show();
                        producRecorddingWindow.cancel();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        commentContentFunctionWindow.setOnCommentContentChangeListener(new CommentContentFunctionWindow.CommentContentChange() {
            @Override
            public void onCommentCountChange(long count) {
                comment_count.setText(StringUtils.getString().getPlayerCount(count));
            }
        });
        // The card window either asks for a rendered share through onPermissionRequest or hands
        // over an existing image path through the onShare callbacks. Every share path uses
        // platformActionListener.
        productionShareCardContentWindow.setOnOpusShareChangeListener(new OpusShareCardContentWindow.OpusShareChange() {
            @Override
            public void onPermissionRequest(View view, View card_layout, String share_url, int shareType) {
                String[] per = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,

                };
                PermissionUtils.getPermission().requestPermission(MuchPushApp.muchPush.now_activity, true, per, 200, new PermissionUtils.PermissionChangeListener() {
                    @Override
                    public void onPermissionSuccess() {
                        // Renders the card layout into an image file named "opus_item_card_share".
                        // When null comes back, nothing is shared and no message is shown.
                        File card_path = ImagePlayerUtils.getPlayer().onLayoutToBitmap(context, card_layout, "opus_item_card_share", true);
                        if (card_path != null) {
                            // Types 1 to 4 share the rendered file through the matching
                            // ShareSDKUtils method, and only 3 and 4 include the share URL. Type 5
                            // only shows a toast, making no call beyond the rendering above. Any
                            // other type does nothing.
                            if (shareType == 1) {
                                //微信朋友圈
                                ShareSDKUtils.shareWechatMoments(context, "作品分享", "", "", card_path.getAbsolutePath(), "", true, platformActionListener);
                            } else if (shareType == 2) {
                                //微信
                                ShareSDKUtils.shareWechat(context, "作品分享", "", "", card_path.getAbsolutePath(), "", true, platformActionListener);
                            } else if (shareType == 3) {
                                //qq
                                ShareSDKUtils.shareQQ(context, "作品分享", "", "", card_path.getAbsolutePath(), share_url, false, platformActionListener);
                            } else if (shareType == 4) {
                                //qq空间
                                ShareSDKUtils.shareQzone(context, "作品分享", "", "", card_path.getAbsolutePath(), share_url, false, platformActionListener);
                            } else if (shareType == 5) {
                                //本地保存
                                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onPermissionFailed(String error_msg) {
                        Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onCardSave(View view, String image_path) {

            }

            // Unlike onPermissionRequest, these callbacks receive an existing image path and share
            // it without asking for permissions or rendering the card.
            @Override
            public void onShareFriends(View view, String image_path) {
                ShareSDKUtils.shareWechatMoments(context, "作品分享", "", "", image_path, "", true, platformActionListener);
            }

            @Override
            public void onShareWeixin(View view, String image_path) {
                ShareSDKUtils.shareWechat(context, "作品分享", "", "", image_path, "", true, platformActionListener);
            }

            @Override
            public void onShareQQ(View view, String image_path, String share_url) {
                ShareSDKUtils.shareQQ(context, "作品分享", "", "", image_path, share_url, true, platformActionListener);
            }

            @Override
            public void onShareQzone(View view, String image_path, String share_url) {
                ShareSDKUtils.shareQzone(context, "作品分享", "", "", image_path, share_url, true, platformActionListener);
            }
        });
    }
    /**
     * Playback is paused whenever the window is hidden, whatever the preference. It resumes on
     * becoming visible only when the preference is on. MediaHelper is called statically here, not
     * through any object owned by this layout.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            if (isProducRecord) {
                MediaHelper.resume();
            }
        } else if (visibility == INVISIBLE||visibility==GONE) {
            MediaHelper.pause();
        }
    }
    /**
     * Dispatches taps on the views registered in playerListener. Ids with no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.produc_img:
                imageContentShowWindow.show();
                break;
            case R.id.produc_share:
                productionShareTypeCheckWindow.openShare(opus_id);
                break;
            // Login gate used here, in produc_star and in onRecordSubmit. With a session and a
            // profile the action runs. With a session but no profile, message 1 fetches the
            // profile and the tap is not retried. Without a session the login action opens.
            case R.id.production_user:
                if (MuchPushApp.muchPush.isUserLogin) {
                    if (MuchPushApp.muchPush.userInfo != null) {
                        UserStatusUtils.getUserStatus().getUserPageAction(context, String.valueOf(production.getUser().getId()));
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    UserStatusUtils.getUserStatus().getUserLoginAction(context);
                }
                break;
            case R.id.produc_record:
                // Flips the preference and saves it, so later bindings start with the new value in
                // setProductionItem.
                isProducRecord = !isProducRecord;
                DataConfig.getDataConfig().saveRecordStatus(isProducRecord);
                updateProducRecordStatus();
                // When turned on before a recording has loaded, nothing plays and a toast says the
                // voice info is being updated.
                if (isProducRecord) {
                    if (record_playering != null) {
                        updateProducRecordStatus();
                    } else {
                        Toast.makeText(context, "正在更新语音信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    updateProducRecordStatus();
                }

                break;
            // Opens the recording list window for the bound opus, with no login check here. The
            // check happens when the user chooses to record.
            case R.id.recordding:
                 productionRecordContentWindow.producRecordOpen(opus_id);
                break;
            // Liking uses the same login gate, then toggles through getProducStarSubmit.
            case R.id.produc_star:
                if (MuchPushApp.muchPush.isUserLogin) {
                    if (MuchPushApp.muchPush.userInfo != null) {
                        getProducStarSubmit();
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    UserStatusUtils.getUserStatus().getUserLoginAction(context);
                }
                break;
            case R.id.opus_comment:
                commentContentFunctionWindow.initCommentContent(opus_id);
                break;
        }
    }

    /**
     * Decides play or pause from the preference and the loaded recording. It plays only when both
     * are set, and every other case shows the paused icon and pauses.
     */
    public void updateProducRecordStatus() {
        // Example: preference on but no recording loaded yet, so it pauses. Preference on and a
        // recording loaded, so it plays the recording's audio URL.
        if (isProducRecord) {
            if (record_playering != null) {
                player_btn.setBackgroundResource(R.mipmap.player_start);
                MediaHelper.playSound(record_playering.getAudioUrl(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
            } else {
                player_btn.setBackgroundResource(R.mipmap.player_puse);
                MediaHelper.pause();
            }
        } else {
            player_btn.setBackgroundResource(R.mipmap.player_puse);
            MediaHelper.pause();
        }
    }

    /**
     * Redraws only the like icon from isProducStar. The count label is set separately.
     */
    private void updateProducStarStatus() {
        if (isProducStar) {
            star_log.setBackgroundResource(R.mipmap.like_at_log);
        } else {
            star_log.setBackgroundResource(R.mipmap.like02_no_log);
        }
    }

    /**
     * Asks for the opposite of the current state, but the response decides the result. Example:
     * likes 12, not liked, server answers "YES", so the count becomes 13 and the icon grows; if
     * the server answers "NO", the state did not change and the count stays 12.
     */
    private void getProducStarSubmit() {
        productionStarRequest = new OpusStarRequest(context);
        productionStarRequest.getProductionStar(String.valueOf(production.getId()), !isProducStar, false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.e("+++++", "star_status" + response);
                    JSONObject dataObj = new JSONObject(response);
                    if (!dataObj.isNull("data")) {
                        Log.e("++++", "likes" + star_counts);
                        JSONObject statusObj = new JSONObject(dataObj.getString("data"));
                        if (statusObj.getString("avail").equals("YES")) {
                            // Adds one only when the opus was not already liked. For example, 12
                            // likes while already liked and a "YES" reply keeps 12, so a repeated
                            // answer cannot count twice.
                            star_counts += isProducStar ? 0 : 1;
                            isProducStar = true;
                            ViewShowUtils.getViewShowUtils().zoomView(star_log, 0.8f, 1.2f, 3, 800);
                            star_count.setText(StringUtils.getString().getPlayerCount(star_counts));
                        } else if (statusObj.getString("avail").equals("NO")) {
                            // Removes one only when it was liked. For example, 12 likes while not
                            // liked and a "NO" reply keeps 12.
                            star_counts -= isProducStar ? 1 : 0;
                            isProducStar = false;
                            ViewShowUtils.getViewShowUtils().zoomView(star_log, 1.2f, 0.8f, 3, 800);
                            star_count.setText(StringUtils.getString().getPlayerCount(star_counts));
                        }
                        // Redrawn even when "avail" is neither value, in which case the state and
                        // count stay as they were.
                        updateProducStarStatus();
                    }
                } catch (Exception e) {
                    Log.e("+++++", e.toString());
                }

            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared by every share path in this class. Only a completed share shows a toast and reports
     * to the server, while errors and cancels are only logged and change no count.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Toast.makeText(context, "作品分享成功", Toast.LENGTH_SHORT).show();
            // Reports the share and, on success, raises the share count by one.
            getProducShareSubmit();
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Log.e("++++", "分享失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Log.e("+++++", "分享取消");
        }
    };

    /**
     * Dismisses every popup window this layout created, so none stays on screen after the view
     * leaves the window. The null checks cover windows that were never built.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (imageContentShowWindow != null) {
            imageContentShowWindow.dismiss();
        }
        if (productionShareTypeCheckWindow != null) {
            productionShareTypeCheckWindow.dismiss();
        }
        if (productionShareCardContentWindow != null) {
            productionShareCardContentWindow.dismiss();
        }
        if (productionRecordContentWindow != null) {
            productionRecordContentWindow.dismiss();
        }
        if (commentContentFunctionWindow != null) {
            commentContentFunctionWindow.dismiss();
        }
        if (opusAdvertStrOpenWindow != null) {
            opusAdvertStrOpenWindow.dismiss();
        }
        if (producRecorddingWindow != null) {
            producRecorddingWindow.dismiss();
        }
    }
}
