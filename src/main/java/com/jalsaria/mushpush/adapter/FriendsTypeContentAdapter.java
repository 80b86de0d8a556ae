/*
 * Lists friend entries with an avatar, name, introduction and a follow-status button. The button's
 * label, colours and background come from the entry's relation string. convert also stores a
 * number from 0 to 3 on the item based on that string. A button tap passes this number and the
 * friend's id to the FriendsPlayerChange listener, unless the id equals the current user's id from
 * BaseValue, in which case a toast is shown instead. getFriendsStatus writes a new relation onto
 * matching entries and submits the list again, so rebinding refreshes both the button and the
 * stored number.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.bean.FriendsBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsTypeContentAdapter extends BaseQuickAdapter<FriendsBean, BaseViewHolder> {

    private Context context;
    private FriendsPlayerChange friendsPlayerChange;
    /**
     * Backing list. Relation changes edit its entries in place rather than replacing them.
     */
    private List<FriendsBean> friendsBeanList;

    public FriendsTypeContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        friendsBeanList  = new ArrayList<>();
    }

    /**
     * Ids are compared as strings, and every entry with that id gets the new relation. When
     * nothing matches, the list is still submitted again, unchanged.
     */
    public void getFriendsStatus(String userId, String friendType){
        for (int i = 0; i < friendsBeanList.size(); i++){
            if (String.valueOf(friendsBeanList.get(i).getFriend().getId()).equals(userId)){
                friendsBeanList.get(i).setFriendRelation(friendType);
            }
        }
        setNewData(friendsBeanList);
    }

    /**
     * isNotify true clears before adding; false appends, as for paging. A null list is ignored.
     */
    public void updateFriendsPageData(boolean isNotify, List<FriendsBean> friendsList){
        if (friendsList != null){
            if (isNotify){
                friendsBeanList.clear();
            }
            friendsBeanList.addAll(friendsList);
            setNewData(friendsBeanList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendsBean item) {
        ImageView friends_avatar = helper.itemView.findViewById(R.id.friends_avatar);
        TextView friends_nick = helper.itemView.findViewById(R.id.friends_nick);
        TextView friends_sign = helper.itemView.findViewById(R.id.friends_sign);
        TextView friends_status = helper.itemView.findViewById(R.id.friends_status);

        ImagePlayerUtils.getPlayer().circleImgLoad(context, friends_avatar, item.getFriend().getAvatar().getPictureUrl());
        friends_nick.setText(item.getFriend().getName());
        friends_sign.setText(item.getFriend().getIntroduce());

        // The mapping is NOTCARE to 0, CARED to 1, CONTACTED to 2 and NOTCONTACTED to 3.
        // onFriendsCheck receives this number, not the string. The relation must be non-null. Any
        // other value leaves the stored type and the recycled button as they were.
        if (item.getFriendRelation().equals("NOTCARE")) {
            item.setFriends_type(0);
            friends_status.setText("关注");
            friends_status.setTextColor(Color.parseColor("#ffffff"));
            friends_status.setBackgroundResource(R.drawable.friends_status_at);
        }else if (item.getFriendRelation().equals("CARED")){
            item.setFriends_type(1);
            friends_status.setText("取消关注");
            friends_status.setTextColor(Color.parseColor("#999999"));
            friends_status.setBackgroundResource(R.drawable.friends_status_no);
        }else if (item.getFriendRelation().equals("CONTACTED")){
            item.setFriends_type(2);
            friends_status.setText("取消回关");
            friends_status.setTextColor(Color.parseColor("#999999"));
            friends_status.setBackgroundResource(R.drawable.friends_status_no);
        }else if (item.getFriendRelation().equals("NOTCONTACTED")){
            item.setFriends_type(3);
            friends_status.setText("相互关注");
            friends_status.setTextColor(Color.parseColor("#ffffff"));
            friends_status.setBackgroundResource(R.drawable.friends_status_at);
        }

        friends_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids are compared as strings, so BaseValue's user id must be non-null.
                if (BaseValue.getBaseValue().getUserId().equals(String.valueOf(item.getFriend().getId()))){
                    Toast.makeText(context, "你不能对自己进行好友状态进行操作", Toast.LENGTH_SHORT).show();
                }else {
                    friendsPlayerChange.onFriendsCheck(v, String.valueOf(item.getFriend().getId()), item.getFriends_type());
                }
            }
        });
        // The avatar tap forwards the friend's id to onFriendsPage with no self-check, so users
        // can open their own page.
        friends_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendsPlayerChange.onFriendsPage(v, String.valueOf(item.getFriend().getId()));
            }
        });
    }

    public void setOnFriendsPlayerChangeListener(FriendsPlayerChange friendsPlayerChange){
        this.friendsPlayerChange = friendsPlayerChange;
    }

    public interface FriendsPlayerChange{
        void onFriendsCheck(View view, String userId, int friendType);
        void onFriendsPage(View view, String userId);
    }
}
