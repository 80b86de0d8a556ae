package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.UserMessagePageAdapter;
import com.jalsaria.mushpush.bean.MessageBean;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.RecycleViewLineDecoration;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list with one entry per user; a later update puts the new messages ahead of the earlier
 * ones.
 */
public class UserMessagePageLayout extends RelativeLayout {
    private Context context;

    private RecyclerView message_content;
    private NothingContentView no_data;

    private UserMessagePageAdapter userMessagePageAdapter;

    private List<MessageBean> userMessagePageContent;

    private List<String> userMessageTokenList;

    public UserMessagePageLayout(Context context) {
        super(context);
        initUserMessagePageLayout(context);
    }

    public UserMessagePageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUserMessagePageLayout(context);
    }

    private void initUserMessagePageLayout(Context context){
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_view_message_type_content,this);

        message_content = findViewById(R.id.message_content);
        no_data = findViewById(R.id.no_data);

        userMessageTokenList = new ArrayList<>();

        initUserMessagePageAdapter();

        playerListener();

    }

    private void initUserMessagePageAdapter(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        message_content.setLayoutManager(linearLayoutManager);
        userMessagePageAdapter = new UserMessagePageAdapter(context,R.layout.layout_item_user_message_content);
        message_content.setAdapter(userMessagePageAdapter);

        // Only adds the divider when there is none, so the line is not drawn twice.
        if(message_content.getItemDecorationCount() == 0){
            message_content.addItemDecoration(new RecycleViewLineDecoration(context,  DividerItemDecoration.VERTICAL, R.drawable.recy_line02));
        }
    }

    public void updateMessageContent(List<MessageBean> updateUserMessagePageContent){
        // The token list holds the other user's id of each shown conversation, in the same order.
        if(userMessageTokenList.size() == 0){
            userMessagePageContent = updateUserMessagePageContent;
            for(int i = 0; i < userMessagePageContent.size(); i ++){
                userMessageTokenList.add(userToken(updateUserMessagePageContent.get(i)));
            }

            if(userMessagePageContent.size() > 0){
                no_data.nothingClose();
            }else {
                no_data.nothingShow();
            }

            userMessagePageAdapter.updateUserMessagePageContent(userMessagePageContent);

        }else {
            List<MessageBean> temp = new ArrayList<>();
            temp.addAll(updateUserMessagePageContent);

            // Drops earlier messages whose other user shows up again, so the newer message stands
            // in for the old one. The indexes come from the token list while removing from
            // userMessagePageContent, so both lose the same entry and stay in the same order.
            for(int j = 0; j < updateUserMessagePageContent.size(); j ++){
                for (int i = 0; i < userMessageTokenList.size(); i++) {
                    if (userMessageTokenList.get(i).equals(userToken(updateUserMessagePageContent.get(j)))) {
                        userMessagePageContent.remove(i);
                        userMessageTokenList.remove(i);
                    }
                }
            }
            // Updates from here on hide the empty view even when the merged list is empty.
            no_data.nothingClose();
            temp.addAll(userMessagePageContent);
            // The merged list is the shown one from now on, and the token list follows it.
            userMessagePageContent = temp;
            userMessageTokenList.clear();
            for(int i = 0; i < userMessagePageContent.size(); i ++){
                userMessageTokenList.add(userToken(userMessagePageContent.get(i)));
            }

            userMessagePageAdapter.updateUserMessagePageContent(temp);
        }
    }

    /**
     * The other user of a conversation: the one written to when the message is one's own
     * (guestBookState "YES"), as the adapter shows it, else the one who wrote it.
     */
    private String userToken(MessageBean bean){
        return String.valueOf((bean.getGuestBookState().equals("YES") ? bean.getTargetUser() : bean.getUser()).getId());
    }

    private void playerListener(){
        userMessagePageAdapter.setOnUserMessageItemCheckListener(new UserMessagePageAdapter.MessageItemPageCheck() {
            @Override
            public void onMessageItemCheck(View v, UserInfoBean itemContent) {
                // Opens a page only when ClickUtils.onDoubleClick returns true.
                if(ClickUtils.onDoubleClick()){
                    UserStatusUtils.getUserStatus().getMessageCommentAction(context,String.valueOf(itemContent.getId()),itemContent.getAvatar().getPictureUrl(),itemContent.getName());
                }
            }

            @Override
            public void onUserAvatarCheck(View v, String userId) {
                if(ClickUtils.onDoubleClick()) {
                    UserStatusUtils.getUserStatus().getUserPageAction(context, userId);
                }
            }
        });
    }
}
