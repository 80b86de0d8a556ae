/*
 * Shows a list of cities and highlights the checked ones. A tap first notifies the CityCheckChange
 * listener. Then updateCheckStatus marks each entry whose name equals the tapped one as checked,
 * clears the rest, and submits the list again so convert redraws the colours. Data enters through
 * updateCityTableContent, and the listener must be set before any tap.
 */
package com.jalsaria.mushpush.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.CityCheckBean;

import java.util.ArrayList;
import java.util.List;

public class CityTableContentAdapter extends BaseQuickAdapter<CityCheckBean, BaseViewHolder> {

    private List<CityCheckBean> cityCheckBeanList;
    private CityCheckChange cityCheckChange;

    public CityTableContentAdapter(int layoutResId) {
        super(layoutResId);
        cityCheckBeanList = new ArrayList<>();
    }

    /**
     * Matching is by city name, not by object, so every entry sharing the argument's name becomes
     * checked. Each entry's name must be non-null. Example: list A, B, C with B tapped ends as
     * false, true, false.
     */
    public void updateCheckStatus(CityCheckBean cityCheckBean){
        for (int i = 0; i < cityCheckBeanList.size(); i++){
            if (cityCheckBeanList.get(i).getCitysName().equals(cityCheckBean.getCitysName())){
                cityCheckBeanList.get(i).setCheck(true);
            }else {
                cityCheckBeanList.get(i).setCheck(false);
            }
            setNewData(cityCheckBeanList);
        }
    }

    /**
     * A null list is ignored. Otherwise the contents are replaced, not appended.
     */
    public void updateCityTableContent(List<CityCheckBean> updateCityList){
        if (updateCityList != null){
            cityCheckBeanList.clear();
            cityCheckBeanList.addAll(updateCityList);
            setNewData(cityCheckBeanList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final CityCheckBean item) {
        TextView check = helper.itemView.findViewById(R.id.city_check);

        check.setText(item.getCitysName());
        // The item's check flag alone picks the colour pair, so the highlight follows whatever
        // updateCheckStatus last set.
        if (item.isCheck()){
            check.setBackgroundColor(Color.parseColor("#d4d4d4"));
            check.setTextColor(Color.parseColor("#ffffff"));
        }else {
            check.setBackgroundColor(Color.parseColor("#ffffff"));
            check.setTextColor(Color.parseColor("#232323"));
        }

        // The listener is called before updateCheckStatus, so at that moment the list still holds
        // the previous check state.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityCheckChange.onCityChecked(v, item);
                updateCheckStatus(item);
            }
        });
    }

    public void setOnCityCheckChangeListener(CityCheckChange cityCheckChange){
        this.cityCheckChange = cityCheckChange;
    }

    public interface CityCheckChange{
        void onCityChecked(View view, CityCheckBean cityCheckBean);
    }
}
