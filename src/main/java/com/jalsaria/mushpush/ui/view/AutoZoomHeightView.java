/*
 * An ImageView that sets its width from the height it is given and the drawable's aspect ratio.
 * For example, a 200×100 drawable in a 300-pixel height spec gives a scale of 2.0 and an exact
 * width of 600. The height spec's size is used whatever its mode.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 按高度自动计算宽度
 */
public class AutoZoomHeightView extends ImageView {
    public AutoZoomHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoZoomHeightView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A drawable without its own height (a plain colour) leaves the width spec as it is.
        if (drawable != null && drawable.getMinimumHeight() > 0) {
            int minW = drawable.getMinimumWidth();
            int minH = drawable.getMinimumHeight();
            float scale = (float) minW / (float) minH;//宽高比
            // The cast truncates, so a computed width of 150.9 becomes 150.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * scale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
