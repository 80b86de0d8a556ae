/*
 * Shows the works of one type as a vertically paged list and reloads them when a refresh or
 * load-more event arrives. initView reads the type from the arguments and binds the views. It also
 * registers for events, builds the layout manager and adapter, and attaches the page listener.
 * initLayoutData then starts the first request. The shared isFirst flag is set before each request
 * and read again inside its callback. It goes both to the request and to the adapter, and it
 * decides whether an empty result shows the empty view. onDestroy undoes the event registration
 * and the view binding.
 */
package com.jalsaria.mushpush.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.ReadContentPageAdapter;
import com.jalsaria.mushpush.base.BaseFragment;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.request.OpusTypeTableRequest;
import com.jalsaria.mushpush.ui.view.NothingContentView;
import com.jalsaria.mushpush.ui.view.ReadItemContentLayout;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ItmeContentLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 按类型选取文章
 */
public class OpusTypeChangeFragment extends BaseFragment {
    @BindView(R.id.production_content)
    RecyclerView production_content;//翻页内容
    private ItmeContentLayoutManager itmeContentLayoutManager;//布局管理
    private ReadContentPageAdapter readContentPageAdapter;//翻页适配器
    private ReadItemContentLayout readItemContentLayout;//相应位置的内容
    private Unbinder binder;
    @BindView(R.id.no_data)
    NothingContentView no_data;
    private List<OpusBean> productionList;//列表数据
    private String read_type;
    private OpusTypeTableRequest productionTypeTableRequest;
    /**
     * True for a first or refreshed page, false for load-more; it is read when the response
     * arrives, so an event that changes it before an earlier response returns changes how that
     * response is handled.
     */
    private boolean isFirst;

    /**
     * The one the system uses to recreate the page; the type comes back from the arguments.
     */
    public OpusTypeChangeFragment() {
    }

    /**
     * The type is kept in the arguments and later sent through String.valueOf, so a null type goes
     * out as the text "null".
     */
    public OpusTypeChangeFragment(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("read_type", type);
        setArguments(bundle);
    }

    @Override
    public int onLayoutRes() {
        return R.layout.layout_fragment_opus_type_content;
    }

    @Override
    public void initLayoutData() {
        isFirst = true;
        // The first load passes isLoading true, while the event-driven reloads pass false.
        updateTypeProductionContent(true);
    }

    /**
     * 翻页监听
     */
    private void playerListener() {
        // Selecting a page or finishing the first layout keeps that page's view and prepares its
        // record header, and every page release calls MediaHelper.pause().
        itmeContentLayoutManager.setOnViewPagerListener(new ItmeContentLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete(View itemView) {
                // Assumes every item view inflated from the adapter's item layout is a
                // ReadItemContentLayout, or the cast throws ClassCastException.
                readItemContentLayout = (ReadItemContentLayout) itemView;
                readItemContentLayout.initRecordTopContent();
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View itemView) {
                //分页释放
                MediaHelper.pause();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View itemView) {
                readItemContentLayout = (ReadItemContentLayout) itemView;
                readItemContentLayout.initRecordTopContent();
            }
        });
    }

    @Override
    public void initView(View view) {
        // Needs arguments to be set, either by the one-argument constructor or by restored state,
        // since getArguments() is dereferenced directly.
        read_type = getArguments().getString("read_type");
        binder = ButterKnife.bind(this, view);
        // Because the subscriber is sticky, EventBus delivers the last posted EventMessageBean
        // during this call, before the adapter is built; the request it starts only touches the
        // adapter inside its callback.
        EventBus.getDefault().register(this);
        //垂直滚动内容
        initReadContentAdapter();
        playerListener();
    }

    /**
     * Keys other than the two below are ignored, and a null key makes the string switch throw
     * NullPointerException, which the catch only logs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent(EventMessageBean bean) {
        if (bean != null) {
            try {
                //更新下拉刷新数据
                switch (bean.getKey()) {
                    case "refresh_change"://下拉刷新文章内容
                        isFirst = true;
                        updateTypeProductionContent(false);
                        break;
                    case "load_more_change"://上拉加载更多
                        isFirst = false;
                        updateTypeProductionContent(false);
                        break;
                }
            } catch (Exception e) {
                Log.e("++++++", e.toString());
            }
        }
    }

    /**
     * 文章数据列表
     */
    private void updateTypeProductionContent(boolean isLoading) {
        Log.e("++++++", "<<<<<" + isFirst);
        // A fresh request object is made for every load, replacing the reference to the previous
        // one.
        productionTypeTableRequest = new OpusTypeTableRequest(getActivity());
        productionTypeTableRequest.getProductionTable(String.valueOf(read_type), isFirst, isLoading, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("++++++", "<<<<" + result);
                // Starts as an empty list so the adapter still gets a list when "data" is missing
                // or JSON null.
                productionList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("data")) {
                        productionList = GsonUtils.gsonToList(jsonObject.getString("data"), OpusBean.class);
                        //填充数据
                        if (productionList.size() > 0) {
                            no_data.nothingClose();
                        } else {
                            if (isFirst) {
                                no_data.nothingShow();
                            } else {
                                no_data.nothingClose();
                            }
                        }

                        readContentPageAdapter.updateReadPageContent(isFirst, productionList);
                    } else {
                        if (isFirst) {
                            no_data.nothingShow();
                        } else {
                            no_data.nothingClose();
                        }
                        readContentPageAdapter.updateReadPageContent(isFirst, productionList);
                    }
                } catch (Exception e) {
                    Log.e("++++++", e.toString());
                }
            }

            @Override
            public void onError(String err) {
                Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化文章内容适配器
     */
    private void initReadContentAdapter() {
        itmeContentLayoutManager = new ItmeContentLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        production_content.setLayoutManager(itmeContentLayoutManager);
        readContentPageAdapter = new ReadContentPageAdapter(R.layout.layout_item_opus_type_content);
        production_content.setAdapter(readContentPageAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // unbind nulls both bound view fields, and a second call throws IllegalStateException.
        binder.unbind();
    }
}
