/*
 * Shows the signed-in user's own home page: a header filled from the app-wide user info, counters
 * fetched from the server, and a pager of three opus page layouts with pull-to-refresh and
 * load-more. initView binds the views, builds the three layouts and creates the two popup windows
 * before playerListener attaches listeners to them. production_menu, opus_id and isTop are shared
 * state: the tab index decides which layout a reload, refresh or EventBus message reaches, and the
 * other two fields are handed to that layout. User info lives in MuchPushApp.muchPush.userInfo and
 * is fetched only when missing; a Handler message then reloads the counters. A picked wallpaper is
 * uploaded first and then submitted by its returned picture key, and share callbacks render a
 * layout to a file after storage permission is granted.
 */
package com.jalsaria.mushpush.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.android.material.appbar.AppBarLayout;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.PageContentAdapter;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.request.FriendsCountRequest;
import com.jalsaria.mushpush.request.WallUpdateRequest;
import com.jalsaria.mushpush.ui.view.AutoZoomWeightView;
import com.jalsaria.mushpush.ui.view.OpusType01ContentLayout;
import com.jalsaria.mushpush.ui.view.OpusType02ContentLayout;
import com.jalsaria.mushpush.ui.view.OpusType03ContentLayout;
import com.jalsaria.mushpush.ui.window.ImageContentShowWindow;
import com.jalsaria.mushpush.ui.window.MineHomePageShareWindow;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.PermissionUtils;
import com.jalsaria.mushpush.utils.ShareSDKUtils;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/*
 *
 *用户主页
 *
 * */

public class MinePageContentActivity extends BaseActivity {

    /**
     * Wallpaper image, loaded from the user info wallpaper url in updateMineMessageLayout.
     */
    @BindView(R.id.user_top_boot)
    AutoZoomWeightView user_top_boot;

    /**
     * Avatar and name copies inside top_user_layout, which is shown only once the app bar has
     * scrolled past the collapse threshold.
     */
    @BindView(R.id.top_avatar)
    ImageView top_avatar;
    @BindView(R.id.top_nick)
    TextView top_nick;

    @BindView(R.id.user_avatar)
    ImageView user_avatar;
    @BindView(R.id.user_sex)
    TextView user_sex;
    @BindView(R.id.user_nick)
    TextView user_nick;
    @BindView(R.id.user_sign)
    TextView user_sign;
    @BindView(R.id.user_id)
    TextView user_id;
    @BindView(R.id.user_years)
    TextView user_years;
    @BindView(R.id.user_city)
    TextView user_city;

    /**
     * Set from the "fansCount" field of the counts response.
     */
    @BindView(R.id.fans_count)
    TextView fans_count;

    /**
     * Background switches between transparent and white as the app bar scrolls.
     */
    @BindView(R.id.top_title_layout)
    RelativeLayout top_title_layout;

    @BindView(R.id.user_message_layout)
    LinearLayout user_message_layout;
    /**
     * Its offset listener in playerListener switches the title bar and tab strip styles.
     */
    @BindView(R.id.top_message_layout)
    AppBarLayout top_message_layout;
    @BindView(R.id.top_user_layout)
    LinearLayout top_user_layout;

    /**
     * Load-more is switched on and off by the three layouts' loading-ended callbacks.
     */
    @BindView(R.id.refresh_page)
    SmartRefreshLayout refresh_page;

    @BindView(R.id.produc_content)
    ViewPager produc_content;
    @BindView(R.id.produc_menus)
    LinearLayout produc_menus;
    /**
     * Tab indicators; updateProductionTable makes exactly one of the three visible.
     */
    @BindView(R.id.produc_point01)
    TextView produc_point01;
    @BindView(R.id.produc_point02)
    TextView produc_point02;
    @BindView(R.id.produc_point03)
    TextView produc_point03;
    /**
     * Filled from "opusCount", "commentCount" and "myLikeCount" respectively.
     */
    @BindView(R.id.produc01_count)
    TextView produc01_count;
    @BindView(R.id.comment01_count)
    TextView comment01_count;
    @BindView(R.id.like01_count)
    TextView like01_count;

