/*
 * Feeds a paged list of works to rows, where each row's ReadItemContentLayout draws the whole item
 * from its OpusBean.
 */
package com.jalsaria.mushpush.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.ui.view.ReadItemContentLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadContentPageAdapter extends BaseQuickAdapter<OpusBean, BaseViewHolder> {
    private List<OpusBean> readOpusList;


    public ReadContentPageAdapter(int layoutResId) {
        super(layoutResId);
        this.readOpusList = new ArrayList<>();
    }

    /**
     * With isReset true the list is replaced, as for a first page. With false the items are
     * appended, so two calls with ten items each give twenty rows. A null list is ignored, and the
     * full accumulated list is handed to setNewData each time.
     */
    public void updateReadPageContent(boolean isReset, List<OpusBean> readPageList) {
        if (readPageList != null) {
            if (isReset) {
                readOpusList.clear();
            }
            this.readOpusList.addAll(readPageList);
            setNewData(readOpusList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OpusBean item) {
        ReadItemContentLayout read_content_layout = helper.itemView.findViewById(R.id.read_item_page);
        read_content_layout.setProductionItem(item);
    }
}
