/*
 * Shows one of three ranking lists (works, comments or recordings), picked by a menu index of 0, 1
 * or 2, inside one inflated layout that holds three RecyclerViews and a shared empty-state view.
 * initRankTypePageContent reuses the in-memory list for the chosen menu when it has items;
 * otherwise it calls updateRankTypePageContent, which fetches the ranking, stores the raw JSON
 * through DataConfig, parses it into beans and shows only the matching RecyclerView. Listeners
 * attached in playerListener send item clicks to UserStatusUtils along with rank_type and the
 * current rank_menu. They send like toggles to one of three star requests, whose "avail" reply
 * sets the star on the adapter item. Construction must run initRankContentAdapter before
 * playerListener, because the listeners are attached to the adapters it creates.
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
import com.jalsaria.mushpush.request.RankMonthContentRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewLineDecoration;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankType03ContentLayout extends RelativeLayout {

    /**
     * Empty-state view: shown when a fetched list has no items or the reply lacks an inner "data"
     * field, and closed whenever a list with items is shown.
     */
    private NothingContentView no_data;

    /**
     * Each branch below that shows one of these lists sets the other two to GONE, so at most one
     * is visible after any switch.
     */
    private RecyclerView rank_content01;//原作
    private RecyclerView rank_content02;//评论
    private RecyclerView rank_content03;//录音

    /**
     * The request fields are replaced on every call, so each holds only the most recent request of
     * its kind.
     */
    private RankMonthContentRequest rankMonthContentRequest;
    private OpusStarRequest productionStarRequest;
    private OpusCommentStarRequest opusCommentStarRequest;
    private OpusVoiceStarRequest opusVoiceStarRequest;

    private RankOpusTypeContentAdapter rankOpusTypeContentAdapter;
    private RankCommentTypeContentAdapter rankCommentTypeContentAdapter;
    private RankVoiceTypeContentAdapter rankVoiceTypeContentAdapter;

    /**
     * In-memory caches for the three menus. initRankTypePageContent treats an empty list as "not
     * loaded", so a ranking that really is empty is fetched again each time its menu is chosen.
     */
    private List<OpusBean> productionRankList;
    private List<TopCommentBean> topCommentRankList;
    private List<OpusVoicedBean> producRecordRankList;

    /**
     * Stays 0 until initRankTypePageContent sets it to 2; item clicks pass it to
     * getScrollRankAction, so clicks before that call send 0.
     */
    private int rank_type;//页面
    /**
     * Read by the load callback to drop replies for a menu that is no longer current, and by every
     * item-click listener.
     */
    private int rank_menu;//类型：0原作 1评论 2录音

    /**
     * Kept for the adapters, layout managers, requests and toasts created after construction.
     */
    private Context context;

    /**
     * Both constructors run the same setup, so the view behaves the same whether built in code or
     * inflated from XML.
     */
    public RankType03ContentLayout(Context context) {
        super(context);
        initRankContentLayout(context);
    }

    public RankType03ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRankContentLayout(context);
    }

    /**
     * 包含：原作 录音 评论
     */

    private void initRankContentLayout(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, which makes the findViewById calls below work.
        LayoutInflater.from(context).inflate(R.layout.layout_view_rank_page_content, this);
        rank_content01 = findViewById(R.id.rank_content01);
        rank_content02 = findViewById(R.id.rank_content02);
        rank_content03 = findViewById(R.id.rank_content03);
        no_data = findViewById(R.id.no_data);
        // The lists start empty rather than null, so the size checks in initRankTypePageContent
        // are valid before any fetch.
        productionRankList = new ArrayList<>();
        topCommentRankList = new ArrayList<>();
        producRecordRankList = new ArrayList<>();
        initRankContentAdapter();
        // Must follow initRankContentAdapter, because it attaches listeners to the three adapters
        // created there.
        playerListener();
    }

    /**
     * 逻辑为：
     * 1.初始化各个列表的适配器
     * 2.添加分割线
     */

    private void initRankContentAdapter() {
        // Each of the three lists gets its own vertical LinearLayoutManager and adapter; a manager
        // cannot be shared between RecyclerViews.
        LinearLayoutManager productionManager = new LinearLayoutManager(context);
        rank_content01.setLayoutManager(productionManager);
        rankOpusTypeContentAdapter = new RankOpusTypeContentAdapter(context, R.layout.layout_item_rank_produc_content);
        rank_content01.setAdapter(rankOpusTypeContentAdapter);
        // The count check keeps a second divider from being stacked if this setup runs again on
        // the same RecyclerView; on first construction the count is 0, so the divider is added.
        if (rank_content01.getItemDecorationCount() == 0) {
            rank_content01.addItemDecoration(new RecycleViewLineDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }

        LinearLayoutManager topCommentManager = new LinearLayoutManager(context);
        rank_content02.setLayoutManager(topCommentManager);
        rankCommentTypeContentAdapter = new RankCommentTypeContentAdapter(context, R.layout.layout_item_rank_comment_content);
        rank_content02.setAdapter(rankCommentTypeContentAdapter);
        if (rank_content02.getItemDecorationCount() == 0) {
            rank_content02.addItemDecoration(new RecycleViewLineDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }

        LinearLayoutManager producRecordManager = new LinearLayoutManager(context);
        rank_content03.setLayoutManager(producRecordManager);
        rankVoiceTypeContentAdapter = new RankVoiceTypeContentAdapter(context, R.layout.layout_item_rank_voice_content);
        rank_content03.setAdapter(rankVoiceTypeContentAdapter);
        if (rank_content03.getItemDecorationCount() == 0) {
            rank_content03.addItemDecoration(new RecycleViewLineDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }
    }

    /**
     * 逻辑为：
     * 1.根据rank_menu 显示对应的列表
     * 2.已有数据直接填充，否则请求数据
     */


    public void initRankTypePageContent(int rank_menu) {
        // Fixed page id for this layout. Item clicks forward it so the handler knows which ranking
        // page they came from.
        rank_type = 2;
        this.rank_menu = rank_menu;
        // Only 0, 1 and 2 are handled; any other index changes nothing on screen, though rank_menu
        // is still stored.
        if (rank_menu == 0) {
            //原作
            if (productionRankList.size() > 0) {
                no_data.nothingClose();
                rank_content01.setVisibility(VISIBLE);
                rank_content02.setVisibility(GONE);
                rank_content03.setVisibility(GONE);
                // Cached data is shown again without a network call.
                rankOpusTypeContentAdapter.updateRankTypeContent(productionRankList);
            } else {
                // Passing true asks the request to show its loading indicator on this first fetch.
                updateRankTypePageContent(rank_menu, true);
            }
        } else if (rank_menu == 1) {
            //评论
            if (topCommentRankList.size() > 0) {
                no_data.nothingClose();
                rank_content02.setVisibility(VISIBLE);
                rank_content01.setVisibility(GONE);
                rank_content03.setVisibility(GONE);
                rankCommentTypeContentAdapter.updateRankTypeContent(topCommentRankList);
            } else {
                updateRankTypePageContent(rank_menu, true);
            }
        } else if (rank_menu == 2) {
            //录音
            if (producRecordRankList.size() > 0) {
                no_data.nothingClose();
                rank_content03.setVisibility(VISIBLE);
                rank_content02.setVisibility(GONE);
                rank_content01.setVisibility(GONE);
                rankVoiceTypeContentAdapter.updateRankTypeContent(producRecordRankList);
            } else {
                updateRankTypePageContent(rank_menu, true);
            }
        }
    }

    /**
     * 逻辑为：
     * 1.请求排行数据并缓存
     * 2.根据rank_menu 填充对应的列表
     */

    public void updateRankTypePageContent(final int rank_menu, boolean isShowLoad) {
        // A new request object is created on every call, so earlier callbacks can still arrive; one
        // for a menu the user has left is dropped.
        rankMonthContentRequest = new RankMonthContentRequest(context);
        // isShowLoad is passed straight through to the request; rank_menu is final so the callback
        // can compare it with the field at reply time.
        rankMonthContentRequest.getRankMonthContent(rank_menu, isShowLoad, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Logs the whole response body at error level.
                Log.e("+++++","<<<<"+response);
                // Example: the user picks menu 0, then menu 1 before 0's reply arrives; the reply
                // for 0 then sees rank_menu 1 and returns without touching lists or views.
                if (rank_menu != RankType03ContentLayout.this.rank_menu) {
                    return;
                }

                // Any exception while parsing is caught and ignored, leaving whatever state the
                // steps before it had reached (the lists may already be cleared).
                try {
                    // All three caches are reset, not just the current one. After loading menu 0
                    // and then menu 1, productionRankList is empty, so choosing 0 again fetches it
                    // anew.
                    productionRankList = new ArrayList<>();
                    topCommentRankList = new ArrayList<>();
                    producRecordRankList = new ArrayList<>();
                    JSONObject dataJson = new JSONObject(response);
                    // Stored content for this menu is cleared before any new save; if the reply
                    // has no inner "data", it stays cleared.
                    DataConfig.getDataConfig().clearRankContent(rank_menu);
                    // With no outer "data" nothing on screen is updated, even though the caches
                    // were already reset above.
                    if (!dataJson.isNull("data")) {
                        // The reply nests its payload twice: the outer "data" is an object whose
                        // own "data" holds the ranking list that is saved and parsed below.
                        JSONObject data = new JSONObject(dataJson.getString("data"));
                        if (rank_menu == 0) {
                            if (!data.isNull("data")) {
                                // The raw list string is saved before parsing, so DataConfig keeps
                                // the server text rather than the parsed beans.
                                DataConfig.getDataConfig().saveRankContent(rank_menu, data.getString("data"));
                                productionRankList = GsonUtils.gsonToList(data.getString("data"), OpusBean.class);
                                if (productionRankList.size() > 0) {
                                    no_data.nothingClose();
                                } else {
                                    no_data.nothingShow();
                                }
                            } else {
                                no_data.nothingShow();
                            }
                            // The list is made visible and refilled even when empty, so the
                            // adapter is cleared and the empty-state view sits over it.
                            rank_content01.setVisibility(VISIBLE);
                            rank_content02.setVisibility(GONE);
                            rank_content03.setVisibility(GONE);
                            rankOpusTypeContentAdapter.updateRankTypeContent(productionRankList);
                        } else if (rank_menu == 1) {
                            if (!data.isNull("data")) {
                                DataConfig.getDataConfig().saveRankContent(rank_menu, data.getString("data"));
                                topCommentRankList = GsonUtils.gsonToList(data.getString("data"), TopCommentBean.class);
                                if (topCommentRankList.size() > 0) {
                                    no_data.nothingClose();
                                } else {
                                    no_data.nothingShow();
                                }
                            } else {
                                no_data.nothingShow();
                            }
                            rank_content02.setVisibility(VISIBLE);
                            rank_content01.setVisibility(GONE);
                            rank_content03.setVisibility(GONE);
                            rankCommentTypeContentAdapter.updateRankTypeContent(topCommentRankList);
                        } else if (rank_menu == 2) {
                            if (!data.isNull("data")) {
                                DataConfig.getDataConfig().saveRankContent(rank_menu, data.getString("data"));
                                producRecordRankList = GsonUtils.gsonToList(data.getString("data"), OpusVoicedBean.class);
                                if (producRecordRankList.size() > 0) {
                                    no_data.nothingClose();
                                } else {
                                    no_data.nothingShow();
                                }
                            } else {
                                no_data.nothingShow();
                            }
                            rank_content03.setVisibility(VISIBLE);
                            rank_content01.setVisibility(GONE);
                            rank_content02.setVisibility(GONE);
                            rankVoiceTypeContentAdapter.updateRankTypeContent(producRecordRankList);
                        }
                    }
                } catch (Exception e) {
                }

            }

            // Load failures only show a toast; the views stay as they were.
            @Override
            public void onError(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires the three adapters' callbacks. Clicks and stars use the current rank_type and
     * rank_menu, so they reflect the state at click time, not at setup.
     */
    private void playerListener() {
        rankOpusTypeContentAdapter.setOnRankOpusItemChangeListener(new RankOpusTypeContentAdapter.RankItemContentChange() {
            @Override
            public void onRankItemCheck(View view, int position) {
                // The action runs only when ClickUtils.onDoubleClick returns true.
                if (ClickUtils.onDoubleClick())
                    UserStatusUtils.getUserStatus().getScrollRankAction(context, rank_type, rank_menu, position);
            }

            @Override
            public void onRankItemStar(View view, OpusBean opusBean) {
                if (ClickUtils.onDoubleClick()) {
                    // "NO" sends a like (true) and "YES" sends an unlike (false); any other liked
                    // value sends nothing.
                    if (opusBean.getLiked().equals("NO")) {
                        updateOpusStarSubmit(String.valueOf(opusBean.getId()), opusBean.getSerialNumber(), true);
                    } else if (opusBean.getLiked().equals("YES")) {
                        updateOpusStarSubmit(String.valueOf(opusBean.getId()), opusBean.getSerialNumber(), false);
                    }
                }
            }
        });

        rankCommentTypeContentAdapter.setOnRankOpusItemChangeListener(new RankCommentTypeContentAdapter.RankItemContentChange() {
            @Override
            public void onRankItemCheck(View view, int position) {
                if (ClickUtils.onDoubleClick())
                    UserStatusUtils.getUserStatus().getScrollRankAction(context, rank_type, rank_menu, position);
            }

            @Override
            public void onRankItemStar(View view, TopCommentBean topCommentBean) {
                // Unlike the works listener, this star toggle is not gated by ClickUtils, so every
                // tap sends a request.
                if (topCommentBean.getLiked().equals("YES")) {
                    updateCommentStarSubmit(String.valueOf(topCommentBean.getId()), topCommentBean.getSerialNumber(), false);
                } else if (topCommentBean.getLiked().equals("NO")) {
                    updateCommentStarSubmit(String.valueOf(topCommentBean.getId()), topCommentBean.getSerialNumber(), true);
                }
            }
        });

        rankVoiceTypeContentAdapter.setOnRankOpusItemChangeListener(new RankVoiceTypeContentAdapter.RankItemContentChange() {
            @Override
            public void onRankItemCheck(View view, int position) {
                if (ClickUtils.onDoubleClick())
                    UserStatusUtils.getUserStatus().getScrollRankAction(context, rank_type, rank_menu, position);
            }

            @Override
            public void onRankItemStar(View view, OpusVoicedBean opusVoicedBean) {
                if (opusVoicedBean.getLiked().equals("NO")) {
                    // Recording likes need both the work id and the recording id; the serial
                    // number lets the adapter find the row again.
                    updateVoiceStarSubmit(String.valueOf(opusVoicedBean.getOpusId()), String.valueOf(opusVoicedBean.getId()), opusVoicedBean.getSerialNumber(), true);
                } else if (opusVoicedBean.getLiked().equals("YES")) {
                    updateVoiceStarSubmit(String.valueOf(opusVoicedBean.getOpusId()), String.valueOf(opusVoicedBean.getId()), opusVoicedBean.getSerialNumber(), false);
                }
            }

            @Override
            public void onVoiceItemPlayer(View view, String voicePath) {
                // Plays the recording at the given path; the completion listener passed here takes
                // no action.
                MediaHelper.playSound(voicePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        });
    }

    /**
     * The star shown afterwards comes from the server's "avail" field, not from commentStar: "YES"
     * marks the item starred, "NO" unmarks it, and any other value or a missing "data" leaves it
     * unchanged.
     */
    private void updateCommentStarSubmit(final String commentId, final int rank_num, boolean commentStar) {
        opusCommentStarRequest = new OpusCommentStarRequest(context);
        // The third argument is true here, as in the other two star requests.
        opusCommentStarRequest.getCommentStatusSubmit(commentId, commentStar, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    if (!dataJson.isNull("data")) {
                        JSONObject data = new JSONObject(dataJson.getString("data"));
                        // rank_num is the item's serial number, which the adapter uses to find the
                        // row to update.
                        if (data.getString("avail").equals("YES")) {
                            rankCommentTypeContentAdapter.updateOpusItemStar(rank_num, true);
                        } else if (data.getString("avail").equals("NO")) {
                            rankCommentTypeContentAdapter.updateOpusItemStar(rank_num, false);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the same flow as updateCommentStarSubmit for works: sends the toggle, then applies
     * the server's "avail" value to the works adapter.
     */
    private void updateOpusStarSubmit(final String productionId, final int rank_num, boolean productionStar) {
        productionStarRequest = new OpusStarRequest(context);
        productionStarRequest.getProductionStar(productionId, productionStar, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    if (!dataJson.isNull("data")) {
                        JSONObject data = new JSONObject(dataJson.getString("data"));
                        if (data.getString("avail").equals("YES")) {
                            rankOpusTypeContentAdapter.updateOpusItemStar(rank_num, true);
                        } else if (data.getString("avail").equals("NO")) {
                            rankOpusTypeContentAdapter.updateOpusItemStar(rank_num, false);
                        }
                    }
                } catch (Exception e) {
                    // Only this star callback logs parse failures; the comment and recording
                    // callbacks drop them silently.
                    Log.e("++++++", e.toString());
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * productionId names the work and producrecordId the recording within it; the reply's "avail"
     * sets the star in the recordings adapter.
     */
    private void updateVoiceStarSubmit(final String productionId, final String producrecordId, final int rank_num, boolean producrecordStar) {
        opusVoiceStarRequest = new OpusVoiceStarRequest(context);
        opusVoiceStarRequest.getProducRecordStar(productionId, producrecordId, producrecordStar, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    if (!dataJson.isNull("data")) {
                        JSONObject data = new JSONObject(dataJson.getString("data"));
                        if (data.getString("avail").equals("YES")) {
                            rankVoiceTypeContentAdapter.updateOpusItemStar(rank_num, true);
                        } else if (data.getString("avail").equals("NO")) {
                            rankVoiceTypeContentAdapter.updateOpusItemStar(rank_num, false);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String msg) {
                // A failed star request only shows the message, so the item's star keeps its
                // previous state.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
