/*
 * Sizes and spaces RecyclerView items so that one card sits in the middle with a strip of each
 * neighbour visible on either side. onCreateViewHolder narrows every item by twice the padding
 * plus the preview width. onBindViewHolder adds inner padding and pushes only the first and last
 * items inward by that same amount, so the end cards can also be centred. Both methods read the
 * two sp values held in the fields, and the setters change those values only for items created or
 * bound after the call.
 */
package com.jalsaria.mushpush.scrollalbum;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.utils.ScreenUtils;

/**
 * 管理RecyclerView适配器里ItemView的宽高margin值的类
 */

public class AdapterMeasureHelper {
    /* 左右缩小预览冗余值 */
    private int mPagePadding = 15;
    /* 左右预览界面宽度值 */
    private int mShowLeftCardWidth = 80;

    /**
     * 设置Item的宽度
     * @param parent
     * @param view
     */
    public void onCreateViewHolder(ViewGroup parent, View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // With the defaults 15 and 80, the item width is the parent width minus sp2px(190), which
        // leaves sp2px(95) on each side for padding and preview.
        layoutParams.width = parent.getWidth() - ScreenUtils.getScreen().sp2px(view.getContext(),(mPagePadding + mShowLeftCardWidth) * 2);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置第一个Item和最后一个Item的左右额外的边距值
     * @param itemView
     * @param position
     * @param itemCount
     */
    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = ScreenUtils.getScreen().sp2px(itemView.getContext(),mPagePadding);
        itemView.setPadding(padding,0, padding,0);
        // With the defaults, item 0 gets sp2px(15) + sp2px(80) on its left. When itemCount is 1,
        // the single item gets both the left and the right margin.
        int leftMargin = position == 0 ? padding + ScreenUtils.getScreen().sp2px(itemView.getContext(),mShowLeftCardWidth) : 0;
        int rightMargin = position == itemCount - 1 ? padding + ScreenUtils.getScreen().sp2px(itemView.getContext(),mShowLeftCardWidth) : 0;
        setViewMargin(itemView, leftMargin, 0, rightMargin, 0);
    }

    private void setViewMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // setLayoutParams is called only when a margin differs, so rebinding an unchanged item
        // does not request a new layout.
        if (lp.leftMargin != left || lp.topMargin != top || lp.rightMargin != right || lp.bottomMargin != bottom) {
            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    /**
     * 设置左右缩小预览冗余值
     * @param mPagePadding
     */
    public void setPagePadding(int mPagePadding) {
        this.mPagePadding = mPagePadding;
    }

    /**
     * 设置左右预览界面宽度值
     * @param mShowLeftCardWidth
     */
    public void setShowLeftCardWidth(int mShowLeftCardWidth) {
        this.mShowLeftCardWidth = mShowLeftCardWidth;
    }
}
