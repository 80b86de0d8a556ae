/*
 * Shows a paged list of comment entries for one user in a vertical RecyclerView, with an
 * empty-state view when nothing is shown. initCommentProductionPage runs once to store the user
 * and the starting id and to fire the first top refresh. Later calls to
 * updateCommentProductionPage either replace the list (top) or fetch the page after the last shown
 * entry (bottom). Each response's "data" field is parsed, reported to the OpusLoadingChange
 * listener as last page or not, and merged into opusScrollingList by getOpusScrollingList
 * according to the aiming mode set just before the request.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.OpusCommentContentAdapter;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.TopCommentBean;
import com.jalsaria.mushpush.request.OpusCommentPageRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewLineDecoration;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推荐内容自定义View
 */
public class OpusType02ContentLayout extends RelativeLayout {

    private RecyclerView production_content;
    private OpusCommentContentAdapter opusCommentContentAdapter;//评论适配器
    private OpusCommentPageRequest productionCommentPageRequest;//评论请求
    private Context context;
    private List<TopCommentBean> topCommentList;//评论实体
    /**
     * A page with fewer entries than this counts as the last one: 17 entries report is_last true,
     * while 18 report false.
     */
    private int page_size = 18;//每页加载数量
    /**
     * Cursor sent with each request; a bottom load overwrites it with the opusId of the last entry
     * already shown.
     */
    private String opus_ids;//最后一个的ID
    private String user_id;//用户信息
    /**
     * Created only in initCommentProductionPage, so updateCommentProductionPage must not run
     * before it; a top refresh replaces it with the parsed list itself, and bottom loads then
     * append to that same object.
     */
    private List<TopCommentBean> opusScrollingList;//底部滚动加载列表
    private NothingContentView no_data;
    /**
     * getOpusScrollingList also handles a value of 2, which puts the new page in front of the
     * current list.
     */
    private int aiming;//用于标定滚动状态(顶部刷新=0,底部加载=1)
    private OpusLoadingChange opusLoadingChange;//数据加载监听
    /**
     * Makes initCommentProductionPage run once; later calls are ignored along with their user_id,
     * which no other method changes.
     */
    private boolean isInit;//是否初始化过了

    public OpusType02ContentLayout(Context context) {
        super(context);
        initProductionContentLayout(context);
    }

