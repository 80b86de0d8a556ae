/*
 * Shows one user's works in a three-column grid, loaded by requests keyed on a work id rather than
 * a page number. initUserProductionPage runs the first load once and creates opusScrollingList.
 * updateUserProductionPage then picks a merge mode in aiming and sends it with an id, and the
 * callback merges the returned items into opusScrollingList by that mode before handing the whole
 * list to the adapter. The host learns through OpusLoadingChange whether a short page ended the
 * data. Tapping a cell opens the work or its editor, or opens a confirm window whose callback
 * deletes the work on the server and then drops it from the adapter.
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
import com.jalsaria.mushpush.adapter.OpusUserContentAdapter;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.request.OpusItemDelRequest;
import com.jalsaria.mushpush.request.OpusUserPageRequest;
import com.jalsaria.mushpush.ui.window.OpusItemDelWrongWindow;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewTableDecoration;
import com.jalsaria.mushpush.utils.ScreenUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OpusType01ContentLayout extends RelativeLayout {

    private Context context;

    private RecyclerView production_content;
    private NothingContentView no_data;

    private OpusUserContentAdapter opusUserContentAdapter;
    private OpusItemDelWrongWindow productionItemDelWrongWindow;


    /**
     * opusBeanList holds the latest response's items; opusScrollingList is the accumulated list
     * the adapter shows. After a replace, both refer to the same list object.
     */
    private List<OpusBean> opusBeanList, opusScrollingList;
    private boolean isInit;
    /**
     * aiming selects how a response is merged: 0 replaces, 1 appends, 2 prepends. page_size is the
     * full-page count that decides is_last.
     */
    private int aiming, page_size = 18;
    private String user_id;
    /**
     * Id the most recent request was keyed on.
     */
    private String opus_ids;
    private OpusUserPageRequest productionUserPageRequest;
    private OpusItemDelRequest opusItemDelRequest;

    private OpusLoadingChange opusLoadingChange;

    public OpusType01ContentLayout(Context context) {
        super(context);
        initProductionContentLayout(context);
    }

    public OpusType01ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProductionContentLayout(context);
    }

    private void initProductionContentLayout(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_view_opus_type_content, this);
        production_content = findViewById(R.id.production_content);
        no_data = findViewById(R.id.no_data);

        productionItemDelWrongWindow = new OpusItemDelWrongWindow(context);

        initUserProductionAdapter();
        playerListener();
    }

    private void initUserProductionAdapter() {
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        production_content.setLayoutManager(manager);
        opusUserContentAdapter = new OpusUserContentAdapter(context, R.layout.layout_item_user_opus_content);
        production_content.setAdapter(opusUserContentAdapter);
        // Turns off the grid's own nested scrolling.
        production_content.setNestedScrollingEnabled(false);
        // Adds the spacing decoration only when none is present, so spacing is not doubled.
        if (production_content.getItemDecorationCount() == 0) {
            production_content.addItemDecoration(new RecycleViewTableDecoration(3, ScreenUtils.getScreen().mm2dp(context, 28), RecyclerView.VERTICAL));
        }
    }


    /**
     * Passes an edited work to the adapter's updateUserProducUpdateItem; no request is made here.
     */
    public void updateProducItemUpdateStatus(OpusBean spaceContent) {
        opusUserContentAdapter.updateUserProducUpdateItem(spaceContent);
    }

    private void playerListener() {
        opusUserContentAdapter.setOnProductionCheckChangeList(new OpusUserContentAdapter.ProductionCheckChange() {
            @Override
            public void onProductionCheck(View view, OpusBean opusBean) {
                if (ClickUtils.onDoubleClick()) {
                    // The 0 and this layout's user_id are passed with the tapped id to open the
                    // work.
                    UserStatusUtils.getUserStatus().getScrollOpusAction(context, 0, user_id, String.valueOf(opusBean.getId()));
                }
            }

            @Override
            public void onProductionDel(View view, OpusBean opusBean) {
                // Nothing is sent to the server here; the confirm window gets the bean and reports
                // back by id through onProducItemDel.
                productionItemDelWrongWindow.producItemDelWrong(opusBean);
            }

            @Override
            public void onProductionUpdate(View view, OpusBean opusBean) {
                if (ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getOpusItemUpdateAction(context, String.valueOf(opusBean.getId()));
                }
            }
        });
        productionItemDelWrongWindow.setOnProducItemDelListener(new OpusItemDelWrongWindow.ProducItemDelChange() {
            @Override
            public void onProducItemDel(View view, String opus_id) {
                opusItemDelRequest = new OpusItemDelRequest(context);
                opusItemDelRequest.getProducItemDelSubmit(opus_id, true, new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The cell is removed only after the server confirms; on error a toast is
                        // shown and the window stays open.
                        opusUserContentAdapter.removeProducItem(opus_id);
                        productionItemDelWrongWindow.cancel();
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    private void getOpusScrollingList(List<OpusBean> opusBeanList) {
        // Each branch shows the "nothing" view only when the resulting list is empty.
        if (aiming == 0) {
            // Replace keeps a reference to the response list itself, so later appends grow that
            // same object.
            this.opusScrollingList = opusBeanList;
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusUserContentAdapter.updateUserProductionContent(opusScrollingList);
        } else if (aiming == 1) {
            // Append: existing [A, B] plus response [C] gives [A, B, C].
            opusScrollingList.addAll(opusBeanList);
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusUserContentAdapter.updateUserProductionContent(opusScrollingList);
        } else if (aiming == 2) {
            // Prepend changes the incoming list: response [C] with existing [A, B] becomes [C, A,
            // B], and that list becomes opusScrollingList.
            opusBeanList.addAll(opusScrollingList);
            opusScrollingList = opusBeanList;
            if (opusScrollingList.size() > 0) {
                no_data.nothingClose();
            } else {
                no_data.nothingShow();
            }
            opusUserContentAdapter.updateUserProductionContent(opusScrollingList);
        }
    }

    public void initUserProductionPage(String opus_ids, String user_id, boolean show) {
        // Runs once per instance; later calls are ignored even with different ids. It has to run
        // before any load-more, since updateUserProductionPage reads opusScrollingList.size().
        if (!isInit) {
            this.user_id = user_id;
            this.opus_ids = opus_ids;
            opusScrollingList = new ArrayList<>();
            updateUserProductionPage(this.opus_ids, true, show);
            isInit = true;
        }
    }

    /**
     * is_top=true reloads from the given id. Otherwise the view loads more after the id of
     * the last item shown, and falls back to a reload when the list is empty.
     */
    public void updateUserProductionPage(String opus_id, boolean is_top, boolean show) {
        this.opus_ids = opus_id;
        if (is_top) {
            aiming = 0;
        } else {
            aiming = 1;
            if (opusScrollingList.size() > 0) {
                // Replaces the passed id: if the last shown item has id 42, the request is sent
                // with "42" and aiming 1.
                this.opus_ids = String.valueOf(opusScrollingList.get(opusScrollingList.size()-1).getId());
            } else {
                aiming = 0;
            }
        }
        Log.e("+++++", "<<<"+this.opus_ids+"=="+aiming);
        productionUserPageRequest = new OpusUserPageRequest(context);
        productionUserPageRequest.getUserProductionPageContent(user_id, this.opus_ids, aiming, show, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("+++++", "<<<<<" + response);
                // Reset per response so a null data field merges an empty list: aiming 0 then
                // clears the grid and shows the placeholder, while aiming 1 keeps the current
                // items.
                opusBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("data")) {
                        opusBeanList = GsonUtils.gsonToList(jsonObject.getString("data"), OpusBean.class);
                        // A short page reports is_last: 12 items with page_size 18 gives true,
                        // exactly 18 gives false. The listener must be set before a response
                        // arrives; if it is null the call throws, the catch logs it and the merge
                        // is skipped.
                        if (opusBeanList.size() < page_size) {
                            opusLoadingChange.onOpusLoadingEnded(true);
                        } else {
                            opusLoadingChange.onOpusLoadingEnded(false);
                        }
                    }
                    getOpusScrollingList(opusBeanList);
                } catch (Exception e) {
                    Log.e("++++++", e.toString());
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Callback for the host: is_last is true when a response returned fewer than page_size items.
     * It is not called when the data field is null.
     */
    public interface OpusLoadingChange {
        void onOpusLoadingEnded(boolean is_last);
    }

    public void setOnOpusLoadingChangeListener(OpusLoadingChange opusLoadingChange) {
        this.opusLoadingChange = opusLoadingChange;
    }
}
