/*
 * Feeds pages of opus items into a list whose rows each hold a ReadItemContentLayout, which does
 * all the per-item drawing. updateReadPageContent either starts over or appends a page, then hands
 * the accumulated list to setNewData so the adapter shows every page loaded so far.
 */
package com.jalsaria.mushpush.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.ui.view.ReadItemContentLayout;

import java.util.ArrayList;
import java.util.List;

public class OpusItemContentAdapter extends BaseQuickAdapter<OpusBean, BaseViewHolder> {

    private List<OpusBean> readProducList = new ArrayList<>();

    public OpusItemContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * With isRefresh true the list is cleared first, so three items loaded after ten gives three
     * rows; with false the same call gives thirteen. A null page changes nothing.
     */
    public void updateReadPageContent(boolean isRefresh,List<OpusBean> readPageContent) {

        if (readPageContent != null) {
            if (isRefresh) {
                readProducList.clear(); //如果是刷新那么就清除列表的内容
            }
            //然后的话再添加进去
            readProducList.addAll(readPageContent);
            setNewData(readProducList);
            // Logs the running total at error level on each update.
            Log.e("+++++",readProducList.size()+"");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OpusBean item) {
        ReadItemContentLayout readItem = helper.itemView.findViewById(R.id.read_item_page);
        readItem.setProductionItem(item);
    }
}
