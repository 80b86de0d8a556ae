/*
 * Lists user search results, each with a round avatar, name and introduction. A row tap is
 * reported to the FriendsItemChange listener as the user's id in string form.
 * updateFriendsSearchContent can either replace or extend the results, so one adapter serves a
 * fresh search and later pages of the same search.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsSearchContentAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    private Context context;
    private FriendsItemChange friendsItemChange;
    private List<UserInfoBean> friendsSearchList;

    public FriendsSearchContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        friendsSearchList = new ArrayList<>();
    }

    /**
     * With isNotify true the old rows are cleared first; with false the new rows are appended.
     * Example: 10 rows shown, then a call with false and 10 users gives 20 rows. A null list is
     * ignored whatever isNotify is.
     */
    public void updateFriendsSearchContent(boolean isNotify, List<UserInfoBean> list){
        if (list != null){
            if (isNotify){
                friendsSearchList.clear();
            }
            friendsSearchList.addAll(list);
            setNewData(friendsSearchList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfoBean item) {
        ImageView friends_avatar = helper.itemView.findViewById(R.id.friends_avatar);
        TextView friends_nick = helper.itemView.findViewById(R.id.friends_nick);
        TextView friends_sign = helper.itemView.findViewById(R.id.friends_sign);

        // item.getAvatar() is dereferenced, so each user needs an avatar object. The image is
        // loaded with the adapter's context.
        ImagePlayerUtils.getPlayer().circleImgLoad(context, friends_avatar, item.getAvatar().getPictureUrl());
        friends_nick.setText(item.getName());
        friends_sign.setText(item.getIntroduce());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id is turned into a string with String.valueOf, so the listener
                // always receives text.
                friendsItemChange.onFriendsItemCheck(v, String.valueOf(item.getId()));
            }
        });
    }

    public void setOnFriendsSearchChangeListener(FriendsItemChange friendsItemChange){
        this.friendsItemChange = friendsItemChange;
    }

    public interface FriendsItemChange{
        void onFriendsItemCheck(View view, String userId);
    }
}
