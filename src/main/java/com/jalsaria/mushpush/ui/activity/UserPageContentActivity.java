/*
 * Shows another user's profile page: a header with avatar, wallpaper and details, follow and fan
 * counts, a follow button, a message board, and three swipeable opus lists. initView binds the
 * views, registers for EventBus, builds the three list pages in a ViewPager, starts the profile
 * request and posts handler message 1 to load the current list; onResume posts messages 2 and 3 to
 * refresh follow status and counts. production_menu is the selected tab, kept in step by tab
 * clicks and pager swipes, and opus_id with isTop form a paging cursor that pull-to-refresh,
 * load-more and EventBus events hand to the selected page. friends_type holds the last follow
 * state seen and is sent back with each follow-button tap.
 */
package com.jalsaria.mushpush.ui.activity;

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

import com.google.android.material.appbar.AppBarLayout;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.PageContentAdapter;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.request.FriendsCountRequest;
import com.jalsaria.mushpush.request.FriendsPlayerRequest;
import com.jalsaria.mushpush.request.FriendsStrausRequest;
import com.jalsaria.mushpush.request.MineMessageSendRequest;
import com.jalsaria.mushpush.ui.view.AutoZoomWeightView;
import com.jalsaria.mushpush.ui.view.OpusType01ContentLayout;
import com.jalsaria.mushpush.ui.view.OpusType02ContentLayout;
import com.jalsaria.mushpush.ui.view.OpusType03ContentLayout;
import com.jalsaria.mushpush.ui.window.ImageContentShowWindow;
import com.jalsaria.mushpush.ui.window.MessageBoardContentWindow;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Views below are filled by ButterKnife.bind in initView and stay null until then, so any code
 * touching them must run after binding.
 */
public class UserPageContentActivity extends BaseActivity {

    @BindView(R.id.user_message_layout)
    LinearLayout user_message_layout;
    @BindView(R.id.user_top_boot)
    AutoZoomWeightView user_top_boot;
    @BindView(R.id.user_avatar)
    ImageView user_avatar;
    @BindView(R.id.friends_status)
    TextView friends_status;
    @BindView(R.id.top_avatar)
    ImageView top_avatar;
    @BindView(R.id.top_nick)
    TextView top_nick;
    @BindView(R.id.top_user_layout)
    LinearLayout top_user_layout;
    @BindView(R.id.user_id)
    TextView user_id;
    @BindView(R.id.user_nick)
    TextView user_nick;
    @BindView(R.id.user_city)
    TextView user_city;
    @BindView(R.id.user_years)
    TextView user_years;
    @BindView(R.id.user_sex)
    TextView user_sex;
    @BindView(R.id.user_sign)
    TextView user_sign;
    @BindView(R.id.produc01_count)
    TextView produc01_count;
    @BindView(R.id.comment01_count)
    TextView comment01_count;
    @BindView(R.id.like01_count)
    TextView like01_count;
    @BindView(R.id.foc_count)
    TextView foc_count;
    @BindView(R.id.fans_count)
    TextView fans_count;
    @BindView(R.id.star_count)
    TextView star_count;
    @BindView(R.id.produc_table_layout)
    LinearLayout produc_table_layout;
    @BindView(R.id.produc_content)
    ViewPager produc_content;
    @BindView(R.id.refresh_page)
    SmartRefreshLayout refresh_page;
    @BindView(R.id.produc_point01)
    TextView produc_point01;
    @BindView(R.id.produc_point02)
    TextView produc_point02;
    @BindView(R.id.produc_point03)
    TextView produc_point03;
    @BindView(R.id.top_message_layout)
    AppBarLayout top_message_layout;
    @BindView(R.id.top_title_layout)
    RelativeLayout top_title_layout;
    @BindView(R.id.message_top_send)
    RelativeLayout message_top_send;
    @BindView(R.id.produc_menus)
    LinearLayout produc_menus;
    @BindView(R.id.star_content)
    LinearLayout star_content;

