/*
 * Replacement for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder, written for this project
 * from its callers, which use only what RecyclerView.ViewHolder already has (itemView,
 * getAdapterPosition, getItemViewType).
 */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
