/*
 * Binds a ranking list of voiced works to rows. Each row shows the work's picture, title and text,
 * the voicer's round avatar and name, the clip length in seconds, a formatted like count, a liked
 * star and a rank badge. The adapter keeps its own list, which updateRankTypeContent replaces and
 * updateOpusItemStar edits in place. It hands that list to setNewData so the library redraws the
 * rows. Taps on a row are checked against the work's delete flag before they are passed to the
 * single RankItemContentChange listener.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusVoicedBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RankVoiceTypeContentAdapter extends BaseQuickAdapter<OpusVoicedBean, BaseViewHolder> {
    private Context context;
    /**
     * Adapter-owned copy of the rows. The update methods copy the caller's elements into it, so
     * later changes to the caller's list do not reach the adapter.
     */
    private List<OpusVoicedBean> voiceRankBeanList;
    /**
     * Set by setOnRankOpusItemChangeListener. The click handlers call it without a null check, so
     * it must be set before any row can be tapped.
     */
    private RankItemContentChange rankItemContentChange;

    public RankVoiceTypeContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        this.voiceRankBeanList = new ArrayList<>();
    }

    /**
     * Replaces every row with the given list. A null list is ignored and keeps the old rows, while
     * an empty list clears them.
     */
    public void updateRankTypeContent(List<OpusVoicedBean> recordProductionBeans) {
        if (recordProductionBeans != null) {
            voiceRankBeanList.clear();
            this.voiceRankBeanList.addAll(recordProductionBeans);
            setNewData(voiceRankBeanList);
        }
    }

    //点赞
    public void updateOpusItemStar(int id, boolean isAt) {
        // Marks every entry whose serial number equals id, not only the first, as liked "YES" or
        // "NO". It then rebinds the whole list so the star icons update.
        for (int i = 0; i < voiceRankBeanList.size(); i++) {
            if (id == voiceRankBeanList.get(i).getSerialNumber()) {
                if (isAt) {
                    voiceRankBeanList.get(i).setLiked("YES");
                } else {
                    voiceRankBeanList.get(i).setLiked("NO");
                }
            }
        }
        setNewData(voiceRankBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpusVoicedBean item) {
        ImageView rank_log = helper.itemView.findViewById(R.id.rank_log);
        TextView rank_size = helper.itemView.findViewById(R.id.rank_size);

        ImageView produc_img = helper.itemView.findViewById(R.id.produc_img);
        TextView produc_title = helper.itemView.findViewById(R.id.produc_title);
        TextView produc_content = helper.itemView.findViewById(R.id.produc_content);

        ImageView rank_avatar = helper.itemView.findViewById(R.id.rank_avatar);
        TextView rank_nick = helper.itemView.findViewById(R.id.rank_nick);
        TextView record_time = helper.itemView.findViewById(R.id.record_time);

        RelativeLayout record_item = helper.itemView.findViewById(R.id.record_item);
        LinearLayout product_item = helper.itemView.findViewById(R.id.produc_item);

        TextView star_count = helper.itemView.findViewById(R.id.star_count);
        ImageView star_log = helper.itemView.findViewById(R.id.star_log);
        LinearLayout star_btn = helper.itemView.findViewById(R.id.star_btn);


        ImagePlayerUtils.getPlayer().loadImage(context, produc_img, item.getOpus().getOpusPicture().getPictureUrl());
        ImagePlayerUtils.getPlayer().circleImgLoad(context, rank_avatar, item.getUser().getAvatar().getPictureUrl());

        rank_nick.setText(item.getUser().getName());
        produc_title.setText(item.getOpus().getOpusTitle());
        produc_content.setText(item.getOpus().getOpusContent());
        // Duration is shown as a bare number of seconds, so 12 becomes "12s".
        record_time.setText(item.getDuration() + "s");
        star_count.setText(StringUtils.getString().getPlayerCount(item.getLikeCount()));

        // Only the exact strings "YES" and "NO" change the star, and any other value leaves the
        // background as it was. A null liked value throws here.
        if (item.getLiked().equals("YES")) {
            star_log.setBackgroundResource(R.mipmap.like_at_log);
        } else if (item.getLiked().equals("NO")) {
            star_log.setBackgroundResource(R.mipmap.like01_no_log);
        }

        // The serial number, not the adapter position, picks the rank badge.
        updateRankStatus(item.getSerialNumber(), rank_log, rank_size);

        product_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap handler reads the delete flag at tap time. "YES" only shows a toast
                // saying the author has deleted the work, "NO" forwards to the listener, and any
                // other value does nothing.
                if (item.getOpus().getDeleteFlag().equals("YES")) {
                    Toast.makeText(context, "当前作品已被作者删除,不能观看", Toast.LENGTH_SHORT).show();
                } else if (item.getOpus().getDeleteFlag().equals("NO")) {
                    rankItemContentChange.onRankItemCheck(view, item.getSerialNumber());
                }
            }
        });

        record_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getOpus().getDeleteFlag().equals("YES")) {
                    Toast.makeText(context, "当前作品已被作者删除,不能语音播放", Toast.LENGTH_SHORT).show();
                } else if (item.getOpus().getDeleteFlag().equals("NO")) {
                    rankItemContentChange.onVoiceItemPlayer(view, item.getAudioUrl());
                }
            }
        });

        star_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getOpus().getDeleteFlag().equals("YES")) {
                    Toast.makeText(context, "当前作品已被作者删除,不能语音点赞", Toast.LENGTH_SHORT).show();
                } else if (item.getOpus().getDeleteFlag().equals("NO")) {
                    rankItemContentChange.onRankItemStar(view, item);
                }
            }
        });
    }

    //前三名显示名次图标,其余显示名次数字
    private void updateRankStatus(int position, ImageView rank_log, TextView rank_size) {
        // Values up to 2 count as the top three and show an icon, while larger values show a
        // one-based number, so 5 shows "6". Each branch sets both views, showing one and hiding
        // the other, because a reused row may have shown either.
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
            rank_size.setText(String.valueOf((position + 1)));
            rank_size.setVisibility(View.VISIBLE);
            rank_log.setVisibility(View.GONE);
        }
    }

    public void setOnRankOpusItemChangeListener(RankItemContentChange rankItemContentChange) {
        this.rankItemContentChange = rankItemContentChange;
    }

    /**
     * Callbacks for row taps: opening a work by serial number, liking a row's item, and playing
     * its audio URL.
     */
    public interface RankItemContentChange {
        void onRankItemCheck(View view, int id);

        void onRankItemStar(View view, OpusVoicedBean rankBean);

        void onVoiceItemPlayer(View item, String playerSrc);
    }
}
