/*
 * Binds a list of top comments, each tied to one opus, into rows showing the commenter's avatar,
 * nick and time, the decoded comment text, and the opus picture, title, text and counts. Callers
 * push a fresh batch through updateTopCommentContent, which refills the adapter's own list and
 * hands it to setNewData. BaseQuickAdapter then calls convert for each row it binds. A row tap
 * goes to the listener set with setOnProductionCheckChangeList unless the opus is flagged as
 * deleted.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.TopCommentBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OpusCommentContentAdapter extends BaseQuickAdapter<TopCommentBean, BaseViewHolder> {

    private Context context;

    /**
     * Backing list owned by the adapter; it is cleared and refilled on each update rather than
     * replaced by the caller's list.
     */
    private List<TopCommentBean> producTopCommentList;

    private ProductionCheckChange productionCheckChange;

    public OpusCommentContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;

        producTopCommentList = new ArrayList<>();
    }

    /**
     * A null argument leaves the current rows untouched, while an empty list clears them; each
     * non-null call replaces every row, so there is no paging append here.
     */
    public void updateTopCommentContent(List<TopCommentBean> topCommentContent) {

        if (topCommentContent != null) {
            producTopCommentList.clear();
            producTopCommentList.addAll(topCommentContent);
            setNewData(producTopCommentList);
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, final TopCommentBean item) {
        ImageView userAvatar = helper.itemView.findViewById(R.id.comment_avatar);
        TextView submitTime = helper.itemView.findViewById(R.id.submit_time);
        TextView userNick = helper.itemView.findViewById(R.id.comment_nick);
        ImageView likeOpus = helper.itemView.findViewById(R.id.like_btn);
        TextView likeCount = helper.itemView.findViewById(R.id.like_count);
        TextView refCount = helper.itemView.findViewById(R.id.rely_count);
        TextView commentContent = helper.itemView.findViewById(R.id.comment_str);
        ImageView producImg = helper.itemView.findViewById(R.id.produc_img);
        TextView producTitle = helper.itemView.findViewById(R.id.produc_title);
        TextView producContent = helper.itemView.findViewById(R.id.produc_str);


        // The avatar is drawn circular and the opus picture plain; both go through the shared
        // ImagePlayerUtils player with the constructor's context.
        ImagePlayerUtils.getPlayer().circleImgLoad(context, userAvatar, item.getUser().getAvatar().getPictureUrl());

        ImagePlayerUtils.getPlayer().loadImage(context, producImg, item.getOpus().getOpusPicture().getPictureUrl());

        submitTime.setText(item.getCreateTime());
        userNick.setText(item.getUser().getName());

        // Both counts come from the opus, not from the comment itself, and are formatted by
        // getPlayerCount before display.
        likeCount.setText(StringUtils.getString().getPlayerCount(item.getOpus().getLikeCount()));
        refCount.setText(StringUtils.getString().getPlayerCount(item.getOpus().getCommentCount()));
        // The stored comment goes through StringUtils.getStringBase64 before it is shown, while
        // the opus title and text are shown as they are.
        commentContent.setText(StringUtils.getString().getStringBase64(item.getComment()));
        producTitle.setText(item.getOpus().getOpusTitle());

        producContent.setText(item.getOpus().getOpusContent());

        // Only YES and NO set the like icon; with any other value the view keeps the background it
        // had before.
        if (item.getLiked().equals("YES")) {
            likeOpus.setBackgroundResource(R.mipmap.like_at_log);

        } else if (item.getLiked().equals("NO")) {
            likeOpus.setBackgroundResource(R.mipmap.like01_no_log);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A deleted opus only gets a short toast saying the author deleted it; otherwise
                // the tapped row view and the comment's OpusBean go to the listener.
                if (item.getOpus().getDeleteFlag().equals("YES")) {
                    Toast.makeText(context, "当前作品已被作者删除,不能观看", Toast.LENGTH_SHORT).show();
                } else {
                    productionCheckChange.onProductionCheck(v, item.getOpus());
                }
            }
        });

    }


    /**
     * Called on a row tap with the row view and the opus the comment belongs to.
     */
    public interface ProductionCheckChange {
        void onProductionCheck(View view, OpusBean opusBean);
    }

    public void setOnProductionCheckChangeList(ProductionCheckChange productionCheckChange) {
        this.productionCheckChange = productionCheckChange;
    }
}
