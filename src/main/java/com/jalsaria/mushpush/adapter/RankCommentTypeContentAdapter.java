/*
 * Shows ranked comments, each next to the work it was left on, from commentRankBeanList, a list
 * the adapter owns. updateOpusItemStar changes the liked text on entries and rebinds. convert
 * reads the user, avatar, work and work picture without null checks, decodes the comment text and
 * picks the rank badge from the serial number. Taps on the work or the like button go to the
 * listener only when the work's delete flag is "NO". For "YES" a toast is shown, and any other
 * value does nothing.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.TopCommentBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ranked comments with the work each belongs to; row badges and click handling depend on
 * each item's serial number and the work's delete flag.
 */
public class RankCommentTypeContentAdapter extends BaseQuickAdapter<TopCommentBean, BaseViewHolder> {
    private Context context;
    private List<TopCommentBean> commentRankBeanList;
    private RankItemContentChange rankItemContentChange;

    public RankCommentTypeContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        this.commentRankBeanList = new ArrayList<>();
    }

    /**
     * A null list is ignored and keeps the current rows; an empty list clears them. The adapter
     * shows its own copy.
     */
    public void updateRankTypeContent(List<TopCommentBean> commentRankBeans) {
        // Precondition: the argument must not be commentRankBeanList itself, because clear() runs
        // before addAll and would empty it.
        if (commentRankBeans != null) {
            commentRankBeanList.clear();
            this.commentRankBeanList.addAll(commentRankBeans);
            setNewData(commentRankBeanList);
        }
    }

    //点赞
    public void updateOpusItemStar(int id, boolean isAt) {
        // Every entry whose serial number equals id is updated.
        for (int i = 0; i < commentRankBeanList.size(); i++) {
            // The key is the serial number, which is the rank, not a database id. That matches
            // what onRankItemCheck reports.
            if (id == commentRankBeanList.get(i).getSerialNumber()) {
                if (isAt) {
                    // "YES" and "NO" are the only liked values that convert maps to an icon.
                    commentRankBeanList.get(i).setLiked("YES");
                } else {
                    commentRankBeanList.get(i).setLiked("NO");
                }
            }
        }
        // The rebind redraws the like icon of each changed row.
        setNewData(commentRankBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopCommentBean item) {
        ImageView rank_log = helper.itemView.findViewById(R.id.rank_log);
        TextView rank_size = helper.itemView.findViewById(R.id.rank_size);

        ImageView rank_avatar = helper.itemView.findViewById(R.id.rank_avatar);
        TextView rank_nick = helper.itemView.findViewById(R.id.rank_nick);
        TextView comment_str = helper.itemView.findViewById(R.id.comment_str);

        ImageView produc_img = helper.itemView.findViewById(R.id.produc_img);
        TextView produc_title = helper.itemView.findViewById(R.id.produc_title);

        LinearLayout product_item = helper.itemView.findViewById(R.id.produc_item);

        TextView star_count = helper.itemView.findViewById(R.id.star_count);
        ImageView star_log = helper.itemView.findViewById(R.id.star_log);
        LinearLayout star_btn = helper.itemView.findViewById(R.id.star_btn);

        // getUser(), its avatar, getOpus() and its picture must all be non-null, or binding
        // throws.
        ImagePlayerUtils.getPlayer().circleImgLoad(context, rank_avatar, item.getUser().getAvatar().getPictureUrl());
        ImagePlayerUtils.getPlayer().loadImage(context, produc_img, item.getOpus().getOpusPicture().getPictureUrl());

        rank_nick.setText(item.getUser().getName());
        // Comments are stored Base64-encoded.
        comment_str.setText(StringUtils.getString().getStringBase64(item.getComment()));
        produc_title.setText(item.getOpus().getOpusTitle());
        star_count.setText(StringUtils.getString().getPlayerCount(item.getLikeCount()));

        // getLiked() must be non-null. A value other than "YES" or "NO" sets no icon.
        if (item.getLiked().equals("YES")) {
            star_log.setBackgroundResource(R.mipmap.like_at_log);
        } else if (item.getLiked().equals("NO")) {
            star_log.setBackgroundResource(R.mipmap.like01_no_log);
        }

        // The serial number is zero-based, so 0 is first place.
        updateRankStatus(item.getSerialNumber(), rank_log, rank_size);

        product_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rankItemContentChange is not null-checked, so it must be set before a work with
                // the flag "NO" is tapped.
                if (item.getOpus().getDeleteFlag().equals("YES")) {
                    Toast.makeText(context, "当前作品已被作者删除,不能观看", Toast.LENGTH_SHORT).show();
                } else if (item.getOpus().getDeleteFlag().equals("NO")) {
                    // This passes the serial number, not the adapter position, so it is the same
                    // key updateOpusItemStar takes.
                    rankItemContentChange.onRankItemCheck(view, item.getSerialNumber());
                }
            }
        });

        star_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getOpus().getDeleteFlag().equals("YES")) {
                    Toast.makeText(context, "当前作品已被作者删除,不能点赞", Toast.LENGTH_SHORT).show();
                } else if (item.getOpus().getDeleteFlag().equals("NO")) {
                    rankItemContentChange.onRankItemStar(view, item);
                }
            }
        });
    }

    //前三名显示名次图标,其余显示名次数字
    private void updateRankStatus(int position, ImageView rank_log, TextView rank_size) {
        // Example: serials 0, 1 and 2 get the three medal images, and serial 5 shows the text "6".
        // A negative serial takes this branch but matches no image, so the icon is shown with
        // whatever background it had.
        if (position <= 2) {
            rank_log.setVisibility(View.VISIBLE);
            rank_size.setVisibility(View.GONE);
            if (position == 0) {
                rank_log.setBackgroundResource(R.mipmap.rank01_log);
            } else if (position == 1) {
                rank_log.setBackgroundResource(R.mipmap.rank02_log);
            } else if (position == 2) {
                rank_log.setBackgroundResource(R.mipmap.rank03_log);
            }
        } else {
            // One is added because the serial number counts from zero.
            rank_size.setText(String.valueOf((position + 1)));
            rank_size.setVisibility(View.VISIBLE);
            rank_log.setVisibility(View.GONE);
        }
    }

    public void setOnRankOpusItemChangeListener(RankItemContentChange rankItemContentChange) {
        this.rankItemContentChange = rankItemContentChange;
    }

    /**
     * Callbacks for opening the commented work and liking the comment; both are called only when
     * the work's delete flag is "NO".
     */
    public interface RankItemContentChange {
        void onRankItemCheck(View view, int id);

        void onRankItemStar(View view, TopCommentBean rankBean);
    }
}
