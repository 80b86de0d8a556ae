/*
 * Lets the user pick a city from two four-column grids: every city from the bundled city_list.json
 * asset, and above it the recently picked ones kept by DataConfig. A pick in either grid goes
 * through onCityCheckResult, which stores it as recent, posts it and closes the page. The recent
 * grid has an edit mode, held in isDel, in which taps delete entries; updateCityCache redraws that
 * grid from DataConfig after each change.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.CityCacheContentAdapter;
import com.jalsaria.mushpush.adapter.CityTableContentAdapter;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.bean.CityCheckBean;
import com.jalsaria.mushpush.utils.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * City picker: the cities come from the asset city_list.json, the recently picked ones from
 * DataConfig. The pick is posted as "city_check" with the city name as value, then the page closes.
 */
public class MineCityCheckContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView city_cache_title, city_cache_edit;
    private RecyclerView city_cache_content, city_table_content;

    private CityCacheContentAdapter cityCacheContentAdapter;
    private CityTableContentAdapter cityTableContentAdapter;

    /**
     * Delete mode for the recent grid; toggled by city_cache_edit and forced off once the grid is
     * empty.
     */
    private boolean isDel;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_city_check_content);
        findViewById(R.id.back).setOnClickListener(this);
        city_cache_title = findViewById(R.id.city_cache_title);
        city_cache_edit = findViewById(R.id.city_cache_edit);
        city_cache_content = findViewById(R.id.city_cache_content);
        city_table_content = findViewById(R.id.city_table_content);
        city_cache_edit.setOnClickListener(this);

        city_cache_content.setLayoutManager(new GridLayoutManager(this, 4));
        cityCacheContentAdapter = new CityCacheContentAdapter(R.layout.layout_item_city_cache_content);
        city_cache_content.setAdapter(cityCacheContentAdapter);

        city_table_content.setLayoutManager(new GridLayoutManager(this, 4));
        cityTableContentAdapter = new CityTableContentAdapter(R.layout.layout_item_city_table_content);
        city_table_content.setAdapter(cityTableContentAdapter);

        playerListener();
        updateCityCache();
        initCityTable();
    }

    /**
     * Reads the whole asset into memory in 4 KB chunks, decodes it as UTF-8 and parses it as a
     * list of CityCheckBean; if reading or parsing fails the error is logged and the grid gets an
     * empty list.
     */
    private void initCityTable() {
        List<CityCheckBean> cityList = new ArrayList<>();
        try {
            InputStream in = getAssets().open("city_list.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            cityList = GsonUtils.gsonToList(out.toString("utf-8"), CityCheckBean.class);
        } catch (Exception e) {
            Log.e("+++++", "city_list_error=" + e.toString());
        }
        cityTableContentAdapter.updateCityTableContent(cityList);
        // The user's present city, when it is in the table, starts highlighted.
        if (MuchPushApp.muchPush.userInfo != null && !TextUtils.isEmpty(MuchPushApp.muchPush.userInfo.getCity())) {
            // A bean carrying only the city name is built, since updateCheckStatus takes a
            // CityCheckBean.
            CityCheckBean now = new CityCheckBean();
            now.setCitysName(MuchPushApp.muchPush.userInfo.getCity());
            cityTableContentAdapter.updateCheckStatus(now);
        }
    }

    /**
     * Re-reads the stored list on each call, so after a delete or a mode toggle the grid matches
     * what DataConfig holds.
     */
    private void updateCityCache() {
        List<CityCheckBean> cacheList = DataConfig.getDataConfig().getCityCheckCacheContent();
        // Leaving delete mode when nothing is left means the next recent city shows in normal
        // mode.
        if (cacheList.size() == 0) {
            isDel = false;
        }
        // Title and edit button are hidden while there are no recent cities.
        city_cache_title.setVisibility(cacheList.size() > 0 ? View.VISIBLE : View.GONE);
        city_cache_edit.setVisibility(cacheList.size() > 0 ? View.VISIBLE : View.GONE);
        // The button reads 完成 while deleting and 编辑 otherwise.
        city_cache_edit.setText(isDel ? "完成" : "编辑");
        cityCacheContentAdapter.setDelStatus(isDel);
        cityCacheContentAdapter.updateCityCheckContent(cacheList);
    }

    private void playerListener() {
        cityTableContentAdapter.setOnCityCheckChangeListener(new CityTableContentAdapter.CityCheckChange() {
            @Override
            public void onCityChecked(View view, CityCheckBean cityCheckBean) {
                onCityCheckResult(cityCheckBean.getCitysName());
            }
        });
        cityCacheContentAdapter.setOnCityCheckChangeListener(new CityCacheContentAdapter.CityCacheChange() {
            @Override
            public void onCityChecked(View view, CityCheckBean cityCheckBean) {
                onCityCheckResult(cityCheckBean.getCitysName());
            }

            @Override
            public void onCityDel(View view, CityCheckBean cityCheckBean) {
                // Removes the entry by name from storage and redraws, which also ends delete mode
                // if it was the last one.
                DataConfig.getDataConfig().delCityCheckCache(cityCheckBean.getCitysName());
                updateCityCache();
            }
        });
    }

    /**
     * Keeps the city among the recent ones, answers MineMessageChangeActivity and closes.
     */
    private void onCityCheckResult(String city) {
        // Saved before posting so the city is already among the recent ones the next time the
        // picker opens.
        DataConfig.getDataConfig().saveCityCheckCache(city);
        EventMessageBean bean = new EventMessageBean();
        bean.setKey("city_check");
        bean.setValue(city);
        // Posted on the default EventBus under the key city_check; finish comes after, so the
        // result is posted before the page closes.
        EventBus.getDefault().post(bean);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.city_cache_edit:
                // Each tap flips the mode and redraws the recent grid with the new label and
                // delete state.
                isDel = !isDel;
                updateCityCache();
                break;
        }
    }
}
