/*
 * Shows cached city entries. Each row is either a plain selectable title or, while delete mode is
 * on, a delete row that still shows the city name. The adapter keeps its own list:
 * updateCityCheckContent refills it, and setDelStatus submits it again so every row is rebound in
 * the new mode. Taps go to the CityCacheChange listener, which must be registered through
 * setOnCityCheckChangeListener before any row is clicked.
 */
package com.jalsaria.mushpush.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.CityCheckBean;

import java.util.ArrayList;
import java.util.List;

public class CityCacheContentAdapter extends BaseQuickAdapter<CityCheckBean, BaseViewHolder> {

    /**
     * Backing list owned by this adapter and filled only by updateCityCheckContent. Keeping it
     * lets setDelStatus redisplay the same entries after a mode switch.
     */
    private List<CityCheckBean> cityCheckCacheList;
    /**
     * Read by convert: true shows the delete row and hides the title, false does the reverse.
     */
    private boolean isDel;
    private CityCacheChange cityCacheChange;

    public CityCacheContentAdapter(int layoutResId) {
        super(layoutResId);
        cityCheckCacheList = new ArrayList<>();
    }

    /**
     * Changing the flag alone would leave the bound rows in the old mode. Submitting the list
     * again makes convert run for each row with the new flag.
     */
    public void setDelStatus(boolean isDel){
        this.isDel = isDel;
        setNewData(cityCheckCacheList);
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are replaced, not
     * appended.
     */
    public void updateCityCheckContent(List<CityCheckBean> cityCheckBeanList){
        if (cityCheckBeanList != null){
            cityCheckCacheList.clear();
            cityCheckCacheList.addAll(cityCheckBeanList);
            setNewData(cityCheckCacheList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final CityCheckBean item) {
        RelativeLayout check_del = helper.itemView.findViewById(R.id.check_del);
        TextView check_title = helper.itemView.findViewById(R.id.check_title);
        TextView check_titles = helper.itemView.findViewById(R.id.check_titles);

        // Both views are set on every bind because holders are recycled, so a row bound in one
        // mode must not keep the other mode's visibility.
        if (isDel){
            check_del.setVisibility(View.VISIBLE);
            check_title.setVisibility(View.GONE);
            check_titles.setText(item.getCitysName());
        }else {
            check_title.setVisibility(View.VISIBLE);
            check_del.setVisibility(View.GONE);
            check_title.setText(item.getCitysName());
        }

        // Both listeners are attached on every bind, whatever view is visible, and each captures
        // this row's item.
        check_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityCacheChange.onCityChecked(v, item);
            }
        });
        check_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityCacheChange.onCityDel(v, item);
            }
        });
    }

    public void setOnCityCheckChangeListener(CityCacheChange cityCacheChange){
        this.cityCacheChange = cityCacheChange;
    }

    public interface CityCacheChange{
        void onCityChecked(View view, CityCheckBean cityCheckBean);
        void onCityDel(View view, CityCheckBean cityCheckBean);
    }
}
