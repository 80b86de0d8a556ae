package com.jalsaria.mushpush.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing around and between the cells of a grid of spanCount columns (vertical) or rows
 * (horizontal).
 */
public class RecycleViewTableDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int orientation;

    public RecycleViewTableDecoration(int spanCount, int spacing, int orientation) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position keeps the zero offsets it arrived with.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // spanCount must be above 0, because % 0 throws.
        int column = position % spanCount;
        // Across the span each cell gives up the same width; along it each row has space after it.
        int before = spacing - column * spacing / spanCount;
        // With spacing 30 and 3 columns, columns 0, 1 and 2 get (before, after) of (30,10),
        // (20,20) and (10,30). The edges get 30 and each gap 10+20 = 30.
        int after = (column + 1) * spacing / spanCount;
        // Only the first row gets space before it.
        int first = position < spanCount ? spacing : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(before, first, after, spacing);
        } else {
            outRect.set(first, before, spacing, after);
        }
    }
}
