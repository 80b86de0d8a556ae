/*
 * Shows a weekly ranking page with three tabs: opus entries, top comments and voice recordings.
 * Each tab has its own RecyclerView, adapter and list field. Construction inflates the layout,
 * wires the three lists and registers item listeners. After that, initRankTypePageContent picks a
 * tab and either shows the list already held or calls updateRankTypePageContent, which fetches the
 * rank, stores the raw JSON in DataConfig and replaces the lists. Item taps hand the rank_type and
 * rank_menu fields to UserStatusUtils, and star taps go through three submit methods whose server
 * answers update a single row in the matching adapter.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.RankCommentTypeContentAdapter;
import com.jalsaria.mushpush.adapter.RankOpusTypeContentAdapter;
import com.jalsaria.mushpush.adapter.RankVoiceTypeContentAdapter;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.OpusVoicedBean;
import com.jalsaria.mushpush.bean.TopCommentBean;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.request.OpusCommentStarRequest;
import com.jalsaria.mushpush.request.OpusStarRequest;
import com.jalsaria.mushpush.request.OpusVoiceStarRequest;
import com.jalsaria.mushpush.request.RankWeekContentRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewLineDecoration;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankType02ContentLayout extends RelativeLayout {
    /**
     * Kept for building adapters, requests and toasts after construction.
     */
    private Context context;
    private RecyclerView rank_content01;
    private RecyclerView rank_content02;
    private RecyclerView rank_content03;
    private RankOpusTypeContentAdapter rankOpusTypeContentAdapter;
    private RankCommentTypeContentAdapter rankCommentTypeContentAdapter;
    private RankVoiceTypeContentAdapter rankVoiceTypeContentAdapter;
    /**
     * Both are set by initRankTypePageContent. rank_menu is the tab on screen (0, 1 or 2) and is
     * read later by the click listeners and by the stale-answer check in the load callback.
     */
    private int rank_type, rank_menu;
    private NothingContentView no_data;
    /**
     * A new request object is stored here on every load, so this field only refers to the most
     * recent one.
     */
    private RankWeekContentRequest rankWeekContentRequest;
    /**
     * These three lists act as the per-tab cache. A non-empty list lets initRankTypePageContent
     * skip the network, and a successful load for any tab resets all three.
     */
    private List<OpusBean> productionRankList;
    private List<TopCommentBean> topCommentRankList;
    private List<OpusVoicedBean> producRecordRankList;
    /**
     * The star request fields are likewise replaced on every tap.
     */
    private OpusStarRequest productionStarRequest;
    private OpusCommentStarRequest opusCommentStarRequest;
    private OpusVoiceStarRequest opusVoiceStarRequest;

    /**
     * Both constructors run the same setup, so a view built in code and one inflated from XML end
     * up wired identically.
     */
    public RankType02ContentLayout(Context context) {
        super(context);
        initRankContentLayout(context);
    }

    public RankType02ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRankContentLayout(context);
    }


    private void initRankContentLayout(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to the layout, which must happen
        // before the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_view_rank_page_content, this);
        rank_content01 = findViewById(R.id.rank_content01);
        rank_content02 = findViewById(R.id.rank_content02);
        rank_content03 = findViewById(R.id.rank_content03);
        no_data = findViewById(R.id.no_data);
        productionRankList = new ArrayList<>();
        topCommentRankList = new ArrayList<>();
        producRecordRankList = new ArrayList<>();
        // The adapters must exist before playerListener registers listeners on them, so this call
        // order cannot be swapped.
        initRankContentAdapter();
        playerListener();
    }

    /**
     * Gives each of the three lists a vertical LinearLayoutManager, its own adapter with a row
     * layout, and a divider drawn from recy_line02.
     */
    private void initRankContentAdapter() {

        LinearLayoutManager producManager = new LinearLayoutManager(context);
        rank_content01.setLayoutManager(producManager);
        rankOpusTypeContentAdapter = new RankOpusTypeContentAdapter(context, R.layout.layout_item_rank_produc_content);
        rank_content01.setAdapter(rankOpusTypeContentAdapter);
        // The divider is added only when the list has no decoration yet, so running this setup
        // again does not stack a second line under each row.
        if (rank_content01.getItemDecorationCount() == 0) {
            rank_content01.addItemDecoration(new RecycleViewLineDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }

        LinearLayoutManager commentManager = new LinearLayoutManager(context);
        rank_content02.setLayoutManager(commentManager);
        rankCommentTypeContentAdapter = new RankCommentTypeContentAdapter(context, R.layout.layout_item_rank_comment_content);
        rank_content02.setAdapter(rankCommentTypeContentAdapter);
        if (rank_content02.getItemDecorationCount() == 0) {
            rank_content02.addItemDecoration(new RecycleViewLineDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }

        LinearLayoutManager voiceManager = new LinearLayoutManager(context);
        rank_content03.setLayoutManager(voiceManager);
        rankVoiceTypeContentAdapter = new RankVoiceTypeContentAdapter(context, R.layout.layout_item_rank_voice_content);
        rank_content03.setAdapter(rankVoiceTypeContentAdapter);
        if (rank_content03.getItemDecorationCount() == 0) {
            rank_content03.addItemDecoration(new RecycleViewLineDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }

    }


    /**
     * Shows one of three rank tabs: 0 opus, 1 top comments, 2 voice recordings. A non-empty cached
     * list is shown directly; an empty one triggers a network load with isShowLoad set. Any other
     * menu value does nothing. rank_type is always 1 for this layout and is passed on when an item
     * is opened.
     */
    public void initRankTypePageContent(int rank_menu) {
        this.rank_type = 1;
        // Stored before any branch runs so that a load started below can later compare its own
        // menu against this value.
        this.rank_menu = rank_menu;

        // For example, menu 0 with five cached opus entries shows rank_content01, hides the other
        // two lists and refreshes the adapter with no request.
        if (rank_menu == 0) {
            if (productionRankList.size() > 0) {
                no_data.nothingClose();
                rank_content01.setVisibility(VISIBLE);
                rank_content02.setVisibility(GONE);
                rank_content03.setVisibility(GONE);
                rankOpusTypeContentAdapter.updateRankTypeContent(productionRankList);
            } else {
                updateRankTypePageContent(rank_menu, true);
            }
        } else if (rank_menu == 1) {
            if (topCommentRankList.size() > 0) {
                no_data.nothingClose();
                rank_content01.setVisibility(GONE);
                rank_content02.setVisibility(VISIBLE);
                rank_content03.setVisibility(GONE);
                rankCommentTypeContentAdapter.updateRankTypeContent(topCommentRankList);
            } else {
                updateRankTypePageContent(rank_menu, true);
            }
        } else if (rank_menu == 2) {
            if (producRecordRankList.size() > 0) {
                no_data.nothingClose();
                rank_content01.setVisibility(GONE);
                rank_content02.setVisibility(GONE);
                rank_content03.setVisibility(VISIBLE);
                rankVoiceTypeContentAdapter.updateRankTypeContent(producRecordRankList);
            } else {
                updateRankTypePageContent(rank_menu, true);
            }
        }

    }


    /**
     * Loads the weekly rank for the given menu and swaps the matching list into its adapter. The
     * callback reads rank_menu from the parameter, not the field, so a later tab switch does not
     * redirect an answer already in flight; the answer is dropped once another menu is shown.
     */
    public void updateRankTypePageContent(int rank_menu, boolean isShowLoad) {

        // Each call builds its own request, and each callback captures its own rank_menu
        // parameter, so several loads can be pending at once.
        rankWeekContentRequest = new RankWeekContentRequest(context);
        rankWeekContentRequest.getRankWeekContent(rank_menu, isShowLoad, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                //刷新内容
                Log.e("+++++", "<<<<" + response);
                // For example, a load for menu 2 is pending when the user switches to menu 0. When
                // the answer for 2 arrives, the field holds 0, so the method returns and leaves
                // the lists and views untouched.
                if (rank_menu != RankType02ContentLayout.this.rank_menu) {
                    return;
                }

                try {
                    // All three caches are emptied, not just the one for this menu. After a load
                    // for menu 1, tabs 0 and 2 are empty, so showing either of them fetches again.
                    // If parsing fails further down, the lists stay empty.
                    productionRankList = new ArrayList<>();
                    topCommentRankList = new ArrayList<>();
                    producRecordRankList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // The stored copy for this menu is cleared before parsing. A response without
                    // nested data therefore leaves nothing saved.
                    DataConfig.getDataConfig().clearRankContent(rank_menu);
                    // When the top-level data is null, no visibility or adapter changes happen,
                    // and the previous rows stay on screen.
                    if (!jsonObject.isNull("data")) {
                        // The outer data value is read as a string and parsed again. Its inner
                        // data holds the array string that is both saved and turned into beans.
                        JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                        if (rank_menu == 0) {
                            if (!jsonObjectData.isNull("data")) {
                                // The raw array string is saved first, so DataConfig keeps exactly
                                // what the server sent even if the bean conversion throws.
                                DataConfig.getDataConfig().saveRankContent(rank_menu, jsonObjectData.getString("data"));
                                productionRankList = GsonUtils.gsonToList(jsonObjectData.getString("data"), OpusBean.class);

                                if (productionRankList.size() > 0) {
                                    no_data.nothingClose();
                                } else {
                                    no_data.nothingShow();
                                }

                            } else {
                                no_data.nothingShow();
                            }
                            // The tab is made visible even when its list is empty, so the empty
                            // list passed to the adapter replaces any stale rows.
                            rank_content01.setVisibility(VISIBLE);
                            rank_content02.setVisibility(GONE);
                            rank_content03.setVisibility(GONE);
                            rankOpusTypeContentAdapter.updateRankTypeContent(productionRankList);
                        } else if (rank_menu == 1) {
                            // Comment tab: same steps as the opus branch, with TopCommentBean rows
                            // shown in rank_content02.
                            if (!jsonObjectData.isNull("data")) {
                                DataConfig.getDataConfig().saveRankContent(rank_menu, jsonObjectData.getString("data"));
                                topCommentRankList = GsonUtils.gsonToList(jsonObjectData.getString("data"), TopCommentBean.class);
                                if (topCommentRankList.size() > 0) {
                                    no_data.nothingClose();
                                } else {
                                    no_data.nothingShow();
                                }
                            } else {
                                no_data.nothingShow();
                            }
                            rank_content01.setVisibility(GONE);
                            rank_content02.setVisibility(VISIBLE);
                            rank_content03.setVisibility(GONE);
                            rankCommentTypeContentAdapter.updateRankTypeContent(topCommentRankList);
                        } else if (rank_menu == 2) {
                            // Voice tab: same steps again, with OpusVoicedBean rows shown in
                            // rank_content03.
                            if (!jsonObjectData.isNull("data")) {
                                DataConfig.getDataConfig().saveRankContent(rank_menu, jsonObjectData.getString("data"));
                                producRecordRankList = GsonUtils.gsonToList(jsonObjectData.getString("data"), OpusVoicedBean.class);

                                if (producRecordRankList.size() > 0) {
                                    no_data.nothingClose();
                                } else {
                                    no_data.nothingShow();
                                }
                            } else {
                                no_data.nothingShow();
                            }
                            rank_content01.setVisibility(GONE);
                            rank_content02.setVisibility(GONE);
                            rank_content03.setVisibility(VISIBLE);
                            rankVoiceTypeContentAdapter.updateRankTypeContent(producRecordRankList);
                        }

                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(String message) {
                // On failure the server message is shown as a toast. The lists and views keep
                // their previous state.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Registers one listener per adapter, once, from the constructor path. Every item-open handler
     * reads rank_type and rank_menu at tap time rather than at registration.
     */
    private void playerListener() {

        rankOpusTypeContentAdapter.setOnRankOpusItemChangeListener(new RankOpusTypeContentAdapter.RankItemContentChange() {
            @Override
            public void onRankItemCheck(View view, int rank_num) {
                // The open action runs only when ClickUtils.onDoubleClick() returns true. It
                // passes rank_type (1), the tab now shown and the tapped rank_num.
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getScrollRankAction(context, rank_type, rank_menu, rank_num);
                }
            }

            @Override
            public void onRankItemStar(View view, OpusBean mOpusBean) {
                Log.e("++++++", "<<<<<" + mOpusBean.getLiked());
                if (ClickUtils.onDoubleClick()) {
                    // The liked flag "NO" sends a like (status true) and "YES" sends an unlike.
                    // Any other value sends nothing.
                    if (mOpusBean.getLiked().equals("NO")) {
                        updateOpusStarSubmit(String.valueOf(mOpusBean.getId()), mOpusBean.getSerialNumber(), true);
                    } else if (mOpusBean.getLiked().equals("YES")) {
                        updateOpusStarSubmit(String.valueOf(mOpusBean.getId()), mOpusBean.getSerialNumber(), false);
                    }
                }
            }

        });
        rankCommentTypeContentAdapter.setOnRankOpusItemChangeListener(new RankCommentTypeContentAdapter.RankItemContentChange() {
            @Override
            public void onRankItemCheck(View view, int rank_num) {
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getScrollRankAction(context, rank_type, rank_menu, rank_num);
                }
            }

            @Override
            public void onRankItemStar(View view, TopCommentBean mTopCommentBean) {
                // Same mapping as for opus entries: "YES" unlikes and "NO" likes, keyed by the
                // comment id and its serial number.
                if (mTopCommentBean.getLiked().equals("YES")) {
                    updateCommentStarSubmit(String.valueOf(mTopCommentBean.getId()), mTopCommentBean.getSerialNumber(), false);
                } else if (mTopCommentBean.getLiked().equals("NO")) {
                    updateCommentStarSubmit(String.valueOf(mTopCommentBean.getId()), mTopCommentBean.getSerialNumber(), true);
                }
            }
        });

        rankVoiceTypeContentAdapter.setOnRankOpusItemChangeListener(new RankVoiceTypeContentAdapter.RankItemContentChange() {
            @Override
            public void onRankItemCheck(View view, int rank_num) {
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getScrollRankAction(context, rank_type, rank_menu, rank_num);
                }
            }

            @Override
            public void onRankItemStar(View view, OpusVoicedBean mOpusVoicedBean) {
                // Voice likes send both the parent opus id and the recording id.
                if (mOpusVoicedBean.getLiked().equals("NO")) {
                    updateVoiceStarSubmit(String.valueOf(mOpusVoicedBean.getOpusId()), String.valueOf(mOpusVoicedBean.getId()), mOpusVoicedBean.getSerialNumber(), true);
                } else if (mOpusVoicedBean.getLiked().equals("YES")) {
                    updateVoiceStarSubmit(String.valueOf(mOpusVoicedBean.getOpusId()), String.valueOf(mOpusVoicedBean.getId()), mOpusVoicedBean.getSerialNumber(), false);
                }
            }

            @Override
            public void onVoiceItemPlayer(View view, String voiceUrl) {
                // Plays the tapped recording's URL through MediaHelper. The completion listener
                // does nothing when playback ends.
                MediaHelper.playSound(voiceUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
            }
        });

    }

    /**
     * Sends a like (status true) or unlike for a comment. The adapter is updated only from the
     * server's "avail" answer, keyed by the item's serial number, so the star follows what the
     * server reports rather than what was requested.
     */
    private void updateCommentStarSubmit(String id, int rank_num, boolean status) {

        // A fresh request object is built for each tap, with the loading flag passed as true.
        opusCommentStarRequest = new OpusCommentStarRequest(context);
        opusCommentStarRequest.getCommentStatusSubmit(id, status, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("data")) {
                        JSONObject res_data = new JSONObject(jsonObject.getString("data"));
                        // For example, an answer whose data holds avail "YES" calls
                        // updateOpusItemStar(rank_num, true) on the comment adapter. Any avail
                        // value other than "YES" or "NO" leaves the row unchanged.
                        if (res_data.getString("avail").equals("YES")) {
                            rankCommentTypeContentAdapter.updateOpusItemStar(rank_num, true);
                        } else if (res_data.getString("avail").equals("NO")) {
                            rankCommentTypeContentAdapter.updateOpusItemStar(rank_num, false);
                        }

                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(String message) {
                // Server errors only produce a toast, so the star keeps the state it had before
                // the tap.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends a like (true) or unlike for an opus entry. As with comments, the row identified by the
     * serial number is changed only according to the server's avail answer.
     */
    private void updateOpusStarSubmit(String id, int rank_num, boolean status) {

        productionStarRequest = new OpusStarRequest(context);
        productionStarRequest.getProductionStar(id, status, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("data")) {
                        JSONObject res_data = new JSONObject(jsonObject.getString("data"));
                        if (res_data.getString("avail").equals("YES")) {
                            // The row number comes from the bean's serial number captured at tap
                            // time, not from the item's current position in the list.
                            rankOpusTypeContentAdapter.updateOpusItemStar(rank_num, true);
                        } else if (res_data.getString("avail").equals("NO")) {
                            rankOpusTypeContentAdapter.updateOpusItemStar(rank_num, false);
                        }

                    }
                } catch (Exception e) {
                    // Parse failures here are logged under a fixed tag and otherwise ignored. The
                    // star is left as it was.
                    Log.e("++++++", e.toString());
                }

            }

            @Override
            public void onError(String message) {
                // Errors are toasted and the row is not touched.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Sends a like (true) or unlike for a voice recording, identified by its opus id and its own
     * id. The row identified by the serial number follows the server's avail answer.
     */
    private void updateVoiceStarSubmit(String opusId, String id, int rank_num, boolean status) {

        opusVoiceStarRequest = new OpusVoiceStarRequest(context);
        opusVoiceStarRequest.getProducRecordStar(opusId, id, status, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("data")) {
                        JSONObject res_data = new JSONObject(jsonObject.getString("data"));
                        if (res_data.getString("avail").equals("YES")) {
                            // "YES" lights the star on the voice row and "NO" clears it. Other
                            // values change nothing.
                            rankVoiceTypeContentAdapter.updateOpusItemStar(rank_num, true);
                        } else if (res_data.getString("avail").equals("NO")) {
                            rankVoiceTypeContentAdapter.updateOpusItemStar(rank_num, false);
                        }

                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(String message) {
                // Errors are toasted and the row is not touched.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
