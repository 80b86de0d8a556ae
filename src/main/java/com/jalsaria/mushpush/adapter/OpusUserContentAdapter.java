/*
 * Displays one user's works in a grid whose rows come from productionUserList, a list the adapter
 * owns. Each update method edits that list in place and then passes the same list to setNewData,
 * so the rows always show its current contents. convert loads the picture and title and decides
 * which controls appear. Every tap goes to one ProductionCheckChange listener, and a tap made
 * while no listener is set does nothing.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one user's works; the delete and update controls show only on the logged-in user's own
 * works.
 */
public class OpusUserContentAdapter extends BaseQuickAdapter<OpusBean, BaseViewHolder> {

    private Context context;

    /**
     * This list is the same instance handed to setNewData each time, so it is what the grid shows;
     * a change to it takes effect on screen only after setNewData is called again.
     */
    private List<OpusBean> productionUserList;

    private ProductionCheckChange productionCheckChange;

    public OpusUserContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        productionUserList = new ArrayList<>();
    }

    /**
     * A null list keeps the current rows; any other list replaces them, copied into the adapter's
     * own list.
     */
    public void updateUserProductionContent(List<OpusBean> productionContent) {
        if (productionContent != null) {
            // The copy is made before clear() because the argument may be the adapter's own list.
            // Clearing first would then empty the source, and addAll would add nothing.
            List<OpusBean> temp = new ArrayList<>(productionContent);
            productionUserList.clear();
            productionUserList.addAll(temp);
            setNewData(productionUserList);
        }
    }

    /**
     * Replaces the shown work that has the same id as the changed one.
     */
    public void updateUserProducUpdateItem(OpusBean opusBean) {
        for (int i = 0; i < productionUserList.size(); i++) {
            // The loop has no early exit, so every row with a matching id takes the new bean. A
            // bean whose id is not shown adds no row.
            if (productionUserList.get(i).getId() == opusBean.getId()) {
                productionUserList.set(i, opusBean);
            }
        }
        // This runs even when nothing matched, so every row is rebound regardless.
        setNewData(productionUserList);
    }

    /**
     * Removes the shown work whose id equals opusId.
     */
    public void removeProducItem(String opusId) {
        // The walk goes from the end so that a removal does not shift rows still to be checked.
        // Example: ids [5, 7, 7] with opusId "7" removes index 2 and then index 1, leaving [5]. A
        // forward walk would skip the second 7.
        for (int i = productionUserList.size() - 1; i >= 0; i--) {
            // The id is compared as its decimal text, so "07" does not match id 7, and a null
            // opusId matches nothing.
            if (String.valueOf(productionUserList.get(i).getId()).equals(opusId)) {
                productionUserList.remove(i);
            }
        }
        setNewData(productionUserList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpusBean item) {
        ImageView produc_img = helper.itemView.findViewById(R.id.produc_img);
        TextView produc_title = helper.itemView.findViewById(R.id.produc_title);
        TextView produc_del = helper.itemView.findViewById(R.id.produc_del);
        TextView produc_update = helper.itemView.findViewById(R.id.produc_update);

        if (item.getOpusPicture() != null) {
            ImagePlayerUtils.getPlayer().loadImage(context, produc_img, item.getOpusPicture().getPictureUrl());
        }
        produc_title.setText(item.getOpusTitle());

        // A work with no user counts as not the viewer's own. Both visibilities are set on every
        // bind because a reused row may have shown another user's work.
        boolean isMine = item.getUser() != null
                && String.valueOf(item.getUser().getId()).equals(BaseValue.getBaseValue().getUserId());
        produc_del.setVisibility(isMine ? View.VISIBLE : View.GONE);
        produc_update.setVisibility(isMine ? View.VISIBLE : View.GONE);

        // Listeners are set again on each bind and capture the item being bound, so a tap reports
        // the work the row shows at that moment.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productionCheckChange != null) {
                    productionCheckChange.onProductionCheck(v, item);
                }
            }
        });
        produc_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productionCheckChange != null) {
                    productionCheckChange.onProductionDel(v, item);
                }
            }
        });
        produc_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productionCheckChange != null) {
                    productionCheckChange.onProductionUpdate(v, item);
                }
            }
        });
    }

    public interface ProductionCheckChange {
        void onProductionCheck(View view, OpusBean opusBean);

        void onProductionDel(View view, OpusBean opusBean);

        void onProductionUpdate(View view, OpusBean opusBean);
    }

    public void setOnProductionCheckChangeList(ProductionCheckChange productionCheckChange) {
        this.productionCheckChange = productionCheckChange;
    }
}
