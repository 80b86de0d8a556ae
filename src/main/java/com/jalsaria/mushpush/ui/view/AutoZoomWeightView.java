/*
 * An ImageView that sets its height from the width it is given and the drawable's aspect ratio.
 * For example, a 100×50 drawable in a 400-pixel width spec gives a scale of 0.5 and an exact
 * height of 200. The width spec's size is used whatever its mode.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 按宽度自动计算高度
 */
public class AutoZoomWeightView extends ImageView {
    public AutoZoomWeightView(Context context) {
        super(context);
    }

    public AutoZoomWeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int minW = drawable.getMinimumWidth();
            int minH = drawable.getMinimumHeight();
            float scale = (float) minH / (float) minW;//高宽比
            // The cast truncates the product, so a computed height of 99.7 becomes 99.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * scale), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
