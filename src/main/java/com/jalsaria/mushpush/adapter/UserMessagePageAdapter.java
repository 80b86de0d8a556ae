/*
 * Shows a list of messages, each with an avatar, nickname, time and content. Each message's guest
 * book state chooses whose profile is shown. The adapter copies incoming lists into its own list
 * and rebinds it. Taps on a row or avatar go to the single MessageItemPageCheck listener, which
 * setOnUserMessageItemCheckListener must set before the first tap.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.MessageBean;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;
import com.jalsaria.mushpush.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserMessagePageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    private Context context;
    private List<MessageBean> userMessagePageList;
    private MessageItemPageCheck messageItemPageCheck;

    public UserMessagePageAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        this.userMessagePageList = new ArrayList<>();
    }

    /**
     * Replaces all messages, and a null list is ignored. The new size is also written to the error
     * log on every update.
     */
    public void updateUserMessagePageContent(List<MessageBean> messageBeans) {
        if (messageBeans != null) {
            userMessagePageList.clear();
            this.userMessagePageList.addAll(messageBeans);
            setNewData(userMessagePageList);
            Log.e("++++++", "<<<<<" + userMessagePageList.size());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageBean item) {
        ImageView call_avatar = helper.itemView.findViewById(R.id.call_avatar);
        TextView call_nick = helper.itemView.findViewById(R.id.call_nick);
        TextView call_time = helper.itemView.findViewById(R.id.call_time);
        TextView call_content = helper.itemView.findViewById(R.id.call_content);

        // The comment text goes through StringUtils getStringBase64 before display, while the time
        // string is shown as given.
        call_content.setText(StringUtils.getString().getStringBase64(item.getComment()));
        call_time.setText(item.getCreateTime());

        // With state "YES" the row shows and reports the target user, and with "NO" it shows the
        // message's user. The row tap passes the whole user bean, while the avatar tap passes only
        // its id as a string. Any other state sets no avatar, name or listener for the row, and a
        // null state throws.
        if (item.getGuestBookState().equals("YES")) {
            ImagePlayerUtils.getPlayer().circleImgLoad(context, call_avatar, item.getTargetUser().getAvatar().getPictureUrl());
            call_nick.setText(item.getTargetUser().getName());

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageItemPageCheck.onMessageItemCheck(view, item.getTargetUser());
                }
            });

            call_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageItemPageCheck.onUserAvatarCheck(view, String.valueOf(item.getTargetUser().getId()));
                }
            });

        } else if (item.getGuestBookState().equals("NO")) {
            ImagePlayerUtils.getPlayer().circleImgLoad(context, call_avatar, item.getUser().getAvatar().getPictureUrl());
            call_nick.setText(item.getUser().getName());

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageItemPageCheck.onMessageItemCheck(view, item.getUser());
                }
            });

            call_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageItemPageCheck.onUserAvatarCheck(view, String.valueOf(item.getUser().getId()));
                }
            });
        }
    }

    public void setOnUserMessageItemCheckListener(MessageItemPageCheck messageItemPageCheck) {
        this.messageItemPageCheck = messageItemPageCheck;
    }

    /**
     * Row taps report a user as a bean, and avatar taps report a user by id string.
     */
    public interface MessageItemPageCheck {
        void onMessageItemCheck(View view, UserInfoBean userInfoBean);

        void onUserAvatarCheck(View view, String userId);
    }
}
