/*
 * Shows a vertically paged list of works of one of four kinds, chosen by the integer intent extra
 * "opus_type", with each kind loaded by its own request class. Every load goes through
 * updateScrollTypeOpusContent. Its callback parses the response's "data" array into OpusBean items
 * and passes them to getOpusScrollingList, which updates the adapter and the empty view. For kind
 * 1, the items are the opus of each TopCommentBean. The shared fields opus_ids and aiming steer
 * paging: pull-up and pull-down set them from the last or first shown item, and
 * getOpusScrollingList then appends, prepends or replaces. On destroy, the final opus_ids is
 * posted on the default EventBus under a key that names the kind.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.OpusItemContentAdapter;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.TopCommentBean;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.request.OpusCommentPageRequest;
import com.jalsaria.mushpush.request.OpusLikePageRequest;
import com.jalsaria.mushpush.request.OpusReadedTableRequest;
import com.jalsaria.mushpush.request.OpusUserPageRequest;
import com.jalsaria.mushpush.ui.view.NothingContentView;
import com.jalsaria.mushpush.ui.view.ReadItemContentLayout;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ItmeContentLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 滚动作品全部类型内容
 */
public class ScrollOpusTypeContentActivity  extends BaseActivity {

    @BindView(R.id.opus_refresh)
    SmartRefreshLayout opus_refresh;
    @BindView(R.id.opus_type_content)
    RecyclerView opus_type_content;
    @BindView(R.id.no_data)
    NothingContentView no_data;
    /**
     * Id sent with every request. It starts as the "opus_id" extra, is overwritten with the id of
     * the last or first shown item before loading more or refreshing, and is posted in onDestroy.
     */
    private String opus_ids;
    /**
     * From the "opus_type" extra, defaulting to 0. The values 0, 1, 2 and 3 pick the all, comment,
     * like and read-table loaders; any other value loads nothing.
     */
    private int opus_scroll_type;
    /**
     * Says how the next page merges into opusScrollingList: 0 replaces it, 1 appends, 2 puts the
     * page in front. It is also passed to each request.
     */
    private int aiming;
    private int page_size=18;
    /**
     * opusScrollList holds the latest parsed page for kinds 0 and 1, while opusScrollingList is
     * the whole list handed to the adapter.
     */
    private List<OpusBean> opusScrollList,opusScrollingList;
    private ReadItemContentLayout readItemContentLayout;
    private ItmeContentLayoutManager itmeContentLayoutManager;
    private OpusItemContentAdapter opusItemContentAdapter;
    private OpusUserPageRequest opusUserPageRequest;
    private String user_id;
    private OpusCommentPageRequest opusCommentPageRequest;
    private List<TopCommentBean> topCommentScrollList;
    private OpusLikePageRequest opusLikePageRequest;
    private List<OpusBean> opusLikeScrollList;
    private List<OpusBean> opusReadesScrollList;
    private OpusReadedTableRequest opusReadedTableRequest;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scroll_opus_type_content);
        ButterKnife.bind(this);
        initScrollOpusTypeContentAdapter();
        initScrollTypeOpusContent();
        playerListener();
    }
    private void initScrollTypeOpusContent() {
        opus_scroll_type=getIntent().getIntExtra("opus_type",0);
        opus_ids=getIntent().getStringExtra("opus_id");
        user_id=getIntent().getStringExtra("user_id");
        Log.e("+++++","<<<<<"+opus_ids);
        opusScrollList=new ArrayList<>();
        // aiming 0 makes the first page replace the list. Only this first load passes clear as
        // true; later loads pass false.
        aiming=0;
         updateScrollTypeOpusContent(true);
    }

    /**
     * All four loaders read opus_ids and aiming when called, so callers must set those fields
     * first.
     */
    private void updateScrollTypeOpusContent(boolean clear) {
        if (opus_scroll_type==0){
         updateScrollOpusAllContent(clear);
        }else  if (opus_scroll_type==1){
            updateScrollOpusCommentContent(clear);
        }else  if (opus_scroll_type==2){
            updateScrollOpusLikeContent(clear);
        }else  if (opus_scroll_type==3){
            updateScrollOpusLoadContent(clear);
        }
    }
    /*
     * 滚动作品全部内容
     * */
    private void updateScrollOpusAllContent(boolean clear) {
        Log.e("++++","<<<"+opus_ids);
        opusUserPageRequest=new OpusUserPageRequest(this);
        opusUserPageRequest.getUserProductionPageContent(user_id, opus_ids,
                aiming, clear, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                 try {
                     // Reset before parsing, so a response without "data" gives an empty page; on
                     // a first load that shows the empty view.
                     opusScrollList=new ArrayList<>();
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("data")) {
                        opusScrollList=GsonUtils.gsonToList(object.getString("data"),OpusBean.class);
                    }
                     // If parsing throws, this call is skipped and the shown list and empty view
                     // stay as they were.
                     getOpusScrollingList(opusScrollList);
                } catch (Exception e) {
                    Log.e("+++++",e.toString());
                }
            }
            @Override
            public void onError(String error) {
                Toast.makeText(ScrollOpusTypeContentActivity.this.getApplication(),error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 滚动作品评论页面
     * */
    private void updateScrollOpusCommentContent(boolean clear) {
        opusCommentPageRequest=new OpusCommentPageRequest(this);
        opusCommentPageRequest.getProductionCommentContent(user_id, opus_ids,
                aiming, clear, new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Each comment entry adds its opus, so the shown list holds OpusBean
                            // items for this kind too.
                            opusScrollList=new ArrayList<>();
                            JSONObject object = new JSONObject(result);
                            if (!object.isNull("data")) {
                                topCommentScrollList=GsonUtils.gsonToList(object.getString("data"),TopCommentBean.class);
                                for (int i=0;i<topCommentScrollList.size();i++){
                                    opusScrollList.add(topCommentScrollList.get(i).getOpus());
                                }
                            }
                            getOpusScrollingList(opusScrollList);
                        } catch (Exception e) {

                        }
                    }
                    @Override
                    public void onError(String error) {
                        Toast.makeText(ScrollOpusTypeContentActivity.this.getApplication(),error,Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /*
     * 滚动作品点赞页面
     * */
    private void updateScrollOpusLikeContent(boolean clear) {
        Log.e("++++","<<<"+opus_ids);
        opusLikePageRequest=new OpusLikePageRequest(this);
        opusLikePageRequest.getProductionLikeContent(user_id, opus_ids, aiming,
                clear,new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            opusLikeScrollList=new ArrayList<>();
                            JSONObject object = new JSONObject(result);
                            if (!object.isNull("data")) {
                                // A response without "data" leaves the empty list created just
                                // above, which is then merged like any other page.
                                opusLikeScrollList=GsonUtils.gsonToList(object.getString("data"),OpusBean.class);
                            }
                            getOpusScrollingList(opusLikeScrollList);
                        } catch (Exception e) {

                        }
                    }
                    @Override
                    public void onError(String error) {
                        Toast.makeText(ScrollOpusTypeContentActivity.this.getApplication(),error,Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /*
     * 滚动作品阅读表
     * */
    private void updateScrollOpusLoadContent(boolean clear) {
        Log.e("++++","<<<"+opus_ids);
        opusReadedTableRequest=new OpusReadedTableRequest(this);
        // This request takes no user_id, unlike the other three loaders.
        opusReadedTableRequest.getProductionReadedTable(opus_ids, aiming, clear, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    opusReadesScrollList=new ArrayList<>();
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("data")) {
                        opusReadesScrollList=GsonUtils.gsonToList(object.getString("data"),OpusBean.class);
                    }
                    getOpusScrollingList(opusReadesScrollList);
                } catch (Exception e) {
                    Log.e("+++++",e.toString());
                }
            }
            @Override
            public void onError(String error) {
                Toast.makeText(ScrollOpusTypeContentActivity.this.getApplication(),error,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Merges a fetched page by aiming, then always gives the adapter the whole list. Example with
     * shown ids [5,6]: page [7,8] with aiming 1 gives [5,6,7,8]. Page [3,4] with aiming 2 gives
     * [3,4,5,6], because the old items are appended to the page list, which then becomes the shown
     * list.
     */
    private void getOpusScrollingList(List<OpusBean>  opusScrolling) {
        if (aiming == 0) {
            opusScrollingList = opusScrolling;
            // The empty view follows the merged size, so an empty page on append or refresh keeps
            // earlier items visible.
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            }else {
                no_data.nothingShow();
            }
            opusItemContentAdapter.updateReadPageContent(true, opusScrollingList);
        } else if (aiming == 1) {
            // Needs opusScrollingList from an earlier load. onLoadMore leaves aiming at 1 only
            // when that list is non-empty.
            opusScrollingList.addAll(opusScrolling);
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            }else {
                no_data.nothingShow();
            }
            opusItemContentAdapter.updateReadPageContent(true, opusScrollingList);
        } else if (aiming == 2) {
            opusScrolling.addAll(opusScrollingList);
            opusScrollingList = opusScrolling;
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            }else {
                no_data.nothingShow();
            }
            opusItemContentAdapter.updateReadPageContent(true, opusScrollingList);
        }
    }
    private void initScrollOpusTypeContentAdapter() {
        // Vertical and not reversed. This manager also reports page init, release and selection to
        // the listener set in playerListener.
        itmeContentLayoutManager=new ItmeContentLayoutManager(this.getApplication(),LinearLayoutManager.VERTICAL,false);
        opus_type_content.setLayoutManager(itmeContentLayoutManager);
        opusItemContentAdapter=new OpusItemContentAdapter(R.layout.layout_item_opus_type_content);
        opus_type_content.setAdapter(opusItemContentAdapter);
    }
    private void playerListener() {
        opus_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With items shown, loading more anchors on the last item's id. With none, it
                // falls back to aiming 0, which reloads with the current opus_ids and replaces the
                // list.
                aiming=1;
                if (opusScrollingList!=null&&opusScrollingList.size()>0){
                    opus_ids=String.valueOf(opusScrollingList.get(opusScrollingList.size()-1).getId());
                }else {
                    aiming=0;
                }
                updateScrollTypeOpusContent(false);
                // The indicator closes after 2500 ms, marked successful with noMoreData false,
                // whatever the request's outcome.
                refreshLayout.finishLoadMore(2500, true, false);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Anchors on the first item's id so the fetched page is placed in front of the
                // shown items.
                aiming=2;
                if (opusScrollingList!=null&&opusScrollingList.size()>0){
                    opus_ids=String.valueOf(opusScrollingList.get(0).getId());
                }else {
                    aiming=0;
                }
                updateScrollTypeOpusContent(false);
                refreshLayout.finishRefresh(2500, true, false);
            }
        });
        itmeContentLayoutManager.setOnViewPagerListener(new ItmeContentLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete(View view) {
                // Casts the page view to ReadItemContentLayout, keeps it as the current page and
                // calls its initRecordTopContent.
                readItemContentLayout=(ReadItemContentLayout) view;
                readItemContentLayout.initRecordTopContent();
            }
            @Override
            public void onPageRelease(boolean isNext,int position, View view) {
                // Leaving a page pauses MediaHelper playback in either direction.
                MediaHelper.pause();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View view) {
                // Same handling as onInitComplete, so a newly selected page gets the same setup as
                // the first one.
                readItemContentLayout=(ReadItemContentLayout) view;
                readItemContentLayout.initRecordTopContent();
            }
        });
    }
    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.back) {
           finish();
        }
    }
    @Override
    protected void onDestroy() {
        // The value is opus_ids at close time, which after paging is the anchor id rather than the
        // starting extra. For a type outside 0 to 3 no key is set, but the event is still posted.
        super.onDestroy();
        EventMessageBean eventMessageBean=new EventMessageBean();
        eventMessageBean.setValue(opus_ids);
        if (opus_scroll_type==0){
            eventMessageBean.setKey("opus");
        }else if (opus_scroll_type==1){
            eventMessageBean.setKey("comment");
        }else if (opus_scroll_type==2){
            eventMessageBean.setKey("like");
        }else if (opus_scroll_type==3){
            eventMessageBean.setKey("readed");
        }
        EventBus.getDefault().post(eventMessageBean);
    }
}
