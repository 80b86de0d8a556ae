/*
 * Displays comment messages. Each one uses one of two row layouts chosen by the item's guest-book
 * state and shows the sender's round avatar and the comment text. The text is passed through
 * StringUtils.getStringBase64 before display. There is no click handling, and data enters only
 * through getMessageCommentTable.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.MessageBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentContentAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    private Context context;
    private List<MessageBean> messageCommentList;

    public MessageCommentContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        messageCommentList = new ArrayList<>();
    }

    /**
     * A null table is ignored. Otherwise the internal list is cleared and refilled before the
     * table is handed to the base adapter.
     */
    public void getMessageCommentTable(List<MessageBean> messageCommentTable){
        if (messageCommentTable != null){
            messageCommentList.clear();
            messageCommentList.addAll(messageCommentTable);
            setNewData(messageCommentTable);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageBean item) {
        RelativeLayout comment01_layout = helper.itemView.findViewById(R.id.comment01_layout);
        RelativeLayout comment02_layout = helper.itemView.findViewById(R.id.comment02_layout);
        ImageView comment_avatar01 = helper.itemView.findViewById(R.id.comment_avatar01);
        ImageView comment_avatar02 = helper.itemView.findViewById(R.id.comment_avatar02);
        TextView comment_msg01 = helper.itemView.findViewById(R.id.comment_msg01);
        TextView comment_msg02 = helper.itemView.findViewById(R.id.comment_msg02);

        // "YES" shows the second layout and "NO" the first, and the unused layout is set GONE
        // because holders are recycled. Any other state leaves both layouts as the recycled view
        // last had them. The state must be non-null, and each user needs an avatar object.
        if (item.getGuestBookState().equals("YES")){
            comment02_layout.setVisibility(View.VISIBLE);
            comment01_layout.setVisibility(View.GONE);
            ImagePlayerUtils.getPlayer().circleImgLoad(context, comment_avatar02, item.getUser().getAvatar().getPictureUrl());
            comment_msg02.setText(StringUtils.getString().getStringBase64(item.getComment()));
        }else if (item.getGuestBookState().equals("NO")){
            comment01_layout.setVisibility(View.VISIBLE);
            comment02_layout.setVisibility(View.GONE);
            ImagePlayerUtils.getPlayer().circleImgLoad(context, comment_avatar01, item.getUser().getAvatar().getPictureUrl());
            comment_msg01.setText(StringUtils.getString().getStringBase64(item.getComment()));
        }
    }
}