    /**
     * Index equals production_menu: the casts in the update and init methods depend on the add
     * order in initProducTableAdapter (0 = type 01, 1 = type 02, 2 = type 03).
     */
    private List<View> productionPageList;
    /**
     * Filled from "followCount" and "likeCount".
     */
    @BindView(R.id.foc_count)
    TextView foc_count;
    @BindView(R.id.star_count)
    TextView star_count;
    /**
     * Disabled every time the header is rendered.
     */
    @BindView(R.id.star_content)
    LinearLayout star_content;

    /**
     * Current tab, 0 to 2; it starts at 0 as an int field, and any other value makes the tab and
     * page methods do nothing because each branch tests one of these three.
     */
    private int production_menu;
    private PageContentAdapter pageContentAdapter;
    private OpusType01ContentLayout productionType01ContentLayout;
    private OpusType02ContentLayout productionType02ContentLayout;
    private OpusType03ContentLayout productionType03ContentLayout;
    private ImageContentShowWindow imageContentShowWindow;
    private MineHomePageShareWindow mineHomePageShareWindow;
    private String wall_path;
    private WallUpdateRequest wallUpdateRequest;
    private FriendsCountRequest friendsCountRequest;
    /**
     * Handed unchanged to the update calls; null until a refresh sets it to "" or an EventBus
     * message sets it from the event value.
     */
    private String opus_id;
    /**
     * True for refreshes and events, false for load-more; passed to the layouts with opus_id.
     */
    private boolean isTop;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_page_content);
        // Binding must come first: initProducTableAdapter sets the adapter on the bound
        // produc_content.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initProducTableAdapter();
        initPageData();
        // Must run last, because it attaches listeners to the windows created in initPageData and
        // the layouts created in initProducTableAdapter.
        playerListener();
    }

    private void initPageData() {
        isTop = true;
        // Created before updateMineMessage, since updateMineMessageLayout calls initImageShow on
        // this window.
        imageContentShowWindow = new ImageContentShowWindow(this);
        mineHomePageShareWindow = new MineHomePageShareWindow(this);
        updateMineMessage();
    }

    private void initProducTableAdapter() {
        productionPageList = new ArrayList<>();
        productionPageList = new ArrayList<>();
        productionType01ContentLayout = new OpusType01ContentLayout(this);
        productionPageList.add(productionType01ContentLayout);
        productionType02ContentLayout = new OpusType02ContentLayout(this);
        productionPageList.add(productionType02ContentLayout);
        productionType03ContentLayout = new OpusType03ContentLayout(this);
        productionPageList.add(productionType03ContentLayout);
        // The adapter receives the same list, so page positions match the indexes used elsewhere.
        pageContentAdapter = new PageContentAdapter(getApplication(), productionPageList);
        produc_content.setAdapter(pageContentAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra wins on every resume, since getIntent keeps returning the starting intent:
        // started with produc_type 2, swiped to 0, left and returned, the page goes back to 2;
        // with no extra the current tab is kept.
        production_menu = getIntent().getIntExtra("produc_type", production_menu);
        updateProductionTable();
        // The current tab's layout is reinitialised on every resume, not only the first.
        initProductionPageContent(true);
        // Once the user info is there, the counts are reloaded and the header shows the info again,
        // which the profile editor reloads before it closes; before that, the info fetch asks for
        // the counts (message 2). The count request is queued on the handler, so it runs after
        // onResume returns instead of inside it.
        if (MuchPushApp.muchPush.userInfo != null) {
            handler.sendEmptyMessage(1);
            updateMineMessageLayout();
        }
    }

    private void updateProductionTable() {
        // When setCurrentItem changes the page, the pager's onPageSelected listener runs and calls
        // this method and initProductionPageContent again for the new position.
        if (production_menu == 0) {
            produc_point01.setVisibility(View.VISIBLE);
            produc_point02.setVisibility(View.INVISIBLE);
            produc_point03.setVisibility(View.INVISIBLE);
            produc_content.setCurrentItem(production_menu);
        } else if (production_menu == 1) {
            produc_point02.setVisibility(View.VISIBLE);
            produc_point01.setVisibility(View.INVISIBLE);
            produc_point03.setVisibility(View.INVISIBLE);
            produc_content.setCurrentItem(production_menu);
        } else if (production_menu == 2) {
            produc_point03.setVisibility(View.VISIBLE);
            produc_point02.setVisibility(View.INVISIBLE);
            produc_point01.setVisibility(View.INVISIBLE);
            produc_content.setCurrentItem(production_menu);
        }
    }

    /**
     * Reload path for refresh, load-more and EventBus messages; it passes opus_id and isTop, while
     * initProductionPageContent passes the current user id instead. All shown callers pass false.
     */
    private void updateProductionPageContent(boolean isRefreshLayout) {
        Log.e("+++++", "<<<" + opus_id + "//" + production_menu);
        if (production_menu == 0) {
            productionType01ContentLayout = (OpusType01ContentLayout) productionPageList.get(production_menu);
            productionType01ContentLayout.updateUserProductionPage(opus_id, isTop, isRefreshLayout);
        } else if (production_menu == 1) {
            productionType02ContentLayout = (OpusType02ContentLayout) productionPageList.get(production_menu);
            productionType02ContentLayout.updateCommentProductionPage(opus_id, isTop, isRefreshLayout);
        } else if (production_menu == 2) {
            productionType03ContentLayout = (OpusType03ContentLayout) productionPageList.get(production_menu);
            productionType03ContentLayout.updateLikeProductionPage(opus_id, isTop, isRefreshLayout);
        }
    }

    private void initProductionPageContent(boolean isRefreshLayout) {
        if (production_menu == 0) {
            productionType01ContentLayout = (OpusType01ContentLayout) productionPageList.get(production_menu);
            // The user id comes from BaseValue, not from the fetched user info, so this works
            // before userInfo is loaded.
            productionType01ContentLayout.initUserProductionPage(opus_id, BaseValue.getBaseValue().getUserId(), isRefreshLayout);
        } else if (production_menu == 1) {
            productionType02ContentLayout = (OpusType02ContentLayout) productionPageList.get(production_menu);
            productionType02ContentLayout.initCommentProductionPage(opus_id, BaseValue.getBaseValue().getUserId(), isRefreshLayout);
        } else if (production_menu == 2) {
            productionType03ContentLayout = (OpusType03ContentLayout) productionPageList.get(production_menu);
            productionType03ContentLayout.initLikeProductionPage(opus_id, BaseValue.getBaseValue().getUserId(), isRefreshLayout);
        }
    }

    /**
     * 更新用户个人信息
     */
    private void updateMineMessage() {
        // With cached info the header is drawn at once; the counters are then reloaded by
        // onResume, not here.
        if (MuchPushApp.muchPush.userInfo != null) {
            updateMineMessageLayout();
        } else {
            // On success the parsed bean is stored app-wide, so later resumes take the cached
            // branch; a null "data" leaves the header empty, and parse errors are only logged.
            MuchPushApp.muchPush.getUserMessage(getApplication(), "", true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (!jsonObject.isNull("data")) {
                            UserInfoBean userInfoBean = GsonUtils.gsonToBean(jsonObject.getString("data"), UserInfoBean.class);
                            MuchPushApp.muchPush.userInfo = userInfoBean;
                            updateMineMessageLayout();
                            // Posted only after userInfo is assigned, because updateFriendsCount
                            // reads userInfo.getId().
                            handler.sendEmptyMessage(2);
                        }

                    } catch (Exception e) {
                        Log.e("++++++", e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Requires userInfo with non-null wallpaper and avatar and an existing imageContentShowWindow;
     * it reads every value from the app-wide bean, so it also shows edits made elsewhere.
     */
    private void updateMineMessageLayout() {
        ImagePlayerUtils.getPlayer().loadImage(getApplication(), user_top_boot, MuchPushApp.muchPush.userInfo.getWallpaper().getPictureUrl());
        ImagePlayerUtils.getPlayer().circleImgLoad(getApplication(), user_avatar, MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl());
        ImagePlayerUtils.getPlayer().circleImgLoad(getApplication(), top_avatar, MuchPushApp.muchPush.userInfo.getAvatar().getPictureUrl());

        imageContentShowWindow.initImageShow(MuchPushApp.muchPush.userInfo.getWallpaper().getPictureUrl(), true);
        user_nick.setText(MuchPushApp.muchPush.userInfo.getName());
        top_nick.setText(MuchPushApp.muchPush.userInfo.getName());
        user_id.setText(String.valueOf(MuchPushApp.muchPush.userInfo.getYuNumber()));
        // Age gets a unit suffix, e.g. 23 becomes "23岁".
        user_years.setText(MuchPushApp.muchPush.userInfo.getAge() + "岁");
        user_sign.setText(MuchPushApp.muchPush.userInfo.getIntroduce());
        user_city.setText(MuchPushApp.muchPush.userInfo.getCity());
        star_content.setEnabled(false);
        // Sex codes "M", "F" and "N" map to three labels; any other code leaves user_sex as it
        // was.
        if (MuchPushApp.muchPush.userInfo.getSex().equals("M")) {
            user_sex.setText("男");
        } else if (MuchPushApp.muchPush.userInfo.getSex().equals("F")) {
            user_sex.setText("女");
        } else if (MuchPushApp.muchPush.userInfo.getSex().equals("N")) {
            user_sex.setText("保密");
        }
    }

    /**
     * 更新人气等相应参数
     */
    private void updateFriendsCount() {
        // A new request object is built per call; the id comes from userInfo, which is why both
        // Handler messages are sent only once it exists.
        friendsCountRequest = new FriendsCountRequest(this);
        friendsCountRequest.getFriendsCount(String.valueOf(MuchPushApp.muchPush.userInfo.getId()), false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("data")) {
                        // Each getLong throws when its key is absent, and the catch swallows it,
                        // so earlier counters stay updated and later ones do not: with "fansCount"
                        // missing, the first four fields change and fans and star keep old text.
                        JSONObject data_object = new JSONObject(jsonObject.getString("data"));
                        long opusCount = data_object.getLong("opusCount");
                        long myLikeCount = data_object.getLong("myLikeCount");
                        long commentCount = data_object.getLong("commentCount");
                        produc01_count.setText(StringUtils.getString().getPlayerCount(opusCount));
                        comment01_count.setText(StringUtils.getString().getPlayerCount(commentCount));
                        like01_count.setText(StringUtils.getString().getPlayerCount(myLikeCount));

                        foc_count.setText(StringUtils.getString().getPlayerCount(data_object.getLong("followCount")));
                        fans_count.setText(StringUtils.getString().getPlayerCount(data_object.getLong("fansCount")));
                        star_count.setText(StringUtils.getString().getPlayerCount(data_object.getLong("likeCount")));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * what == 1 (on resume) and what == 2 (once the user info is fetched) reload the counters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 || msg.what == 2) {
                updateFriendsCount();
            }
        }
    };

    private void playerListener() {
        imageContentShowWindow.setOnImageShowChangeListener(new ImageContentShowWindow.ImageShowChange() {
            @Override
            public void onSaveImage01(View v, String url) {
                ImagePlayerUtils.getPlayer().imageDownLoad(getApplication(), url, "*************", true);
            }

            @Override
            public void onSaveImage02(View v, Bitmap bitmap) {

            }

            @Override
            public void onImageChange(View v) {
                // Request code 21 must match the check in onActivityResult, which picks up the
                // result.
                PictureSelector
                        .create(MinePageContentActivity.this, 21)
                        .selectPicture(
                                true,
                                1000,
                                800,
                                1000,
                                800
                        );
            }
        });
        produc_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the shared tab index first, so the indicator and reload both use
                // the new page.
                production_menu = position;
                updateProductionTable();
                initProductionPageContent(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        refresh_page.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // opus_id is kept and isTop cleared so the layout gets the same id with the
                // non-top flag.
                isTop = false;
                updateProductionPageContent(false);
                // The spinner closes after 2500 ms regardless of when the request answers.
                refreshLayout.finishLoadMore(2500, true, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isTop = true;
                // Refresh clears opus_id to "" and marks the request as a top load.
                opus_id = "";
                updateProductionPageContent(false);
                refreshLayout.finishRefresh(2500, true, false);
            }
        });
        top_message_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and grows negative while collapsing: at -300
                // the title stays transparent and the compact user row hidden, at -600 the title
                // turns white and the row appears.
                if (verticalOffset > -578) {
                    top_title_layout.setBackgroundColor(Color.TRANSPARENT);
                    produc_menus.setBackgroundResource(R.drawable.msg_content_boot02);
                    top_user_layout.setVisibility(View.GONE);
                } else {
                    top_title_layout.setBackgroundColor(Color.WHITE);
                    produc_menus.setBackgroundColor(Color.WHITE);
                    top_user_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        // All three layouts write the same load-more switch, so whichever reported last decides
        // it, even for a tab not shown.
        productionType01ContentLayout.setOnOpusLoadingChangeListener(new OpusType01ContentLayout.OpusLoadingChange() {
            @Override
            public void onOpusLoadingEnded(boolean isEnded) {
                refresh_page.setEnableLoadMore(!isEnded);
            }
        });
        productionType02ContentLayout.setOnOpusLoadingChangeListener(new OpusType02ContentLayout.OpusLoadingChange() {
            @Override
            public void onOpusLoadingEnded(boolean isEnded) {
                refresh_page.setEnableLoadMore(!isEnded);
            }
        });
        productionType03ContentLayout.setOnOpusLoadingChangeListener(new OpusType03ContentLayout.OpusLoadingChange() {
            @Override
            public void onOpusLoadingEnded(boolean isEnded) {
                refresh_page.setEnableLoadMore(!isEnded);
            }
        });
        mineHomePageShareWindow.setOnMineShareChangeListener(new MineHomePageShareWindow.MineShareChange() {
            @Override
            public void onPermissionRequest(View v, View layout, String url, int type) {
                // Both storage permissions are asked for with request code 200 before the layout
                // is written to a file.
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                PermissionUtils.getPermission().requestPermission(MinePageContentActivity.this, true, permissions, 200, new PermissionUtils.PermissionChangeListener() {
                    @Override
                    public void onPermissionSuccess() {
                        // A null file skips every branch, so nothing is shared and no toast is
                        // shown.
                        File shareFile = ImagePlayerUtils.getPlayer().onLayoutToBitmap(getApplication(), layout, "share_content_layout", true);
                        if (shareFile != null) {
                            // Types 1 to 4 pick the share target and 5 only confirms that the file
                            // was saved; types 3 and 4 also pass the url and false where 1 and 2
                            // pass an empty link and true. Other values do nothing.
                            if (type == 1) {
                                ShareSDKUtils.shareWechatMoments(getApplication(), "邀请好友", "", "", shareFile.getAbsolutePath(), "", true, platformActionListener);
                            } else if (type == 2) {
                                ShareSDKUtils.shareWechat(getApplication(), "邀请好友", "", "", shareFile.getAbsolutePath(), "", true, platformActionListener);
                            } else if (type == 3) {
                                ShareSDKUtils.shareQQ(getApplication(), "邀请好友", "", "", shareFile.getAbsolutePath(), url, false, platformActionListener);
                            } else if (type == 4) {
                                ShareSDKUtils.shareQzone(getApplication(), "邀请好友", "", "", shareFile.getAbsolutePath(), url, false, platformActionListener);
                            } else if (type == 5) {
                                Toast.makeText(getApplication(), "图片保存成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onPermissionFailed(String message) {
                        Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onShareFriends(View v, String path) {
                // These callbacks receive a ready file path and share it without a permission
                // request.
                ShareSDKUtils.shareWechatMoments(getApplication(), "邀请好友", "", "", path, "", true, platformActionListener);
            }

            @Override
            public void onShareWeixin(View v, String path) {
                ShareSDKUtils.shareWechat(getApplication(), "邀请好友", "", "", path, "", true, platformActionListener);
            }

            @Override
            public void onShareQQ(View v, String path, String url) {
                ShareSDKUtils.shareQQ(getApplication(), "邀请好友", "", "", path, url, false, platformActionListener);
            }

            @Override
            public void onShareQzone(View v, String path, String url) {
                ShareSDKUtils.shareQzone(getApplication(), "邀请好友", "", "", path, url, false, platformActionListener);
            }

            @Override
            public void onCardSave(View v, String path) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 21 with data is handled, and only a cropped picture starts the upload;
        // an uncropped pick is ignored.
        if (requestCode == 21 && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            if (pictureBean.isCut()) {
                wall_path = pictureBean.getPath();
                uploadWallTask();
            }
        }
    }

    /**
     * 背景墙提交
     */
    private void uploadWallTask() {
        // Two steps: this upload returns "data" holding a pictureKey, which getWallMessageSubmit
        // then sends in a second request.
        MuchPushApp.muchPush.getPicUploadTask(this, wall_path, 2, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("data")) {
                        getWallMessageSubmit(jsonObject.getString("data"));
                    }
                } catch (Exception e) {
                    Log.e("++++++", e.toString());
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 背景墙参数提交
     */
    private void getWallMessageSubmit(String data) {
        try {
            // A missing "pictureKey" throws and is logged, so no update request is sent.
            JSONObject object = new JSONObject(data);
            String pictureKey = object.getString("pictureKey");
            wallUpdateRequest = new WallUpdateRequest(this);
            wallUpdateRequest.wallUpdateSubmit(pictureKey, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // Success only shows a toast; the wallpaper image on the page is not reloaded
                    // here.
                    Toast.makeText(getApplication(), "用户主页背景已提交,正在审核中", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("++++", e.toString());
        }
    }

    @OnClick({R.id.user_message_layout, R.id.produc_menu01, R.id.produc_menu02,
            R.id.produc_menu03, R.id.back, R.id.setting_go, R.id.home_share,
            R.id.friends_menu01, R.id.friends_menu02, R.id.mine_message_change, R.id.mine_top_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_go:
                // Actions guarded by ClickUtils.onDoubleClick run only when it returns true.
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getSettingPageAction(getApplication());
                }
                break;
            case R.id.user_message_layout:
                // Tapping the header opens the wallpaper preview, whose change action starts the
                // picture selector.
                imageContentShowWindow.show();
                break;
            case R.id.produc_menu01:
                // The index is set before updateProductionTable so the indicator and page use the
                // new tab.
                production_menu = 0;
                updateProductionTable();
                initProductionPageContent(true);
                break;
            case R.id.produc_menu02:
                production_menu = 1;
                updateProductionTable();
                initProductionPageContent(true);
                break;
            case R.id.produc_menu03:
                production_menu = 2;
                updateProductionTable();
                initProductionPageContent(true);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.friends_menu01:
                if (ClickUtils.onDoubleClick()) {
                    // Both friend lists use the user info id, with 0 and 1 choosing the list;
                    // userInfo must already be loaded.
                    UserStatusUtils.getUserStatus().getFriendsAction(getApplication(), String.valueOf(MuchPushApp.muchPush.userInfo.getId()), 0);
                }
                break;
            case R.id.friends_menu02:
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getFriendsAction(getApplication(), String.valueOf(MuchPushApp.muchPush.userInfo.getId()), 1);
                }
                break;
            case R.id.home_share:
                mineHomePageShareWindow.openHomePageShare();
                break;
            case R.id.mine_message_change:
                // mine_message_change and mine_top_msg open the same profile editor action.
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getMessageChangeAction(getApplication());
                }
                break;
            case R.id.mine_top_msg:
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getMessageChangeAction(getApplication());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean bean) {
        Log.e("+++++++", "back+++" + bean.getKey() + "///" + bean.getValue());
        // "produc_update_status" always goes to the type 01 layout whatever tab is shown; the
        // other three keys set opus_id and reload whichever tab is current, so the key does not
        // choose the tab.
        switch (bean.getKey()) {
            case "produc_update_status":
                productionType01ContentLayout.updateProducItemUpdateStatus((OpusBean) bean.getObject());
                break;
            case "opus":
                opus_id = bean.getValue();
                isTop = true;
                updateProductionPageContent(false);
                break;
            case "comment":
                opus_id = bean.getValue();
                isTop = true;
                updateProductionPageContent(false);
                break;
            case "like":
                opus_id = bean.getValue();
                isTop = true;
                updateProductionPageContent(false);
                break;
        }


    }

    /**
     * One listener shared by every share call on this page; it only shows a toast per outcome.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Toast.makeText(getApplication(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Log.e("+++++", "<<<<<" + throwable.getMessage());
            Toast.makeText(getApplication(), "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Toast.makeText(getApplication(), "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageContentShowWindow != null) {
            // The preview window is dismissed before the activity goes away, and unregistering
            // stops EventBus from delivering to a destroyed page.
            imageContentShowWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }
}
