package com.jalsaria.mushpush.comments.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a comment list where the reader left it. The list is given a new adapter and layout
 * manager after every page, which would start it from the top again; initScrollListener puts it
 * back at the last item and offset seen and listens for the next scrolls (once per list).
 */
public class RecyclerViewUtil {
    private int lastPosition;
    private int lastOffset;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only LinearLayoutManager is tracked, the only type initScrollListener can restore.
            if (layoutManager instanceof LinearLayoutManager && layoutManager.getChildCount() > 0) {
                View first = layoutManager.getChildAt(0);
                lastPosition = layoutManager.getPosition(first);
                // Measured from the padded top, which is what scrollToPositionWithOffset expects.
                // Example: top -24 with padding 16 gives -40, the item 40 px above the padded
                // edge.
                lastOffset = first.getTop() - recyclerView.getPaddingTop();
            }
        }
    };

    public void initScrollListener(RecyclerView recyclerView) {
        // Removing first keeps the listener from being added twice when called again for the same
        // list.
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
        // Position 0 is skipped, since a new layout starts there anyway.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && lastPosition > 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
}
