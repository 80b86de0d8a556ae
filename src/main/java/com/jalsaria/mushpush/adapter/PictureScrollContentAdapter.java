/*
 * Shows pictures from pictureScrollList in a RecyclerView and keeps one picked picture, which it
 * tracks by key rather than by position. updatePictureScrollList either replaces the list or
 * extends it without repeating keys, and then rebinds every row. On each bind the row gets its
 * picture and a background colour that marks it picked or not. A tap stores the key, rebinds all
 * rows and passes the item to the listener. Because the pick is held as a key, it survives a list
 * replacement as long as the same key comes back.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusPictureBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of library pictures; the tapped picture is framed and handed to the listener.
 */
public class PictureScrollContentAdapter extends RecyclerView.Adapter<PictureScrollContentAdapter.PictureScrollHolder> {

    private Context context;
    private List<OpusPictureBean> pictureScrollList;
    private PictureScrollCheckChange pictureScrollCheckChange;
    /**
     * Key of the picked picture, so the frame stays on it when the list is rebound.
     */
    private String check_key;

    public PictureScrollContentAdapter(Context context) {
        this.context = context;
        pictureScrollList = new ArrayList<>();
    }

    /**
     * isInit replaces the list (a newly chosen menu). Otherwise the pictures are appended, except
     * those already shown: the caller's "load more" asks for the same whole list again.
     */
    public void updatePictureScrollList(boolean isInit, List<OpusPictureBean> updateList) {
        if (updateList == null) {
            return;
        }
        if (isInit) {
            pictureScrollList.clear();
            pictureScrollList.addAll(updateList);
        } else {
            // Each appended bean counts as shown for the beans after it, so repeats inside one
            // batch are dropped too. Example: shown [a, b] and update [b, c, c] gives [a, b, c].
            // Every bean is checked against the whole list.
            for (OpusPictureBean bean : updateList) {
                if (!isShown(bean)) {
                    pictureScrollList.add(bean);
                }
            }
        }
        // The whole list is rebound because rows may be replaced or appended in any number.
        notifyDataSetChanged();
    }

    private boolean isShown(OpusPictureBean bean) {
        for (OpusPictureBean shown : pictureScrollList) {
            // Entries with a null key never match, and equals(null) is false, so a bean with a
            // null key is always appended.
            if (shown.getPictureKey() != null && shown.getPictureKey().equals(bean.getPictureKey())) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public PictureScrollHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_picture_scroll_content, parent, false);
        return new PictureScrollHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureScrollHolder holder, int position) {
        final OpusPictureBean item = pictureScrollList.get(position);
        ImagePlayerUtils.getPlayer().loadImage(context, holder.picture_item, item.getPictureUrl());
        // With no picture picked yet, check_key is null and no row is marked.
        boolean isCheck = check_key != null && check_key.equals(item.getPictureKey());
        // Both colours are set on every bind because rows are reused. Without the white branch, a
        // recycled row would keep the blue mark.
        holder.itemView.setBackgroundColor(Color.parseColor(isCheck ? "#1E6FD9" : "#FFFFFF"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is stored before the rebind so the mark moves off the old row. Tapping
                // the picked picture again keeps it marked and calls the listener again.
                check_key = item.getPictureKey();
                notifyDataSetChanged();
                if (pictureScrollCheckChange != null) {
                    pictureScrollCheckChange.onPictureCheck(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictureScrollList.size();
    }

    public void setOnPictureScrollCheckChangeListener(PictureScrollCheckChange pictureScrollCheckChange) {
        this.pictureScrollCheckChange = pictureScrollCheckChange;
    }

    public interface PictureScrollCheckChange {
        void onPictureCheck(OpusPictureBean opusPictureBean);
    }

    /**
     * Looks up the ImageView once when the row is inflated, not on each bind.
     */
    static class PictureScrollHolder extends RecyclerView.ViewHolder {
        ImageView picture_item;

        PictureScrollHolder(View itemView) {
            super(itemView);
            picture_item = itemView.findViewById(R.id.picture_item);
        }
    }
}