    /**
     * 作品类型：0：发布；1：评论；2：喜欢
     */
    private int production_menu;


    /**
     * Holds the three opus pages in pager order, so a list index equals a production_menu value;
     * updateProductionPageContent and initProductionPageContent cast by that index and would throw
     * ClassCastException if the order changed.
     */
    private List<View> productionPageList;
    /**
     * Both windows are created in initPageData, which is why initView calls playerListener only
     * afterwards: it registers a listener on messageBoardContentWindow.
     */
    private MessageBoardContentWindow messageBoardContentWindow;
    private ImageContentShowWindow imageContentShowWindow;
    //被查看用户的id
    private String user_ids;
    /**
     * Filled from the counts reply; fans_counts is also shifted locally by the follow button,
     * while the other four are only stored and displayed.
     */
    private long fans_counts, foc_counts, like_count, comment_count, opus_count;
    /**
     * Follow state from the last status or toggle reply: 0 for NOTCARE, 1 for CARED, 2 for
     * CONTACTED, 3 for NOTCONTACTED. It stays 0 until a reply arrives and is sent unchanged with
     * the follow toggle request.
     */
    private int friends_type;
    /**
     * Paging cursor handed to the opus pages: null before any event, an empty string after
     * pull-to-refresh, or the value carried by an EventBus event.
     */
    private String opus_id;
    /**
     * True asks the selected page to reload from the top; only load-more sets it to false.
     */
    private boolean isTop;

    /**
     * These point at the same instances stored in productionPageList; the reassignments in the
     * update and init methods fetch them from the list again and so yield the same objects.
     */
    private OpusType01ContentLayout productionType01ContentLayout;
    private OpusType02ContentLayout productionType02ContentLayout;
    private OpusType03ContentLayout productionType03ContentLayout;
    /**
     * Each request object is created anew per call; the field keeps only the latest one.
     */
    private FriendsCountRequest friendsCountRequest;
    private FriendsStrausRequest friendsStrausRequest;
    private FriendsPlayerRequest friendsPlayerRequest;
    private PageContentAdapter pageContentAdapter;
    private MineMessageSendRequest mineMessageSendRequest;

    /**
     * The order is needed: views are bound before anything uses them, the adapter is set before
     * updateProductionTable calls setCurrentItem, and playerListener runs after initPageData has
     * created the windows it registers on.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_page_content);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initProducTableAdapter();
        initPageData();
        playerListener();
    }

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that builds the
     * activity, the main thread. Posted codes defer work until the current main-thread step ends:
     * 1 loads the selected opus tab, 2 the follow status, 3 the counts; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initProductionPageContent(true);
                    break;
                case 2:
                    updateFriendsStatus();
                    break;
                case 3:
                    updateFriendsCount();
                    break;
            }
        }
    };

    /**
     * Any exception here is only logged, leaving the page partly set up, for example with no
     * windows if a constructor throws.
     */
    private void initPageData() {
        try {
            // A missing extra leaves user_ids null, and that null is passed to every request
            // below.
            user_ids = getIntent().getStringExtra("user_id");
            isTop = true;
            // The windows must exist before the profile reply arrives, because its callback fills
            // both of them.
            messageBoardContentWindow = new MessageBoardContentWindow(UserPageContentActivity.this);
            imageContentShowWindow = new ImageContentShowWindow(UserPageContentActivity.this);
            updateUserTopMessageContent();
            // production_menu is still 0 here, so the first tab is marked and shown.
            updateProductionTable();
            updateUserOtherMessage();
        } catch (Exception e) {
            Log.e("+++++", e.toString());
        }
    }

    //加载当前的作品页面
    private void updateUserOtherMessage() {
        // Posting instead of calling directly runs the first load after initView returns, by which
        // time playerListener has attached the loading-end listeners that enable or disable
        // load-more.
        handler.sendEmptyMessage(1);
    }

