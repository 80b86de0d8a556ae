/*
 * Lists opus entries with picture, title, text and a formatted count, and passes each row tap
 * straight to a listener. There is no delete-flag check here, so every tap reaches the listener
 * with the row view and its OpusBean. updateProducReadedContent swaps in a full new set of rows,
 * and convert binds one row when BaseQuickAdapter asks.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OpusReadedContentAdapter extends BaseQuickAdapter<OpusBean, BaseViewHolder> {

    private Context context;

    private List<OpusBean> productionReadedList;

    private ProductionCheckChange productionCheckChange;

    public OpusReadedContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        productionReadedList = new ArrayList<>();
    }

    /**
     * A null argument is ignored; otherwise the owned list is emptied, refilled and given to
     * setNewData, so nothing from the previous set remains.
     */
    public void updateProducReadedContent(List<OpusBean> readedContent) {

        if (readedContent != null) {
            productionReadedList.clear();
            productionReadedList.addAll(readedContent);
            setNewData(productionReadedList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpusBean item) {

        ImageView producImg = helper.itemView.findViewById(R.id.produc_img);
        TextView producTitle = helper.itemView.findViewById(R.id.produc_title);
        TextView producContent = helper.itemView.findViewById(R.id.produc_content);
        TextView opusSeeCount = helper.itemView.findViewById(R.id.see_count);

        ImagePlayerUtils.getPlayer().loadImage(context, producImg, item.getOpusPicture().getPictureUrl());

        producContent.setText(item.getOpusContent());

        producTitle.setText(item.getOpusTitle());

        // The count text is filled from getLikeCount, formatted by getPlayerCount.
        opusSeeCount.setText(StringUtils.getString().getPlayerCount(item.getLikeCount()));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so setOnProductionCheckChange
                // may be called after binding.
                productionCheckChange.onProductionCheck(v, item);
            }
        });

    }

    public interface ProductionCheckChange {
        void onProductionCheck(View view, OpusBean opusBean);
    }

    public void setOnProductionCheckChange(ProductionCheckChange productionCheck) {
        this.productionCheckChange = productionCheck;
    }
}
