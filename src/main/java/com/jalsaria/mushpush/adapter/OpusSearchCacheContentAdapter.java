/*
 * Shows saved search terms as rows with a title and a delete area, and reports taps on either to a
 * listener along with the term text. The adapter itself never removes a term: a delete tap only
 * calls onSearchCacheDel. The rows change only when updateProducSearchCacheContent is called with
 * a new list.
 */
package com.jalsaria.mushpush.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.SearchCacheBean;

import java.util.ArrayList;
import java.util.List;

public class OpusSearchCacheContentAdapter extends BaseQuickAdapter<SearchCacheBean, BaseViewHolder> {

    private List<SearchCacheBean> productionSearchCacheList;

    private ProducSearchCacheChange producSearchCacheChange;

    public OpusSearchCacheContentAdapter(int layoutResId) {
        super(layoutResId);
        productionSearchCacheList = new ArrayList<>();
    }


    /**
     * Null leaves the rows as they are; otherwise the owned list is replaced in full and given to
     * setNewData.
     */
    public void updateProducSearchCacheContent(List<SearchCacheBean> searchCacheContent) {

        if (searchCacheContent != null) {
            productionSearchCacheList.clear();
            productionSearchCacheList.addAll(searchCacheContent);
            setNewData(productionSearchCacheList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchCacheBean item) {
        LinearLayout cacheItem = helper.itemView.findViewById(R.id.cache_item);
        TextView cacheTitle = helper.itemView.findViewById(R.id.cache_title);
        RelativeLayout cacheDel = helper.itemView.findViewById(R.id.cache_del);

        cacheTitle.setText(item.getCache());


        // The term text, not its position, identifies the row to the listener, so two equal terms
        // reach it identically.
        cacheItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                producSearchCacheChange.onSearchCacheCheck(v, item.getCache());
            }
        });


        // Delete has its own click target and its own callback, separate from the title row.
        cacheDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                producSearchCacheChange.onSearchCacheDel(v, item.getCache());
            }
        });
    }

    /**
     * Row callbacks, each given the tapped view and the term text.
     */
    public interface ProducSearchCacheChange {

        void onSearchCacheCheck(View view, String cacheName);//cacheTitleCheck

        void onSearchCacheDel(View view, String cacheName);
    }

    public void setOnProductionSearchCacheChangeListener(ProducSearchCacheChange searchChangeListener) {
        this.producSearchCacheChange = searchChangeListener;
    }
}
