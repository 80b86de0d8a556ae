/*
 * Shows a paged 3-column grid of liked works for one user, with an empty-state view when nothing
 * is shown. initLikeProductionPage runs once to store the user and the starting id and to fire the
 * first top refresh. After that, updateLikeProductionPage either replaces the grid or fetches the
 * page after the last shown work. Each response's "data" field becomes a list of OpusBean, the
 * OpusLoadingChange listener is told whether it was the last page, and getOpusScrollingList merges
 * it by the current aiming mode. Tapping a work hands its id to UserStatusUtils.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.OpusLikeContentAdapter;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.request.OpusLikePageRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewTableDecoration;
import com.jalsaria.mushpush.utils.ScreenUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推荐内容自定义View
 */
public class OpusType03ContentLayout extends RelativeLayout {

    private RecyclerView production_content;
    private OpusLikeContentAdapter opusLikeContentAdapter;//喜欢适配器
    private OpusLikePageRequest opusLikePageRequest;//喜欢请求
    private Context context;
    private List<OpusBean> opusLikeList;//喜欢实体
    /**
     * A page of 18 entries means more may follow; 17 or fewer marks the end.
     */
    private int page_size = 18;//每页加载数量
    /**
     * Paging cursor; bottom loads replace it with the getId of the last shown work.
     */
    private String opus_ids;//最后一个的ID
    private String user_id;//用户信息
    /**
     * Null until initLikeProductionPage creates it, so that method must run before any update; a
     * top refresh swaps in the parsed list object itself.
     */
    private List<OpusBean> opusScrollingList;//底部滚动加载列表
    private NothingContentView no_data;
    /**
     * getOpusScrollingList also treats 2 as a mode, prepending the new page.
     */
    private int aiming;//用于标定滚动状态(顶部刷新=0,底部加载=1)
    private OpusLoadingChange opusLoadingChange;//数据加载监听
    /**
     * Guards initLikeProductionPage so that only its first call takes effect.
     */
    private boolean isInit;//是否初始化过了

    public OpusType03ContentLayout(Context context) {
        super(context);
        initProductionContentLayout(context);
    }

    public OpusType03ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProductionContentLayout(context);
    }

    //初始化喜欢显示图
    private void initProductionContentLayout(Context context) {
        this.context = context;
        // The root is passed as parent so the inflated RecyclerView and empty view attach to this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.layout_view_opus_type_content, this);

        production_content = findViewById(R.id.production_content);
        no_data = findViewById(R.id.no_data);

        initLikeProductionAdapter();
        playerListener();
    }

    //初始化喜欢适配器
    private void initLikeProductionAdapter() {
        GridLayoutManager likelayoutManager = new GridLayoutManager(context, 3);
        production_content.setLayoutManager(likelayoutManager);
        opusLikeContentAdapter = new OpusLikeContentAdapter(context, R.layout.layout_item_opus_like_content);
        production_content.setAdapter(opusLikeContentAdapter);
        production_content.setNestedScrollingEnabled(false);
        if (production_content.getItemDecorationCount() == 0) {
            // Spacing comes from mm2dp(context, 28) across 3 columns and is added only when no
            // decoration exists yet.
            production_content.addItemDecoration(new RecycleViewTableDecoration(3, ScreenUtils.getScreen().mm2dp(context, 28), RecyclerView.VERTICAL));
        }
    }

    //初始化喜欢录品数据
    public void initLikeProductionPage(String opus_ids, String user_id, boolean is_show) {
        // Repeat calls are ignored, so user_id is fixed by the first one.
        if (!isInit) {
            this.user_id = user_id;
            this.opus_ids = opus_ids;
            //滚动数据初始化
            opusScrollingList = new ArrayList<>();
            //开始初始化
            updateLikeProductionPage(this.opus_ids, true, is_show);
            isInit = true;
        }
    }

    /**
     * 更新喜欢录品页数据
     * opus_ids 最后一个Id
     * is_top 是否底部加载(false) 或 顶部刷新(ture)
     * is_show 是否加载提示语句
     */
    public void updateLikeProductionPage(String opus_ids, boolean is_top, boolean is_show) {
        // Kept as given for a top refresh.
        this.opus_ids = opus_ids;
        if (is_top) {//top 刷新(下拉数据)
            aiming = 0;
        } else {//bottom 加载(上翻数据)
            aiming = 1;
            // With works shown, the cursor is the last work's id, e.g. a grid ending at id 305
            // sends "305" with aiming 1; an empty grid turns the bottom load into a top refresh
            // using the caller's id.
            if (opusScrollingList.size() > 0) {
                this.opus_ids = String.valueOf(opusScrollingList.get(opusScrollingList.size() - 1).getId());
            } else {
                aiming = 0;
            }
        }

        // Logs the cursor and mode actually sent.
        Log.e("+++++", "<<<" + this.opus_ids + "==" + aiming);

        opusLikePageRequest = new OpusLikePageRequest(context);
        opusLikePageRequest.getProductionLikeContent(user_id, this.opus_ids, aiming, is_show, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("+++++", "<<<<" + response);
                // An empty default means a response whose "data" is null still updates the view,
                // but it skips the listener.
                opusLikeList = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.isNull("data")) {//获取数据为空就不执行
                        opusLikeList = GsonUtils.gsonToList(json.getString("data"), OpusBean.class);
                        if (opusLikeList.size() < page_size) {
                            // The listener must already be set; it is invoked without a null
                            // check.
                            opusLoadingChange.onOpusLoadingEnded(true);//已无数据
                        } else {
                            opusLoadingChange.onOpusLoadingEnded(false);//还有数据
                        }
                    }
                    getOpusScrollingList(opusLikeList);
                } catch (Exception e) {
                    // A response that is not a JSON object is logged and leaves the grid
                    // unchanged.
                    Log.e("+++++", e.toString());
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取滚动联动的动态数据
    private void getOpusScrollingList(List<OpusBean> upList) {
        if (aiming == 0) {//顶部刷新
            // Each branch sets the empty view from the resulting size and passes the whole list to
            // the adapter.
            opusScrollingList = upList;
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusLikeContentAdapter.updateProductionLikeContent(opusScrollingList);
        } else if (aiming == 1) {//底部加载
            // Appends to the kept list, e.g. 18 works plus a 5-work page gives 23.
            opusScrollingList.addAll(upList);
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusLikeContentAdapter.updateProductionLikeContent(opusScrollingList);
        } else if (aiming == 2) {//顶部刷新
            // Places the new page ahead of the current works, e.g. [x] with [y, z] yields [x, y,
            // z].
            upList.addAll(opusScrollingList);
            opusScrollingList = upList;

            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusLikeContentAdapter.updateProductionLikeContent(opusScrollingList);
        }
    }

    //监听作品
    private void playerListener() {
        //跳转编辑历史作品
        opusLikeContentAdapter.setOnProductionCheckChangeList(new OpusLikeContentAdapter.ProductionCheckChange() {
            @Override
            public void onProductionCheck(View view, OpusBean opusBean) {
                // Runs only when ClickUtils.onDoubleClick() is true, passing 2 where the comment
                // layout passes 1.
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getScrollOpusAction(context, 2, user_id, String.valueOf(opusBean.getId()));
                }
            }
        });
    }

    //设置data发生变化监听
    public void setOnOpusLoadingChangeListener(OpusLoadingChange opusLoadingChange) {
        this.opusLoadingChange = opusLoadingChange;
    }

    /**
     * 加载数据监听接口
     * is_last 已无数据(true) 或 还有数据(false)
     */
    public interface OpusLoadingChange {
        void onOpusLoadingEnded(boolean is_last);
    }

}
