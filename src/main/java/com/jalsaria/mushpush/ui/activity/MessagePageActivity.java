/*
 * Hosts the message centre as a two-page ViewPager with a tab per page, and loads the conversation
 * list into the first page. Tabs and pager stay in step through updateTypeCheck: a tab click
 * changes the page, and every page change, by tap or swipe, recolours the tabs. Loading happens in
 * onResume and only while a user is logged in, so a user sent to login from initView gets the list
 * on returning.
 */
package com.jalsaria.mushpush.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.PageContentAdapter;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.bean.MessageBean;
import com.jalsaria.mushpush.request.MessageTableContentRequest;
import com.jalsaria.mushpush.ui.view.SystemMessagePageLayout;
import com.jalsaria.mushpush.ui.view.UserMessagePageLayout;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Message centre: page 0 the guest-book conversations, page 1 the system messages. The header's
 * friends_search_go opens the user search, which nothing else starts.
 */
public class MessagePageActivity extends BaseActivity implements View.OnClickListener {

    private TextView message_type01, message_type02;
    private ViewPager message_content_page;

    /**
     * Page order here fixes the indices the tabs use: 0 conversations, 1 system messages.
     */
    private List<View> messagePageList;
    /**
     * Kept separately because each load in updateMessageTable feeds this page only.
     */
    private UserMessagePageLayout userMessagePageLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_page);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.friends_search_go).setOnClickListener(this);
        message_type01 = findViewById(R.id.message_type01);
        message_type02 = findViewById(R.id.message_type02);
        message_content_page = findViewById(R.id.message_content_page);
        message_type01.setOnClickListener(this);
        message_type02.setOnClickListener(this);

        userMessagePageLayout = new UserMessagePageLayout(this);
        messagePageList = new ArrayList<>();
        messagePageList.add(userMessagePageLayout);
        messagePageList.add(new SystemMessagePageLayout(this));
        message_content_page.setAdapter(new PageContentAdapter(getApplication(), messagePageList));
        message_content_page.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTypeCheck(position);
            }
        });
        // Colours the tabs for the starting page, since the listener fires only on later changes.
        updateTypeCheck(0);

        // Main opens this page without a login check; the conversations need a logged-in user.
        if (!MuchPushApp.muchPush.isUserLogin) {
            UserStatusUtils.getUserStatus().getUserLoginAction(getApplication());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the way back from the login screen or a conversation; UserMessagePageLayout
        // merges each load into the list shown.
        if (MuchPushApp.muchPush.isUserLogin) {
            // Skipped while logged out, so no request goes out before login.
            updateMessageTable();
        }
    }

    private void updateMessageTable() {
        // true asks the request to show its progress indicator.
        new MessageTableContentRequest(this).getMessageTableContent(true, new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(String success) {
                try {
                    // A response whose data is null reaches the page as an empty list.
                    List<MessageBean> messageList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(success);
                    if (!jsonObject.isNull("data")) {
                        messageList = GsonUtils.gsonToList(jsonObject.getString("data"), MessageBean.class);
                    }
                    userMessagePageLayout.updateMessageContent(messageList);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateTypeCheck(int position) {
        // The selected tab gets dark blue text on light blue, the other grey text on white; e.g.
        // position 1 selects message_type02.
        message_type01.setTextColor(Color.parseColor(position == 0 ? "#0D3C7A" : "#666666"));
        message_type01.setBackgroundColor(Color.parseColor(position == 0 ? "#CFE4FF" : "#FFFFFF"));
        message_type02.setTextColor(Color.parseColor(position == 1 ? "#0D3C7A" : "#666666"));
        message_type02.setBackgroundColor(Color.parseColor(position == 1 ? "#CFE4FF" : "#FFFFFF"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.friends_search_go:
                // Opens the user search through UserStatusUtils with the application context.
                UserStatusUtils.getUserStatus().getFriendsSearchAction(getApplication());
                break;
            case R.id.message_type01:
                // setCurrentItem raises onPageSelected when the page changes, which recolours the
                // tabs, so no direct updateTypeCheck call is needed.
                message_content_page.setCurrentItem(0);
                break;
            case R.id.message_type02:
                message_content_page.setCurrentItem(1);
                break;
        }
    }
}
