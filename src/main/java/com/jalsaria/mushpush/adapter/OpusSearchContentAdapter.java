/*
 * Shows paged search results for opus entries, each as picture, title, text and formatted like
 * count, and reports a tapped result to a listener by its id. updateProducSearchContent either
 * starts a fresh result set or appends the next page to the owned list. convert binds each row as
 * BaseQuickAdapter asks for it. Unlike the other opus lists here, the tap passes only the id as a
 * string, not the OpusBean.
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

public class OpusSearchContentAdapter extends BaseQuickAdapter<OpusBean, BaseViewHolder> {

    private Context context;

    private List<OpusBean> productionSearchList;

    private ProducSearchItemChange producSearchItemChange;

    public OpusSearchContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        productionSearchList = new ArrayList<>();
    }

    /**
     * With tag true the list starts over, so a first page of 20 gives 20 rows and a following call
     * with tag false and 20 more gives 40. A null page changes nothing, and an empty page with tag
     * true clears the list.
     */
    public void updateProducSearchContent(boolean tag, List<OpusBean> searchProducPage) {

        if (searchProducPage != null) {
            if (tag) { //是否是刷新
                productionSearchList.clear();
            }
            productionSearchList.addAll(searchProducPage);
            setNewData(productionSearchList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpusBean item) {

        ImageView searchProducImg = helper.itemView.findViewById(R.id.produc_img);
        TextView searchProducTitle = helper.itemView.findViewById(R.id.produc_title);
        TextView searchProducContent = helper.itemView.findViewById(R.id.produc_content);
        TextView searchStar = helper.itemView.findViewById(R.id.star_count);

        //加载产品作品的图片
        ImagePlayerUtils.getPlayer().loadImage(context, searchProducImg, item.getOpusPicture().getPictureUrl());

        searchProducTitle.setText(item.getOpusTitle());//作品的标题
        searchProducContent.setText(item.getOpusContent());//作品的内容
        searchStar.setText(StringUtils.getString().getPlayerCount(item.getLikeCount()));//点赞的数量

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The numeric id goes out as a string, and there is no delete-flag check, so each
                // tap reaches the listener with the result's id.
                producSearchItemChange.onProducSearchItemCheck(v, String.valueOf(item.getId()));
            }
        });

    }

    public interface ProducSearchItemChange {
        void onProducSearchItemCheck(View view, String opusId);
    }

    /**
     * The listener field is read at tap time, so it may be set after rows are bound.
     */
    public void setOnProductionSearchChangeListener(ProducSearchItemChange itemChangeListener) {
        this.producSearchItemChange = itemChangeListener;
    }
}
