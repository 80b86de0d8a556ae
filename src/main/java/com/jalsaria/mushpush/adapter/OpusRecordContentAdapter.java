/*
 * Binds voice recordings into rows with the recorder's avatar, duration in seconds, like icon and
 * like count. Three kinds of taps go to one ProducRecordTableChange listener: the avatar for a
 * user page, the star area for a like toggle and the player area for playback. Tapping the star
 * does not change like state here; it only reports the wanted state. updateListStatus later
 * applies a change to the owned list and rebinds, while updateProducRecordTable replaces the list
 * wholesale.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusVoicedBean;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OpusRecordContentAdapter extends BaseQuickAdapter<OpusVoicedBean, BaseViewHolder> {


    private Context context;

    /**
     * Owned backing list; updateListStatus edits these beans in place and then hands this same
     * list to setNewData.
     */
    private List<OpusVoicedBean> opusVoicedBeanList;

    private ProducRecordTableChange producRecordTableChange;

    public OpusRecordContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        opusVoicedBeanList = new ArrayList<>();
    }

    /**
     * Null is ignored; otherwise every previous row is dropped and replaced by the new list.
     */
    public void updateProducRecordTable(List<OpusVoicedBean> updateOpusVoiced) {

        if (updateOpusVoiced != null) {
            opusVoicedBeanList.clear();
            opusVoicedBeanList.addAll(updateOpusVoiced);
            setNewData(opusVoicedBeanList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpusVoicedBean item) {
        ImageView recordAvatar = helper.itemView.findViewById(R.id.record_avatar);
        LinearLayout recordStar = helper.itemView.findViewById(R.id.record_star);
        ImageView voiceStatus = helper.itemView.findViewById(R.id.voice_status);
        RelativeLayout recordPlayer = helper.itemView.findViewById(R.id.record_player);
        TextView recordTime = helper.itemView.findViewById(R.id.record_time);
        ImageView likeStatus = helper.itemView.findViewById(R.id.like_status);
        TextView likeCount = helper.itemView.findViewById(R.id.like_count);

        // Duration is shown as a bare number with an s suffix, for example 12 becomes 12s.
        recordTime.setText(item.getDuration()+"s");

        ImagePlayerUtils.getPlayer().circleImgLoad(context, recordAvatar, item.getUser().getAvatar().getPictureUrl());

        likeCount.setText(StringUtils.getString().getPlayerCount(item.getLikeCount()));


        // Only YES and NO set the like icon; another value keeps whatever the reused view showed
        // before.
        if (item.getLiked().equals("YES")) {
            likeStatus.setBackgroundResource(R.mipmap.like_at_log);
        } else if (item.getLiked().equals("NO")) {
            likeStatus.setBackgroundResource(R.mipmap.like01_no_log);
        }

        recordAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行用户的相关的界面跳转
                producRecordTableChange.onUserPage(v, item.getUser());
            }
        });

        recordStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag passed is the wanted new state: a liked record sends false to unlike
                // and an unliked one sends true. The id goes out as a string, the same form
                // updateListStatus compares against.
                if (item.getLiked().equals("YES")) {
                    producRecordTableChange.onRecordStar(v, String.valueOf(item.getId()), false);
                } else if (item.getLiked().equals("NO")) {
                    producRecordTableChange.onRecordStar(v, String.valueOf(item.getId()), true);
                }
            }
        });

        recordPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the voice status image instead of the tapped player area,
                // together with the audio URL.
                producRecordTableChange.onRecordPlayer(voiceStatus, item.getAudioUrl());
            }
        });
    }
    /**
     * Callbacks for the three tap targets of a row; all come through the single listener set by
     * setOnProducRecordTableChangeListener.
     */
    public interface ProducRecordTableChange {

        void onUserPage(View view, UserInfoBean userInfoBean);

        void onRecordStar(View view, String recordId, boolean tag);

        void onRecordPlayer(View view, String url);


    }

    /**
     * Applies a like toggle locally after it succeeds: every matching id flips its liked value and
     * moves its count by one, for example 5 becomes 6 on like. It does not check the current
     * state, so applying the same tag twice counts twice. A null recordId throws.
     */
    public void updateListStatus(String recordId, boolean tag) {

        for (int i = 0; i < opusVoicedBeanList.size(); i++) {
            OpusVoicedBean likeStatusBean = opusVoicedBeanList.get(i);

            if (recordId.equals(String.valueOf(likeStatusBean.getId()))) {
                //进行判断状态的改变
                if (tag) {
                    opusVoicedBeanList.get(i).setLiked("YES");
                    opusVoicedBeanList.get(i).setLikeCount(likeStatusBean.getLikeCount() + 1);
                } else {
                    opusVoicedBeanList.get(i).setLiked("NO");
                    opusVoicedBeanList.get(i).setLikeCount(likeStatusBean.getLikeCount() - 1);
                }
            }
        }
        // The whole list is handed back to setNewData so the changed icon and count are shown on
        // rebinding.
        setNewData(opusVoicedBeanList);
    }

    public void setOnProducRecordTableChangeListener(ProducRecordTableChange producRecordTableChangeListener) {
        this.producRecordTableChange = producRecordTableChangeListener;
    }
}