    public OpusType02ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProductionContentLayout(context);
    }

    //初始化推荐显示图
    private void initProductionContentLayout(Context context) {
        this.context = context;
        // Inflates with this view as parent, so the layout's RecyclerView and empty view become
        // children that findViewById below can reach.
        LayoutInflater.from(context).inflate(R.layout.layout_view_opus_type_content, this);

        production_content = findViewById(R.id.production_content);
        no_data = findViewById(R.id.no_data);

        // The adapter must exist before playerListener, which registers the click listener on it.
        initProducCommentAdapter();
        playerListener();
    }

    //初始化推荐适配器
    private void initProducCommentAdapter() {
        LinearLayoutManager commentlayoutManager = new LinearLayoutManager(context);
        production_content.setLayoutManager(commentlayoutManager);
        opusCommentContentAdapter = new OpusCommentContentAdapter(context, R.layout.layout_item_opus_comment_content);
        production_content.setAdapter(opusCommentContentAdapter);
        production_content.setNestedScrollingEnabled(false);
        // Adds the divider only when none is present, so a second setup pass does not stack
        // another one.
        if (production_content.getItemDecorationCount() == 0) {
            production_content.addItemDecoration(new RecycleViewLineDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
        }
    }

    //初始化评论推荐数据
    public void initCommentProductionPage(String opus_ids, String user_id, boolean is_show) {
        // Only the first call stores the ids, creates the scrolling list and starts a top refresh.
        if (!isInit) {
            this.user_id = user_id;
            this.opus_ids = opus_ids;
            //滚动数据初始化
            opusScrollingList = new ArrayList<>();
            //开始初始化
            updateCommentProductionPage(this.opus_ids, true, is_show);
            isInit = true;
        }
    }

    /**
     * 更新评论推荐页数据
     * opus_ids 最后一个Id
     * is_top 是否底部加载(false) 或 顶部刷新(ture)
     * is_show 是否加载提示语句
     */
    public void updateCommentProductionPage(String opus_ids, boolean is_top, boolean is_show) {
        // The caller's id is used for top refreshes; a bottom load replaces it below.
        this.opus_ids = opus_ids;
        if (is_top) {//top 刷新(下拉数据)
            aiming = 0;
        } else {//bottom 加载(上翻数据)
            aiming = 1;
            // With entries shown, the cursor becomes the last entry's opusId, e.g. a list ending
            // in opusId 42 requests "42" with aiming 1; with nothing shown, the call falls back to
            // a top refresh that uses the caller's id.
            if (opusScrollingList.size() > 0) {
                this.opus_ids = String.valueOf(opusScrollingList.get(opusScrollingList.size() - 1).getOpusId());
            } else {
                aiming = 0;
            }
        }
        // The callback reads aiming when the response arrives, so the merge mode applied is
        // whichever one is current at that moment.
        productionCommentPageRequest = new OpusCommentPageRequest(context);
        productionCommentPageRequest.getProductionCommentContent(user_id, this.opus_ids, aiming, is_show, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("+++++", "<<<<" + response);
                // Starts empty, so a response without "data" still reaches getOpusScrollingList: a
                // top refresh then shows the empty view, a bottom load leaves the list as it was,
                // and the listener is not told.
                topCommentList = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.isNull("data")) {//获取数据为空就不执行
                        topCommentList = GsonUtils.gsonToList(json.getString("data"), TopCommentBean.class);
                        if (topCommentList.size() < page_size) {
                            // opusLoadingChange must be set by now, since it is called without a
                            // check.
                            opusLoadingChange.onOpusLoadingEnded(true);//已无数据
                        } else {
                            opusLoadingChange.onOpusLoadingEnded(false);//还有数据
                        }
                    }
                    getOpusScrollingList(topCommentList);
                } catch (Exception e) {
                    // A response that is not a JSON object is only logged, and the shown list
                    // stays as it was.
                    Log.e("++++++", e.toString());
                }
            }

            @Override
            public void onError(String error) {
                // On error, the list and the listener are left untouched.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取滚动联动的动态数据
    private void getOpusScrollingList(List<TopCommentBean> upList) {
        // Each branch ends by toggling the empty view on the resulting size and handing the whole
        // list to the adapter.
        if (aiming == 0) {//顶部刷新
            opusScrollingList = upList;
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusCommentContentAdapter.updateTopCommentContent(opusScrollingList);
        } else if (aiming == 1) {//底部加载
            // Appends into the list object kept from the last top refresh, e.g. 18 shown plus a
            // 7-entry page gives 25.
            opusScrollingList.addAll(upList);
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusCommentContentAdapter.updateTopCommentContent(opusScrollingList);
        } else if (aiming == 2) {//升级刷新
            // Prepends: a new page [a, b] with current [c, d] becomes [a, b, c, d], and the new
            // page's list object becomes the kept list.
            upList.addAll(opusScrollingList);
            opusScrollingList = upList;

            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusCommentContentAdapter.updateTopCommentContent(opusScrollingList);
        }
    }

    //监听作品
    private void playerListener() {
        //跳转编辑历史作品
        opusCommentContentAdapter.setOnProductionCheckChangeList(new OpusCommentContentAdapter.ProductionCheckChange() {
            @Override
            public void onProductionCheck(View view, OpusBean opusBean) {
                // Acts only when ClickUtils.onDoubleClick() returns true; the 1 passed here is
                // where this handler differs from the like layout's, which passes 2.
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getScrollOpusAction(context, 1, user_id, String.valueOf(opusBean.getId()));
                }
            }
        });
    }

    //设置data发生变化监听
    public void setOnOpusLoadingChangeListener(OpusLoadingChange opusLoadingChange) {
        // Holds a single listener; a later call replaces it.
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
