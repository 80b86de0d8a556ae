/*
 * Reserves room after each list item except the one at the last adapter position, and paints the
 * drawable into that room. getItemOffsets adds the drawable's intrinsic height below the item
 * (vertical) or its intrinsic width to the right (horizontal). onDraw places the drawable's bounds
 * on that same edge with the same size for each attached child, so the two methods must change
 * together.
 */
package com.jalsaria.mushpush.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the drawable as a divider after every item but the last: below it in a vertical list,
 * to its right in a horizontal one.
 */
public class RecycleViewLineDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int orientation;

    public RecycleViewLineDecoration(Context context, int orientation, @DrawableRes int drawable) {
        this.orientation = orientation;
        // When this is null, both callbacks do nothing: no gap is reserved and nothing is drawn.
        this.divider = ContextCompat.getDrawable(context, drawable);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last item gets zero offsets, so the list never ends with a trailing gap.
        if (divider == null || isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // Any orientation value other than VERTICAL falls through to the horizontal case.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Only the children attached now are visited, not every adapter position.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            // The margin must be added because decoration insets sit outside the child's margins.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Following translationY keeps the line with its item while it animates: bottom
                // 200, bottomMargin 8 and translation 0 give top 208.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The line spans the parent's width inside its left and right padding.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                // The line spans the parent's height inside its top and bottom padding.
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the item count for this layout pass: with 5 items, only position 4 counts as last.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