    /**
     * 获取用户的各项统计数量
     **/
    private void updateFriendsCount() {
        friendsCountRequest = new FriendsCountRequest(UserPageContentActivity.this);
        friendsCountRequest.getFriendsCount(user_ids, false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("+++++", "count_size" + result);
                    if (!jsonObject.isNull("data")) {
                        JSONObject obj = new JSONObject(jsonObject.getString("data"));
                        fans_counts = obj.getLong("fansCount");
                        foc_counts = obj.getLong("followCount");
                        opus_count = obj.getLong("opusCount");
                        like_count = obj.getLong("myLikeCount");
                        comment_count = obj.getLong("commentCount");
                        produc01_count.setText(StringUtils.getString().getPlayerCount(opus_count));
                        comment01_count.setText(StringUtils.getString().getPlayerCount(comment_count));
                        like01_count.setText(StringUtils.getString().getPlayerCount(like_count));
                        foc_count.setText(StringUtils.getString().getPlayerCount(foc_counts));
                        fans_count.setText(StringUtils.getString().getPlayerCount(fans_counts));
                        star_count.setText(StringUtils.getString().getPlayerCount(obj.getLong("likeCount")));
                    }
                } catch (Exception exception) {
                    Log.e("+++++", exception.toString());
                }
            }

            @Override
            public void onError(String error) {
                // On error the count texts keep their previous values.
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, for example after opening a follow list from
        // friends_menu, so status and counts are fetched again; the two requests are sent in this
        // order, but their replies may arrive in any order.
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(3);
    }

