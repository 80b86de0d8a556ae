/*
 * Shows a list of opus entries, each as picture, title and text, and forwards row taps to a
 * listener. updateProductionLikeContent replaces the whole list, and convert fills one row at a
 * time as BaseQuickAdapter asks for it. Taps on an opus whose delete flag is YES stop at a toast,
 * so the listener only sees opus entries not flagged as deleted.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class OpusLikeContentAdapter extends BaseQuickAdapter<OpusBean, BaseViewHolder> {

    private Context context;

    private List<OpusBean> productionLikeList;

    private ProductionCheckChange productionCheckChange;

    public OpusLikeContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        productionLikeList = new ArrayList<>();
    }

    /**
     * Null leaves the rows as they are; any list, including an empty one, replaces all of them.
     */
    public void updateProductionLikeContent(List<OpusBean> productionContent) {

        if (productionContent != null) {
            productionLikeList.clear();
            productionLikeList.addAll(productionContent);
            setNewData(productionLikeList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpusBean item) {

        ImageView producImg = helper.itemView.findViewById(R.id.produc_img);
        TextView producTitle = helper.itemView.findViewById(R.id.produc_title);
        TextView producContent = helper.itemView.findViewById(R.id.produc_content);


        // Image loading goes through the shared ImagePlayerUtils player using the context given at
        // construction.
        ImagePlayerUtils.getPlayer().loadImage(context, producImg, item.getOpusPicture().getPictureUrl());

        producContent.setText(item.getOpusContent());

        producTitle.setText(item.getOpusTitle());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is read at tap time from the bound item, so the value from the latest
                // update decides.
                if (item.getDeleteFlag().equals("YES")) {
                    Toast.makeText(context, "当前作品已被作者删除,不能观看", Toast.LENGTH_SHORT).show();
                } else {
                    productionCheckChange.onProductionCheck(v, item);
                }

            }
        });
    }

    public interface ProductionCheckChange {
        void onProductionCheck(View view, OpusBean opusBean);
    }

    /**
     * The click listeners read this field when tapped, so setting it after rows are bound still
     * takes effect for those rows.
     */
    public void setOnProductionCheckChangeList(ProductionCheckChange productionCheckChange) {
        this.productionCheckChange = productionCheckChange;
    }
}
