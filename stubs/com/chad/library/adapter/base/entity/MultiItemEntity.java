/*
 * Replacement for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity, written for this project
 * from its callers: an item that names its view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