    /**
     * 更新好友状态
     */
    private void updateFriendsStatus() {
        friendsStrausRequest = new FriendsStrausRequest(UserPageContentActivity.this);
        friendsStrausRequest.getFriendsStatus(user_ids, false, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("data")) {
                        // get returns an Object, so equals matches only when "data" holds a JSON
                        // string equal to the literal.
                        if (jsonObject.get("data").equals("CARED")) {
                            friends_type = 1;
                            friends_status.setText("取消关注");
                            friends_status.setBackgroundResource(R.drawable.friends_status_no);
                        } else if (jsonObject.get("data").equals("NOTCARE")) {
                            friends_type = 0;
                            friends_status.setText("关注");
                            friends_status.setBackgroundResource(R.drawable.friends_status_at);
                        } else if (jsonObject.get("data").equals("CONTACTED")) {
                            friends_type = 2;
                            friends_status.setText("取消回关");
                            friends_status.setBackgroundResource(R.drawable.friends_status_no);
                        } else if (jsonObject.get("data").equals("NOTCONTACTED")) {
                            friends_type = 3;
                            friends_status.setText("相互关注");
                            friends_status.setBackgroundResource(R.drawable.friends_status_at);
                        }
                    }
                } catch (Exception exception) {
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化作品页面适配器
     **/
    private void initProducTableAdapter() {
        // The order of the adds fixes the tab indices: uploaded opus at 0, commented at 1, liked
        // at 2, matching production_menu.
        productionPageList = new ArrayList<View>();
        productionType01ContentLayout = new OpusType01ContentLayout(UserPageContentActivity.this);
        productionPageList.add(productionType01ContentLayout);
        productionType02ContentLayout = new OpusType02ContentLayout(UserPageContentActivity.this);
        productionPageList.add(productionType02ContentLayout);
        productionType03ContentLayout = new OpusType03ContentLayout(UserPageContentActivity.this);
        productionPageList.add(productionType03ContentLayout);
        pageContentAdapter = new PageContentAdapter(getApplication(), productionPageList);
        produc_content.setAdapter(pageContentAdapter);
    }

    /**
     * 更新用户的个人信息
     **/
    private void updateUserTopMessageContent() {
        // Fetches the viewed user's profile, maps "data" to UserInfoBean, and fills the header,
        // the compact title bar and both windows. A null nested object, for example a missing
        // wallpaper, throws inside the try, so that view and every step after it, the two windows
        // included, stay unfilled; the error is only logged.
        MuchPushApp.muchPush.getUserMessage(UserPageContentActivity.this, user_ids, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("data")) {
                        UserInfoBean userInfoBean = GsonUtils.gsonToBean(jsonObject.getString("data"),
                                UserInfoBean.class);
                        // The wallpaper goes into the header background, and the avatar is loaded
                        // twice, into the large header and the compact title bar shown once the
                        // header collapses.
                        ImagePlayerUtils.getPlayer().loadImage(getApplication(), user_top_boot,
                                userInfoBean.getWallpaper().getPictureUrl());
                        ImagePlayerUtils.getPlayer().circleImgLoad(getApplication(), user_avatar,
                                userInfoBean.getAvatar().getPictureUrl());
                        ImagePlayerUtils.getPlayer().circleImgLoad(getApplication(), top_avatar,
                                userInfoBean.getAvatar().getPictureUrl());
                        user_nick.setText(userInfoBean.getName());
                        top_nick.setText(userInfoBean.getName());
                        user_id.setText(String.valueOf(userInfoBean.getYuNumber()));
                        user_city.setText(userInfoBean.getCity());
                        // The age number gets a unit suffix, so 25 is shown as "25岁".
                        user_years.setText(userInfoBean.getAge() + "岁");
                        user_sign.setText(userInfoBean.getIntroduce());
                        user_city.setText(userInfoBean.getCity());
                        star_content.setEnabled(false);
                        // Only the codes M, F and N set a label; any other code leaves the view as
                        // it was, and a null sex throws and skips the window setup below.
                        if (userInfoBean.getSex().equals("M")) {
                            user_sex.setText("男");
                        } else if (userInfoBean.getSex().equals("F")) {
                            user_sex.setText("女");
                        } else if (userInfoBean.getSex().equals("N")) {
                            user_sex.setText("保密");
                        }
                        star_content.setEnabled(false);
                        // The message board window shows the viewed user's avatar, name and
                        // introduction above its input.
                        messageBoardContentWindow.setMessageBoardContent(
                                userInfoBean.getAvatar().getPictureUrl(),
                                userInfoBean.getName(),
                                userInfoBean.getIntroduce()
                        );
                        // Gives the avatar viewer the image that a tap on user_avatar opens.
                        imageContentShowWindow.initImageShow(
                                userInfoBean.getAvatar().getPictureUrl(),
                                false);
                    }
                } catch (Exception exception) {
                    Log.e("+++++", exception.toString());
                }

            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attaches every listener the page relies on; it must run after the windows and the three opus
     * pages exist.
     */
    private void playerListener() {
        produc_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The swipe path mirrors a tab click: store the index, move the marker, and load
                // the new tab with a progress dialog.
                production_menu = position;
                updateProductionTable();
                initProductionPageContent(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        messageBoardContentWindow.setMessageSendChangeListener(new MessageBoardContentWindow.MessageSendChange() {
            @Override
            public void onMessageSending(View view, String value) {
                // Posts the typed text to the viewed user; on success the window closes, and on
                // error it stays open so the text can be sent again.
                mineMessageSendRequest = new MineMessageSendRequest(UserPageContentActivity.this);
                mineMessageSendRequest.getMineMessageSend(user_ids, value, true,
                        new BaseRequest.RequestCallback() {
                            @Override
                            public void onSuccess(String result) {
                                Toast.makeText(getApplication(),"留言成功",Toast.LENGTH_SHORT).show();
                                messageBoardContentWindow.cancel();
                            }

                            @Override
                            public void onError(String error) {
                                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        refresh_page.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the current opus_id, so the page continues from its cursor instead of
                // starting over.
                isTop = false;
                updateProductionPageContent(false);
                // Closes the footer after 2500 ms as successful with more data pending, whether or
                // not the page has finished loading; whether more data exists is decided
                // separately by the loading-end listeners below.
                refreshLayout.finishLoadMore(2500, true, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isTop = true;
                // Clearing the cursor and setting isTop asks the selected page for its first batch
                // again, without a dialog because the pull indicator is already showing.
                opus_id = "";
                updateProductionPageContent(false);
                refreshLayout.finishRefresh(2500, true, false);
            }
        });
        top_message_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is the app bar's vertical offset in pixels. It is 0 when fully
                // expanded and grows more negative as the bar collapses, so the compact title bar
                // appears only after more than 578 px of collapse.
                if (verticalOffset > -578) {
                    top_title_layout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    produc_menus.setBackgroundResource(R.drawable.msg_content_boot02);
                    top_user_layout.setVisibility(View.GONE);
                    message_top_send.setVisibility(View.GONE);
                } else {
                    top_title_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    produc_menus.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    top_user_layout.setVisibility(View.VISIBLE);
                    message_top_send.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each page reports when it has nothing more to load, and load-more is enabled only while
        // that is false. All three share refresh_page, so the page that reported last decides, and
        // a tab switch does not reset it here.
        productionType01ContentLayout.setOnOpusLoadingChangeListener(
                new OpusType01ContentLayout.OpusLoadingChange() {
                    @Override
                    public void onOpusLoadingEnded(boolean isEndLoading) {
                        refresh_page.setEnableLoadMore(!isEndLoading);
                    }
                });
        productionType02ContentLayout.setOnOpusLoadingChangeListener(
                new OpusType02ContentLayout.OpusLoadingChange() {
                    @Override
                    public void onOpusLoadingEnded(boolean isEndLoading) {
                        refresh_page.setEnableLoadMore(!isEndLoading);
                    }
                });
        productionType03ContentLayout.setOnOpusLoadingChangeListener(
                new OpusType03ContentLayout.OpusLoadingChange() {
                    @Override
                    public void onOpusLoadingEnded(boolean isEndLoading) {
                        refresh_page.setEnableLoadMore(!isEndLoading);
                    }
                });
    }

    /**
     * 更新作品页面
     **/
    private void updateProductionPageContent(boolean loadDialog) {
        if (production_menu == 0) {
            productionType01ContentLayout =
                    (OpusType01ContentLayout) productionPageList.get(production_menu);
            productionType01ContentLayout.updateUserProductionPage(opus_id, isTop, loadDialog);
        } else if (production_menu == 1) {
            productionType02ContentLayout =
                    (OpusType02ContentLayout) productionPageList.get(production_menu);
            productionType02ContentLayout.updateCommentProductionPage(opus_id, isTop, loadDialog);
        } else if (production_menu == 2) {
            productionType03ContentLayout =
                    (OpusType03ContentLayout) productionPageList.get(production_menu);
            productionType03ContentLayout.updateLikeProductionPage(opus_id, isTop, loadDialog);
        }
    }

    /**
     * 初始化作品页面
     **/
    private void initProductionPageContent(boolean loadDialog) {
        // First load of the selected tab for the viewed user, passing user_ids along with the
        // current opus_id. Tab clicks, swipes and handler message 1 call it with true to show a
        // loading dialog.
        if (production_menu == 0) {
            productionType01ContentLayout =
                    (OpusType01ContentLayout) productionPageList.get(production_menu);
            productionType01ContentLayout.initUserProductionPage(opus_id, user_ids, loadDialog);
        } else if (production_menu == 1) {
            productionType02ContentLayout =
                    (OpusType02ContentLayout) productionPageList.get(production_menu);
            productionType02ContentLayout.initCommentProductionPage(opus_id, user_ids, loadDialog);
        } else if (production_menu == 2) {
            productionType03ContentLayout =
                    (OpusType03ContentLayout) productionPageList.get(production_menu);
            productionType03ContentLayout.initLikeProductionPage(opus_id, user_ids, loadDialog);
        }
    }

    /**
     * 更新作品菜单的选中状态
     */
    private void updateProductionTable() {
        // Shows the marker under the selected tab and hides the other two; INVISIBLE keeps their
        // space so the tab row does not shift. setCurrentItem then keeps the pager on the same
        // index, which the pager ignores when it already shows that page.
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
     * One handler for all clickable ids; ids not listed in the switch do nothing.
     */
    @OnClick({R.id.back, R.id.message_send, R.id.user_avatar,
            R.id.produc_menu01, R.id.produc_menu02, R.id.produc_menu03, R.id.friends_status,
            R.id.friends_menu01, R.id.friends_menu02, R.id.message_top_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.message_send:
                messageBoardContentWindow.show();
                break;
            case R.id.message_top_send:
                messageBoardContentWindow.show();
                break;
            case R.id.user_avatar:
                imageContentShowWindow.show();
                break;
            case R.id.produc_menu01:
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
            case R.id.friends_status:
                // Sends the current friends_type and lets the reply decide the new state.
                // friends_type and the button follow the reply, so the next tap sends the new
                // state. The shown fan count is adjusted locally, so 10 becomes 11 after a CARED
                // reply, and the next onResume replaces it with the server's count.
                friendsPlayerRequest = new FriendsPlayerRequest(UserPageContentActivity.this);
                friendsPlayerRequest.getFriendsPlayerSubmit(user_ids, friends_type,
                        true, new BaseRequest.RequestCallback() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (!jsonObject.isNull("data")) {
                                        if (jsonObject.getString("data").equals("CARED")) {
                                            friends_type = 1;
                                            friends_status.setText("取消关注");
                                            friends_status.setBackgroundResource(R.drawable.friends_status_no);
                                            // Each reply changes the viewed user's fans count by
                                            // one.
                                            fans_counts = fans_counts + 1;
                                            fans_count.setText(StringUtils.getString().getPlayerCount(fans_counts));
                                        } else if (jsonObject.getString("data").equals("NOTCARE")) {
                                            friends_type = 0;
                                            friends_status.setText("关注");
                                            friends_status.setBackgroundResource(R.drawable.friends_status_at);
                                            fans_counts = fans_counts - 1;
                                            fans_count.setText(StringUtils.getString().getPlayerCount(fans_counts));
                                        } else if (jsonObject.getString("data").equals("CONTACTED")) {
                                            friends_type = 2;
                                            friends_status.setText("取消回关");
                                            friends_status.setBackgroundResource(R.drawable.friends_status_no);
                                            fans_counts = fans_counts + 1;
                                            fans_count.setText(StringUtils.getString().getPlayerCount(fans_counts));
                                        } else if (jsonObject.getString("data").equals("NOTCONTACTED")) {
                                            friends_type = 3;
                                            friends_status.setText("回关");
                                            friends_status.setBackgroundResource(R.drawable.friends_status_at);
                                            fans_counts = fans_counts - 1;
                                            fans_count.setText(StringUtils.getString().getPlayerCount(fans_counts));
                                        }
                                    }
                                } catch (Exception exception) {
                                    // Parse errors leave the button and counts unchanged and are
                                    // only logged.
                                    Log.e("++++++", exception.toString());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.friends_menu01:
                // Opens the follow action only when ClickUtils.onDoubleClick() returns true,
                // passing 0 for this menu and 1 for friends_menu02.
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getFriendsAction(getApplication(), user_ids, 0);
                }
                break;
            case R.id.friends_menu02:
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getFriendsAction(getApplication(), user_ids, 1);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. All three keys do the
     * same thing: take the event value as the cursor and reload the currently selected tab from
     * the top without a dialog, whichever key arrived. Unknown keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean bean) {
        Log.e("+++++++", "back+++" + bean.getKey() + "///" + bean.getValue());
        switch (bean.getKey()) {
            case "opus":
                opus_id = bean.getValue();
                isTop = true;
                updateProductionPageContent(false);
                break;
            case "like":
                opus_id = bean.getValue();
                isTop = true;
                updateProductionPageContent(false);
                break;
            case "comment":
                opus_id = bean.getValue();
                isTop = true;
                updateProductionPageContent(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the window stops it from staying attached to the finished activity, which
        // Android reports as a leaked window.
        if (messageBoardContentWindow != null) {
            messageBoardContentWindow.dismiss();
        }
        // Without unregistering, EventBus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
