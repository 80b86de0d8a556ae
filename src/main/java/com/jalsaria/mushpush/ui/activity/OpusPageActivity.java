/*
 * Shows a single work's content, identified by the "production_id" intent extra, with
 * pull-to-refresh. initView binds the views, loads the content once with clear set to true, and
 * then installs a refresh listener that reloads with clear set to false. Each load parses the
 * "data" member of the JSON response into an OpusBean. It then either fills the content layout or
 * shows the empty-state view.
 */
package com.jalsaria.mushpush.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.request.OpusItemContentRequest;
import com.jalsaria.mushpush.ui.view.NothingContentView;
import com.jalsaria.mushpush.ui.view.ReadItemContentLayout;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

//作品内容页面阅读页面
public class OpusPageActivity extends BaseActivity {
    @BindView(R.id.produc_refresh)
    SmartRefreshLayout produc_refresh;
    @BindView(R.id.no_data)
    NothingContentView no_data;
    @BindView(R.id.produc_item_content)
    ReadItemContentLayout produc_item_content;

    /**
     * Read once from the launching intent. If the extra is absent it stays null and is passed as
     * null to every request.
     */
    private String production_id;
    private OpusItemContentRequest productionItemContentRequest;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_opus_page);
        ButterKnife.bind(this);

        initProductionData();

        playerListener();
    }

    private void initProductionData() {
        // Load-more is switched off because this screen holds a single item, so only
        // pull-to-refresh applies.
        produc_refresh.setEnableLoadMore(false);
        Intent intent = getIntent();
        production_id = intent.getStringExtra("production_id");
        //更新作品内容
        updateProductionContent(true);
    }

    private void playerListener() {
        produc_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //更新作品内容
                updateProductionContent(false);

                // The refresh indicator closes after a fixed 2000 ms delay whether or not the
                // request has answered. The flags mark the refresh successful and do not mark the
                // data as exhausted.
                refreshLayout.finishRefresh(2000, true, false);
            }
        });
    }

    private void updateProductionContent(boolean clear) {
        // A new request object is made for each load. The clear flag is passed through unchanged,
        // and its effect lies inside OpusItemContentRequest.
        productionItemContentRequest = new OpusItemContentRequest(this);

        productionItemContentRequest.getProductionItemContent(production_id, clear,
                new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or null "data" member and a null parse result both end in
                            // the empty-state view. A response that is not valid JSON is swallowed
                            // and leaves the screen as it was.
                            if (!jsonObject.isNull("data")) {
                                OpusBean opusBean = GsonUtils.gsonToBean(jsonObject.getString("data"), OpusBean.class);
                                if (opusBean != null) {
                                    no_data.nothingClose();

                                    produc_item_content.setProductionItem(opusBean);
                                } else {
                                    no_data.nothingShow();
                                }
                            } else {
                                no_data.nothingShow();
                            }
                        } catch (Exception ignored) {
                        }

                    }

                    @Override
                    public void onError(String message) {
                        // An error only shows a short toast; the content layout and empty-state
                        // view keep their current state.
                        Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick({R.id.production_close})
    public void onViewClicked(View view) {
        // Only the close button is wired to this handler, and it ends the activity.
        switch (view.getId()) {
            case R.id.production_close:
                finish();
                break;
            default:
                break;
        }
    }
}
