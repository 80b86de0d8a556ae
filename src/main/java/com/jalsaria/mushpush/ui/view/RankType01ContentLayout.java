/*
 * Shows one of three ranking lists in three stacked RecyclerViews, backed by OpusBean,
 * TopCommentBean and OpusVoicedBean items, with only one view visible at a time and an empty-state
 * view over them. initRankTypePageContent is the entry point: it either shows a list already in
 * memory or calls updateRankTypePageContent. That method's callback parses the JSON answer, saves
 * the raw array through DataConfig and hands the parsed list to that menu's adapter. rank_menu is
 * shared state: the response callback reads it to drop answers for a menu the user has left, and
 * row listeners read it when a row is opened. Like taps go through one of three submit methods,
 * whose callbacks set the row's star from the server's avail field.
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
import com.jalsaria.mushpush.request.RankDayContentRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewLineDecoration;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every public method uses the adapters and views without null checks, so the constructors must
 * run initRankContentLayout first.
 */
public class RankType01ContentLayout extends RelativeLayout {

    /**
     * Used to inflate the layout, build requests and adapters, show toasts and call
     * getScrollRankAction.
     */
    private Context context;
    // 导入排行视图
    private RecyclerView rank_content01;
    private RecyclerView rank_content02;
    private RecyclerView rank_content03;

    /**
     * Empty-state view. Only nothingShow and nothingClose are called on it, so it stays in
     * whatever state the last of those calls left.
     */
    private NothingContentView no_data;

    // 导入排行数据
    private List<OpusBean> productionRankList;
    private List<TopCommentBean> topCommentRankList;
    private List<OpusVoicedBean> producRecordRankList;

    // 导入排行数据适配器
    private RankOpusTypeContentAdapter rankOpusTypeContentAdapter;
    private RankCommentTypeContentAdapter rankCommentTypeContentAdapter;
    private RankVoiceTypeContentAdapter rankVoiceTypeContentAdapter;

    // 排行菜单类型
    private int rank_menu;
    // 当前排行类型
    private int rank_type;

    // 排行榜内容请求
    private RankDayContentRequest rankDayContentRequest;
    // 作品点赞请求
    private OpusStarRequest productionStarRequest;
    // 评论点赞请求
    private OpusCommentStarRequest opusCommentStarRequest;
    // 配音点赞请求
    private OpusVoiceStarRequest opusVoiceStarRequest;

    public RankType01ContentLayout(Context context) {
        super(context);
        initRankContentLayout(context);
    }

