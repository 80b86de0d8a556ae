/*
 * Snaps a RecyclerView like LinearSnapHelper, except that while the public mNoNeedToScroll flag is
 * true the snap distance is zero on both axes, so the list stays where the fling or drag left it.
 */
package com.jalsaria.mushpush.scrollalbum;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardLinearSnapHelper extends LinearSnapHelper {
    /* 为true时不进行吸附滚动 */
    public boolean mNoNeedToScroll = false;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (mNoNeedToScroll) {
            return new int[]{0, 0};
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }
}
