/*
 * Drives a search screen for works. Typed text is debounced into a paged request, results fill a
 * three-column grid, and terms that found results are kept in a collapsible history panel. The
 * text watcher, the refresh layout and history taps all end in getProductionSearchSubmit. Each
 * first sets the shared fields search_str, page and isFirst, which the request and its callback
 * read. A first-page response with items saves the term through DataConfig, and
 * openSearchCacheTable later reads it back for the panel.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.OpusSearchCacheContentAdapter;
import com.jalsaria.mushpush.adapter.OpusSearchContentAdapter;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.SearchCacheBean;
import com.jalsaria.mushpush.request.OpusSearchContentRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewTableDecoration;
import com.jalsaria.mushpush.utils.ScreenUtils;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the three header buttons share one onClick that
 * switches on view id.
 */
public class OpusSearchContentLayout extends LinearLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout search_cache_box;
    private RecyclerView search_cache_content;
    private SmartRefreshLayout search_refresh;
    private RecyclerView search_content;
    private LinearLayout search_cache_no;
    private NothingContentView no_data;
    private EditText opus_search;
    private TextView search_cancel;
    private TextView search_cache_btn;
    private LinearLayout search_clear;

    private OpusSearchCacheContentAdapter producSearchCacheContentAdapter;
    private List<SearchCacheBean> producSearchCacheList;
    private OpusSearchContentAdapter producSearchContentAdapter;
    private List<OpusBean> productionSearchList;

    /**
     * True while search_cache_box is visible. onClick flips it, and a response with inner data or
     * the clear button sets it false when they hide the box.
     */
    private boolean isCacheOpen;

    /**
     * Current query, set from trimmed input or a history tap; refresh and load-more reuse it
     * unchanged.
     */
    private String search_str;
    /**
     * Page number sent as a string: reset to 1 for a new search or pull-to-refresh, incremented on
     * load-more.
     */
    private int page;
    /**
     * True for a page-1 request. The callback uses it to decide whether to save the term and show
     * the empty view, and passes it to the adapter update.
     */
    private boolean isFirst;


    public OpusSearchContentLayout(Context context) {
        super(context);
        initOpusSearchContentLayout(context);
    }

    public OpusSearchContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOpusSearchContentLayout(context);
    }

    /**
     * Children are bound before adapter and listener setup, which need those references;
     * initSearchPageData then hides the cancel button and history box until text is typed or the
     * history button is tapped.
     */
    private void initOpusSearchContentLayout(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_view_opus_search_content, this);
        search_cache_box = findViewById(R.id.search_cache_box);
        search_cache_content = findViewById(R.id.search_cache_content);
        search_refresh = findViewById(R.id.search_refresh);
        search_content = findViewById(R.id.search_content);
        search_cache_no = findViewById(R.id.search_cache_no);
        no_data = findViewById(R.id.no_data);
        opus_search = findViewById(R.id.opus_search);
        search_cancel = findViewById(R.id.search_cancel);
        search_cache_btn = findViewById(R.id.search_cache_btn);
        search_clear = findViewById(R.id.search_clear);


        initOpusSearchAdapter();
        initSearchPageData();
        playerListener();
    }

    private void initSearchPageData() {
        search_cancel.setVisibility(GONE);
        search_cache_box.setVisibility(GONE);
    }

    private void initOpusSearchAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        search_cache_content.setLayoutManager(mLayoutManager);
        producSearchCacheContentAdapter = new OpusSearchCacheContentAdapter(R.layout.layout_item_opus_search_cache_content);
        search_cache_content.setAdapter(producSearchCacheContentAdapter);

        GridLayoutManager manager = new GridLayoutManager(context, 3);
        search_content.setLayoutManager(manager);
        producSearchContentAdapter = new OpusSearchContentAdapter(context, R.layout.layout_item_opus_search_content);
        search_content.setAdapter(producSearchContentAdapter);
        // Adds the spacing decoration only when none is present, so spacing is not applied twice
        // to the same RecyclerView.
        if (search_content.getItemDecorationCount() == 0){
            search_content.addItemDecoration(new RecycleViewTableDecoration(3, ScreenUtils.getScreen().mm2dp(context,28), RecyclerView.VERTICAL));
        }
    }

    private void playerListener() {
        search_cache_btn.setOnClickListener(this);
        search_cancel.setOnClickListener(this);
        search_clear.setOnClickListener(this);

        producSearchCacheContentAdapter.setOnProductionSearchCacheChangeListener(new OpusSearchCacheContentAdapter.ProducSearchCacheChange() {
            @Override
            public void onSearchCacheCheck(View view, String search) {
                // Runs the saved term as a fresh page-1 search with show=true, without putting the
                // term into the text field.
                search_str = search;
                page = 1;
                isFirst = true;
                getProductionSearchSubmit(true);
            }

            @Override
            public void onSearchCacheDel(View view, String search) {
                // Reloads the panel from the store after deleting, so the list and the empty
                // placeholder reflect the removal.
                DataConfig.getDataConfig().delProductionSearchCache(search);
                openSearchCacheTable();
            }
        });

        search_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current term and fetches the next page with show=false;
                // isFirst=false makes the callback treat the results as a follow-on page.
                page++;
                isFirst = false;
                getProductionSearchSubmit(false);
                // The indicator is finished after 2500 ms whenever the request answers, with
                // success=true and noMoreData=false, so load-more stays enabled.
                refreshLayout.finishLoadMore(2500, true, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                isFirst = true;
                getProductionSearchSubmit(false);
                refreshLayout.finishRefresh(2500, true, false);
            }
        });

        opus_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any keystroke cancels a search still waiting in the debounce delay. Field
                // initializers run before the constructor body, so handler already exists when
                // this watcher is attached.
                if (null != handler) {
                    handler.removeMessages(1);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // Input containing emoji only shows a toast: the pending search was already
                    // removed in onTextChanged, and search_str keeps its previous value.
                    if (StringUtils.getString().isEmojiCharacter(s.toString().trim())) {
                        Toast.makeText(context, "请不要输入表情等非法字符", Toast.LENGTH_SHORT).show();
                    } else {
                        search_cancel.setVisibility(VISIBLE);
                        search_str = s.toString().trim();
                        // Schedules the search 1800 ms after the last edit. Typing "abc" quickly
                        // sends one request for "abc", since each earlier message is removed by
                        // onTextChanged.
                        handler.sendEmptyMessageDelayed(1, 1800);
                    }
                } else {
                    // Clearing the field sends no request; a later pull-to-refresh would query
                    // with the empty string.
                    search_str = "";
                    search_cancel.setVisibility(GONE);
                }
            }
        });

        producSearchContentAdapter.setOnProductionSearchChangeListener(new OpusSearchContentAdapter.ProducSearchItemChange() {
            @Override
            public void onProducSearchItemCheck(View view, String opus_id) {
                // Opens the work only when ClickUtils.onDoubleClick() returns true for this tap.
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getProductionItemAction(context, opus_id);
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view; message 1 is
     * the debounced search, run as page 1 with show=true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                page = 1;
                isFirst = true;
                getProductionSearchSubmit(true);
            }
        }
    };

    private void openSearchCacheTable() {
        producSearchCacheList = DataConfig.getDataConfig().getProductionSearchCacheContent();
        // Shows either the stored terms or the empty placeholder, never both; the adapter is
        // updated in both cases.
        if (producSearchCacheList.size() >0){
            search_cache_content.setVisibility(VISIBLE);
            search_cache_no.setVisibility(GONE);
        }else {
            search_cache_no.setVisibility(VISIBLE);
            search_cache_content.setVisibility(GONE);
        }
        producSearchCacheContentAdapter.updateProducSearchCacheContent(producSearchCacheList);
    }

    private OpusSearchContentRequest opusSearchContentRequest;

    private void getProductionSearchSubmit(boolean show) {
        opusSearchContentRequest = new OpusSearchContentRequest(context);
        // show is passed straight to the request: typing and history taps pass true, refresh and
        // load-more pass false.
        opusSearchContentRequest.getProducSearchContent(search_str, String.valueOf(page), show, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("+++++", "<<<<" + response);
                try {
                    // Starts empty so the adapter receives an empty list when the inner data field
                    // is null.
                    productionSearchList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // The response is nested: the outer data holds a JSON object whose own data
                    // field is the item array. When the outer data is null, nothing in the view
                    // changes.
                    if (!jsonObject.isNull("data")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        if (!object.isNull("data")){
                            productionSearchList = GsonUtils.gsonToList(object.getString("data"), OpusBean.class);
                            // Any response with an inner data field hides the history panel and
                            // resets isCacheOpen to match.
                            search_cache_box.setVisibility(GONE);
                            isCacheOpen = false;
                            Log.e("++++", "<<<<<<<<" + productionSearchList.size());
                            if (productionSearchList.size() > 0) {
                                no_data.nothingClose();
                                // Only a first page with items saves the term, so terms that
                                // return nothing and load-more pages never enter history.
                                if (isFirst && !TextUtils.isEmpty(search_str)) {
                                    DataConfig.getDataConfig().saveProductionSearchCache(search_str);
                                }
                                producSearchContentAdapter.updateProducSearchContent(isFirst, productionSearchList);
                            } else {
                                // An empty page shows the placeholder only on page 1; an empty
                                // later page hides it instead.
                                if (isFirst) {
                                    no_data.nothingShow();
                                } else {
                                    no_data.nothingClose();
                                }
                                producSearchContentAdapter.updateProducSearchContent(isFirst, productionSearchList);
                            }
                        }else {
                            if (isFirst) {
                                no_data.nothingShow();
                            } else {
                                no_data.nothingClose();
                            }
                            producSearchContentAdapter.updateProducSearchContent(isFirst, productionSearchList);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, with no toast.
                    Log.e("+++++", e.toString());
                }
            }

            @Override
            public void onError(String message) {
                // Request errors surface as a toast with the server message; the grid is not
                // touched.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cache_btn:
                // Opening the panel reloads it from the store each time, so terms saved since the
                // last opening appear.
                if (isCacheOpen) {
                    search_cache_box.setVisibility(GONE);
                } else {
                    search_cache_box.setVisibility(VISIBLE);
                    openSearchCacheTable();
                }
                isCacheOpen = !isCacheOpen;
                break;
            case R.id.search_cancel:
                // Setting empty text fires the watcher, which hides this button and clears
                // search_str.
                opus_search.setText("");
                break;
            case R.id.search_clear:
                // Clears the stored terms and hides the panel, so the next tap of
                // search_cache_btn opens it again.
                DataConfig.getDataConfig().getProductionSearchCacheClear();
                search_cache_box.setVisibility(GONE);
                isCacheOpen = false;
                break;
        }
    }
}