    /**
     * Both constructors share initRankContentLayout, so a view built in code and one inflated from
     * XML end up the same.
     */
    public RankType01ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRankContentLayout(context);
    }

    private void initRankContentLayout(Context context) {
        this.context = context;
        // The layout is inflated with this view as its parent, so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_view_rank_page_content,this);

        rank_content01 = findViewById(R.id.rank_content01);
        rank_content02 = findViewById(R.id.rank_content02);
        rank_content03 = findViewById(R.id.rank_content03);

        no_data = findViewById(R.id.no_data);

        // All three lists start empty, so the first visit to any menu always goes to the network.
        productionRankList = new ArrayList<>();
        topCommentRankList = new ArrayList<>();
        producRecordRankList = new ArrayList<>();

        // 初始化排行榜适配器
        initRankContentAdapter();

        productionRankList = new ArrayList<>();
        topCommentRankList = new ArrayList<>();
        producRecordRankList = new ArrayList<>();

        // Listeners are attached last because they are set on the adapters that
        // initRankContentAdapter creates. Calling this earlier would reach null adapters.
        playerListener();
    }

    /**
     * Switches to a menu. A non-empty list already held in memory is shown again without a
     * request. An empty list, including the first visit or a failed earlier parse, triggers a
     * fetch with isShowLoad set to true. Positions other than 0, 1 or 2 change rank_menu but leave
     * the views untouched.
     */
    public void initRankTypePageContent(int menu_position){
        // rank_type is reset to 0 on every switch. Its only reader is getScrollRankAction, when a
        // row is opened.
        rank_type = 0;
        // rank_menu is set before any fetch so that the response callback compares against the
        // newest menu. For example, after a switch from 0 to 1, a late answer for 0 is dropped.
        rank_menu = menu_position;
        if(menu_position==0){
            // Reuse path: the held list is pushed to the adapter again and the other two views are
            // hidden.
            if(productionRankList.size()>0){
                no_data.nothingClose();
                rank_content01.setVisibility(VISIBLE);
                rank_content02.setVisibility(GONE);
                rank_content03.setVisibility(GONE);
                rankOpusTypeContentAdapter.updateRankTypeContent(productionRankList);
            }else {
                // The first visit shows loading. Other callers of the public update method choose
                // the flag themselves.
                updateRankTypePageContent(menu_position,true);
            }
        }else if(menu_position==1){
            if(topCommentRankList.size()>0){
                no_data.nothingClose();
                rank_content02.setVisibility(VISIBLE);
                rank_content01.setVisibility(GONE);
                rank_content03.setVisibility(GONE);
                rankCommentTypeContentAdapter.updateRankTypeContent(topCommentRankList);
            }else {
                updateRankTypePageContent(menu_position,true);
            }
        }else if(menu_position==2){
            if(producRecordRankList.size()>0){
                no_data.nothingClose();
                rank_content03.setVisibility(VISIBLE);
                rank_content02.setVisibility(GONE);
                rank_content01.setVisibility(GONE);
                rankVoiceTypeContentAdapter.updateRankTypeContent(producRecordRankList);
            }else {
                updateRankTypePageContent(menu_position,true);
            }
        }
    }

    /**
     * Requests ranking content for one menu and redraws that menu's list. The isShowLoad flag is
     * handed to the request unchanged.
     */
    public void updateRankTypePageContent(int menu_position, boolean isShowLoad){
        // 请求排行榜内容
        rankDayContentRequest = new RankDayContentRequest(context);
        // The callback captures menu_position, while it reads rank_menu only when the answer
        // arrives. This difference lets the callback tell a stale answer from a current one.
        rankDayContentRequest.getRankDayContent(menu_position, isShowLoad, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("+++++", "<<<<" + response);
                // An answer for a menu the user has left is dropped.
                if (menu_position != rank_menu) {
                    return;
                }

                // All three lists are replaced, not only this menu's. After any accepted answer, a
                // switch to another menu finds that menu's list empty and fetches again.
                productionRankList = new ArrayList<>();
                topCommentRankList = new ArrayList<>();
                producRecordRankList = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // 存储排行内容信息
                    DataConfig.getDataConfig().clearRankContent(menu_position);
                    // When the top-level data is null, the lists stay empty, and the views,
                    // adapters and no_data are left as they were.
                    if (!jsonObject.isNull("data")) {
                        // The data value is read as a string and parsed again, so it must hold a
                        // JSON object. An array or any other value throws and falls into the catch
                        // below.
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        if (menu_position==0){
                            if(!dataObject.isNull("data")) {
                                // The raw text is saved first and then parsed into OpusBean items.
                                // An empty array gives size 0 and shows no_data, while the list
                                // view still becomes visible behind it.
                                DataConfig.getDataConfig().saveRankContent(menu_position,dataObject.getString("data"));
                                productionRankList = GsonUtils.gsonToList(dataObject.getString("data"), OpusBean.class);
                                if(productionRankList.size()>0){
                                    no_data.nothingClose();
                                }else {
                                    no_data.nothingShow();
                                }
                            }else {
                                no_data.nothingShow();
                            }
                            // These visibility and adapter steps run whether or not any items were
                            // parsed, so the adapter also receives an empty list.
                            rank_content01.setVisibility(VISIBLE);
                            rank_content02.setVisibility(GONE);
                            rank_content03.setVisibility(GONE);
                            rankOpusTypeContentAdapter.updateRankTypeContent(productionRankList);
                        }else if (menu_position==1){
                            // Same steps as menu 0, except that TopCommentBean items fill the
                            // second view.
                            if(!dataObject.isNull("data")) {
                                DataConfig.getDataConfig().saveRankContent(menu_position,dataObject.getString("data"));
                                topCommentRankList = GsonUtils.gsonToList(dataObject.getString("data"), TopCommentBean.class);
                                if(topCommentRankList.size()>0){
                                    no_data.nothingClose();
                                }else {
                                    no_data.nothingShow();
                                }
                            }else {
                                no_data.nothingShow();
                            }
                            rank_content02.setVisibility(VISIBLE);
                            rank_content01.setVisibility(GONE);
                            rank_content03.setVisibility(GONE);
                            rankCommentTypeContentAdapter.updateRankTypeContent(topCommentRankList);
                        }else if (menu_position==2){
                            // Same steps again, except that OpusVoicedBean items fill the third
                            // view.
                            if(!dataObject.isNull("data")) {
                                DataConfig.getDataConfig().saveRankContent(menu_position,dataObject.getString("data"));
                                producRecordRankList = GsonUtils.gsonToList(dataObject.getString("data"), OpusVoicedBean.class);
                                if(producRecordRankList.size()>0){
                                    no_data.nothingClose();
                                }else {
                                    no_data.nothingShow();
                                }
                            }else {
                                no_data.nothingShow();
                            }
                            rank_content03.setVisibility(VISIBLE);
                            rank_content01.setVisibility(GONE);
                            rank_content02.setVisibility(GONE);
                            rankVoiceTypeContentAdapter.updateRankTypeContent(producRecordRankList);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged. The lists already reset above stay empty, so
                    // the next visit to this menu fetches again.
                    Log.e("++++++", e.toString());
                }
            }

            @Override
            public void onError(String error) {
                // A failed request shows the error text and leaves the lists, views and saved
                // content untouched.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each list gets its own vertical LinearLayoutManager and adapter, because a RecyclerView
     * cannot share a layout manager with another.
     */
    private void initRankContentAdapter(){
        // 作品排行榜初始化
        LinearLayoutManager linearLayoutManager01 = new LinearLayoutManager(context);
        rank_content01.setLayoutManager(linearLayoutManager01);
        rankOpusTypeContentAdapter = new RankOpusTypeContentAdapter(context, R.layout.layout_item_rank_produc_content);
        rank_content01.setAdapter(rankOpusTypeContentAdapter);
        // The count check stops a second divider from being added if this setup runs again on the
        // same view.
        if (rank_content01.getItemDecorationCount() == 0) {
            rank_content01.addItemDecoration(new RecycleViewLineDecoration(context,
                    LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }

        // 优评排行榜初始化
        LinearLayoutManager linearLayoutManager02 = new LinearLayoutManager(context);
        rank_content02.setLayoutManager(linearLayoutManager02);
        rankCommentTypeContentAdapter = new RankCommentTypeContentAdapter(context, R.layout.layout_item_rank_comment_content);
        rank_content02.setAdapter(rankCommentTypeContentAdapter);
        if (rank_content02.getItemDecorationCount() == 0) {
            rank_content02.addItemDecoration(new RecycleViewLineDecoration(context,
                    LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }

        // 配音排行榜初始化
        LinearLayoutManager linearLayoutManager03 = new LinearLayoutManager(context);
        rank_content03.setLayoutManager(linearLayoutManager03);
        rankVoiceTypeContentAdapter = new RankVoiceTypeContentAdapter(context, R.layout.layout_item_rank_voice_content);
        rank_content03.setAdapter(rankVoiceTypeContentAdapter);
        if (rank_content03.getItemDecorationCount() == 0) {
            rank_content03.addItemDecoration(new RecycleViewLineDecoration(context,
                    LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }
    }

    /**
     * All three adapters send row opens to getScrollRankAction with the current rank_type,
     * rank_menu and the clicked position. The like handlers choose like or unlike from the bean's
     * liked value.
     */
    private void playerListener(){
        rankOpusTypeContentAdapter.setOnRankOpusItemChangeListener(new RankOpusTypeContentAdapter.RankItemContentChange() {
            @Override
            public void onRankItemCheck(View view, int position) {
                // The row action runs only when ClickUtils.onDoubleClick() returns true. The other
                // guarded handlers below follow the same rule.
                if(ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getScrollRankAction(context,rank_type,rank_menu,position);
                }
            }

            @Override
            public void onRankItemStar(View view, OpusBean bean) {
                Log.e("++++++","<<<<<"+bean.getLiked());
                if(ClickUtils.onDoubleClick()) {
                    // A liked value of "NO" sends a like (star is true) and "YES" sends an
                    // unlike. Any other value sends no request. The serial number is passed on as
                    // rank_num, which later finds the row to update.
                    if (bean.getLiked().equals("NO")) {
                        updateOpusStarSubmit(String.valueOf(bean.getId()), bean.getSerialNumber(), true);
                    } else if (bean.getLiked().equals("YES")) {
                        updateOpusStarSubmit(String.valueOf(bean.getId()), bean.getSerialNumber(), false);
                    }
                }
            }
        });

        rankCommentTypeContentAdapter.setOnRankOpusItemChangeListener(new RankCommentTypeContentAdapter.RankItemContentChange() {

            @Override
            public void onRankItemCheck(View view, int position) {
                if(ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getScrollRankAction(context,rank_type,rank_menu,position);
                }
            }

            @Override
            public void onRankItemStar(View view, TopCommentBean bean) {
                // Same YES/NO rule as the opus list, sending the comment id and serial number.
                if(ClickUtils.onDoubleClick()) {
                    if (bean.getLiked().equals("NO")) {
                        updateCommentStarSubmit(String.valueOf(bean.getId()), bean.getSerialNumber(), true);
                    } else if (bean.getLiked().equals("YES")) {
                        updateCommentStarSubmit(String.valueOf(bean.getId()), bean.getSerialNumber(), false);
                    }
                }
            }
        });

        rankVoiceTypeContentAdapter.setOnRankOpusItemChangeListener(new RankVoiceTypeContentAdapter.RankItemContentChange() {

            @Override
            public void onRankItemStar(View view, OpusVoicedBean bean) {
                // This handler has no ClickUtils.onDoubleClick() check, so each tap that reaches
                // it sends a request. It sends both the opus id and the record's own id.
                if(bean.getLiked().equals("NO")){
                    updateVoiceStarSubmit(String.valueOf(bean.getOpusId()),String.valueOf(bean.getId()),bean.getSerialNumber(),true);
                }else if(bean.getLiked().equals("YES")){
                    updateVoiceStarSubmit(String.valueOf(bean.getOpusId()),String.valueOf(bean.getId()),bean.getSerialNumber(),false);
                }
            }

            @Override
            public void onRankItemCheck(View view, int position) {
                if(ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getScrollRankAction(context,rank_type,rank_menu,position);
                }
            }

            // The path supplied by the adapter goes straight to MediaHelper.playSound. The
            // completion callback does nothing here.
            @Override
            public void onVoiceItemPlayer(View view, String path) {
                // 开始播放录音
                MediaHelper.playSound(path, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {

                    }
                });
            }
        });
    }

    // 评论点赞
    private void updateCommentStarSubmit(String comment_id, int rank_num, boolean star){
        opusCommentStarRequest = new OpusCommentStarRequest(context);
        // A star value of true asks for a like and false for an unlike. The row changes only on
        // the server's avail answer, not on the tap itself.
        opusCommentStarRequest.getCommentStatusSubmit(comment_id, star, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("++++++","<<<<<"+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (!jsonObject.isNull("data")) {
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        // An avail of YES sets the row starred and NO sets it unstarred. Any other
                        // value changes nothing, and a missing avail makes getString throw into
                        // the empty catch, so the row also stays as it was.
                        if(dataObject.getString("avail").equals("YES")){
                            rankCommentTypeContentAdapter.updateOpusItemStar(rank_num, true);
                        }else if(dataObject.getString("avail").equals("NO")){
                            rankCommentTypeContentAdapter.updateOpusItemStar(rank_num, false);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    // 配音点赞
    private void updateVoiceStarSubmit(String opus_id, String repo_id, int rank_num, boolean star){
        opusVoiceStarRequest = new OpusVoiceStarRequest(context);
        // Both ids go to the request, together with the requested star state and the serial number
        // kept for the answer.
        opusVoiceStarRequest.getProducRecordStar(opus_id, repo_id,star, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (!jsonObject.isNull("data")) {
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        // As with comments, avail decides the star state. If the serial number no
                        // longer matches a row after a refresh, the adapter receives that stale
                        // rank_num.
                        if(dataObject.getString("avail").equals("YES")){
                            rankVoiceTypeContentAdapter.updateOpusItemStar(rank_num, true);
                        }else if(dataObject.getString("avail").equals("NO")){
                            rankVoiceTypeContentAdapter.updateOpusItemStar(rank_num, false);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    // 作品点赞
    private void updateOpusStarSubmit(String opus_id, int rank_num, boolean star) {
        productionStarRequest = new OpusStarRequest(context);
        // The opus like request takes only the opus id. Its answer is read with the same avail
        // rule as the other two.
        productionStarRequest.getProductionStar(opus_id, star, true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (!jsonObject.isNull("data")) {
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        if(dataObject.getString("avail").equals("YES")){
                            rankOpusTypeContentAdapter.updateOpusItemStar(rank_num, true);
                        }else if(dataObject.getString("avail").equals("NO")){
                            rankOpusTypeContentAdapter.updateOpusItemStar(rank_num, false);
                        }
                    }
                } catch (Exception e) {
                    // Unlike the comment and voice callbacks, a parse error here is logged rather
                    // than ignored. The row's star stays as it was.
                    Log.e("++++++",e.toString());
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
