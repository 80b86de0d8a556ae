/*
 * Shows the works the user has read as a three-column grid with pull-to-refresh and load-more.
 * Every load goes through updateProductionReadedPage, which sends opus_ids and aiming to
 * OpusReadedTableRequest. getOpusScrollingList merges the response into opusScrollingList
 * according to aiming, and the whole list goes to the adapter. aiming is set before each load: 0
 * replaces the list, 1 appends the new page, and 2 puts the new page in front. A "readed" EventBus
 * event also triggers a reload; the activity registers in initView and unregisters in onDestroy.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.OpusReadedContentAdapter;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.request.OpusReadedTableRequest;
import com.jalsaria.mushpush.ui.view.NothingContentView;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewTableDecoration;
import com.jalsaria.mushpush.utils.ScreenUtils;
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

/*
 * 作品列表阅读
 * */

public class OpusReadedContentActivity extends BaseActivity {
    @BindView(R.id.produc_readed_refresh)
    SmartRefreshLayout produc_readed_refresh;
    @BindView(R.id.no_data)
    NothingContentView no_data;
    @BindView(R.id.readed_content)
    RecyclerView readed_content;

    /**
     * Id sent with the next request. It is taken from the last item in the list before load-more
     * or refresh, or from a "readed" event.
     */
    private String opus_ids;
    /**
     * Merge mode for the next response: 0 replaces, 1 appends, 2 prepends. It is a field read when
     * the response arrives, so it must be set before the request is sent.
     */
    private int aiming;

    /**
     * The list the adapter shows. In replace mode it becomes the very list returned by parsing.
     */
    private List<OpusBean> opusScrollingList;
    private List<OpusBean> productionReadedList;
    private OpusReadedContentAdapter opusReadedContentAdapter;
    private OpusReadedTableRequest opusReadedTableRequest;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_opus_readed_content);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        // The adapter must exist before playerListener registers its check-change callback on it.
        initProducReadedAdapter();
        initProductionPage();
        playerListener();
    }

    private void initProductionPage() {
        aiming = 0;
        opusScrollingList = new ArrayList<>();
        //更新作品内容
        updateProductionReadedPage(true);
    }

    private void playerListener() {
        produc_readed_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                aiming = 1;
                // When items are present, the last item's id is sent as the cursor; a list ending
                // in id 57 sends "57" with aiming 1. With an empty list the mode falls back to 0,
                // so the response replaces the list.
                if (opusScrollingList.size() > 0) {
                    opus_ids = String.valueOf(opusScrollingList.get(opusScrollingList.size()-1).getId());
                } else {
                   aiming = 0;
                }

                updateProductionReadedPage(false);

                refreshLayout.finishLoadMore(2000, true, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh sends the same last-item id as load-more but prepends the result (mode
                // 2).
                aiming = 2;
                if (opusScrollingList.size() > 0) {
                    opus_ids = String.valueOf(opusScrollingList.get(opusScrollingList.size()-1).getId());
                } else {
                    aiming = 0;
                }

                updateProductionReadedPage(false);

                refreshLayout.finishRefresh(2000, true, false);
            }
        });

        opusReadedContentAdapter.setOnProductionCheckChange(new OpusReadedContentAdapter.ProductionCheckChange() {
            @Override
            public void onProductionCheck(View view, OpusBean opusBean) {
                // The action is reported only when ClickUtils.onDoubleClick returns true. It
                // passes the value 3 and the current user id along with the work's id.
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getScrollOpusAction(getApplication(), 3,
                            BaseValue.getBaseValue().getUserId(), String.valueOf(opusBean.getId()));
                }
            }
        });
    }

    private void updateProductionReadedPage(boolean clear) {
        opusReadedTableRequest = new OpusReadedTableRequest(this);

        opusReadedTableRequest.getProductionReadedTable(opus_ids, aiming, clear, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Starts as an empty list, so a response with a missing or null "data" member
                // still reaches the merge step and, in replace mode, empties the grid.
                productionReadedList = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("data")) {
                        productionReadedList = GsonUtils.gsonToList(jsonObject.getString("data"), OpusBean.class);
                    }
                    getOpusScrollingList(productionReadedList);
                } catch (Exception e) {
                    // Parsing errors are only logged; the list and views stay as they were.
                    Log.e("+++++", e.toString());
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getOpusScrollingList(List<OpusBean> list) {
        // Every branch ends by toggling the empty-state view on the merged size and passing the
        // full list to the adapter. An aiming value outside 0 to 2 changes nothing.
        if (aiming == 0) {
            opusScrollingList = list;
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusReadedContentAdapter.updateProducReadedContent(opusScrollingList);
        } else if (aiming == 1) {
            opusScrollingList.addAll(list);
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusReadedContentAdapter.updateProducReadedContent(opusScrollingList);
        } else if (aiming == 2) {
            // Prepending adds the old items onto the new list and then adopts it. New [9, 8] and
            // old [7, 6] give [9, 8, 7, 6].
            list.addAll(opusScrollingList);
            opusScrollingList = list;
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusReadedContentAdapter.updateProducReadedContent(opusScrollingList);
        }
    }

    private void initProducReadedAdapter() {
        // The three columns here match the span count given to RecycleViewTableDecoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplication(), 3);
        readed_content.setLayoutManager(gridLayoutManager);
        //设置列表适配器
        opusReadedContentAdapter = new OpusReadedContentAdapter(getApplication(), R.layout.layout_item_opus_readed_content);
        readed_content.setAdapter(opusReadedContentAdapter);

        // The decoration is added only if none is present, so running this setup again does not
        // stack spacing.
        if (readed_content.getItemDecorationCount() == 0) {
            readed_content.addItemDecoration(new RecycleViewTableDecoration(3,
                    ScreenUtils.getScreen().mm2dp(getApplication(), 28), RecyclerView.VERTICAL));
        }
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean eventMessageBean) {
        switch (eventMessageBean.getKey()) {
            case "readed":
                // The event's value becomes the id for a replacing load with clear set to true.
                opus_ids = eventMessageBean.getValue();
                aiming = 0;
                updateProductionReadedPage(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops EventBus from delivering events to the destroyed activity or keeping
        // a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
