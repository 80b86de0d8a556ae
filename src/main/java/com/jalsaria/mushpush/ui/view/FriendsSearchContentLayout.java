/*
 * Hosts a friend search box whose results load from the server in pages into a list. Each edit
 * cancels any pending search. A non-empty, non-emoji query schedules handler message 1, which
 * resets to page 1 and requests results. Pull-to-refresh also restarts at page 1, while load-more
 * asks for the next page. The fields page, isFirst and search_str are shared by the handler, the
 * refresh listener and the response callback. The response callback reads isFirst when the reply
 * arrives, not when the request was sent. Tapping a result opens that user's page, or the login
 * flow when no user is logged in.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.FriendsSearchContentAdapter;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.bean.UserInfoBean;
import com.jalsaria.mushpush.request.FriendsSearchContentRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewLineDecoration;
import com.jalsaria.mushpush.utils.StringUtils;
import com.jalsaria.mushpush.utils.UserStatusUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendsSearchContentLayout extends LinearLayout implements View.OnClickListener {
    private Context context;

    private SmartRefreshLayout search_refresh;
    private EditText friends_search;
    private TextView search_cancel;
    private ImageView friends_scanner;
    private RecyclerView search_content;
    private NothingContentView no_data;

    private FriendsSearchChange friendsSearchChange;
    private String search_str;

    /**
     * One-based page number, sent as a string. A new search or a refresh resets it to 1, and each
     * load-more adds 1 before the request.
     */
    private int page;
    /**
     * True while the current result set is a first page. It decides whether an empty reply shows
     * the no-data view, and it is passed to the adapter with each list.
     */
    private boolean isFirst;
    private FriendsSearchContentRequest friendsSearchContentRequest;
    private FriendsSearchContentAdapter friendsSearchContentAdapter;
    private List<UserInfoBean> friendsSearchList;

    /**
     * The no-argument Handler binds to the looper of the thread constructing this view. Message 1
     * runs a search from page 1 with the loading flag set, and message 2 refreshes the logged-in
     * user's info.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    page = 1;
                    isFirst = true;
                    updateFriendsSearchContent(true);
                    break;
                case 2:
                    MuchPushApp.muchPush.updateUserMessage();
                    break;
            }
        }
    };

    public FriendsSearchContentLayout(Context context) {
        super(context);
        initFriendsSearchContentLayout(context);
    }

    public FriendsSearchContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFriendsSearchContentLayout(context);
    }

    private void initFriendsSearchContentLayout(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_view_friends_search_content, this);

        search_refresh = findViewById(R.id.search_refresh);
        friends_scanner = findViewById(R.id.friends_scanner);
        search_content = findViewById(R.id.search_content);
        friends_search = findViewById(R.id.friends_search);
        search_cancel = findViewById(R.id.search_cancel);
        no_data = findViewById(R.id.no_data);

        initFriendsSearchContent();
        initFriendsSearchAdapter();
        playerListener();
    }

    private void initFriendsSearchContent() {
        search_cancel.setVisibility(GONE);

        // When the user is logged in but no user info is held yet, the refresh is posted as
        // message 2 rather than called inline.
        if (MuchPushApp.muchPush.isUserLogin && MuchPushApp.muchPush.userInfo == null)
            handler.sendEmptyMessage(2);
    }

    private void initFriendsSearchAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        search_content.setLayoutManager(manager);
        friendsSearchContentAdapter = new FriendsSearchContentAdapter(context, R.layout.layout_item_friends_search_content);
        search_content.setAdapter(friendsSearchContentAdapter);
        // The divider is added only when the list has no decoration yet, so a second init cannot
        // stack two dividers.
        if (search_content.getItemDecorationCount() == 0)
            search_content.addItemDecoration(new RecycleViewLineDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
    }

    private void playerListener() {
        friends_scanner.setOnClickListener(this);
        search_cancel.setOnClickListener(this);

        friends_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing message 1 on every keystroke debounces typing, so only the last edit
                // within the delay starts a search.
                if (handler != null)
                    handler.removeMessages(1);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // Emoji input only shows a toast. search_str keeps its previous value and no
                    // search is scheduled, because onTextChanged already removed any pending one.
                    if (StringUtils.getString().isEmojiCharacter(s.toString().trim())) {
                        Toast.makeText(context, "请不要输入表情等非法字符", Toast.LENGTH_SHORT).show();
                    } else {
                        search_cancel.setVisibility(VISIBLE);
                        search_str = s.toString().trim();
                        // The search runs 1800 ms (1500 + 300) after the last accepted edit.
                        handler.sendEmptyMessageDelayed(1, 1500 + 300);
                    }
                } else {
                    // Clearing the text empties the query and hides the cancel button, but leaves
                    // the shown results in place and schedules no request.
                    search_str = "";
                    search_cancel.setVisibility(GONE);
                }
            }
        });

        search_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. For example, after pages 1 and 2 have
                // loaded, this asks for "3". The footer closes after a fixed 2500 ms delay,
                // whether or not the reply has arrived.
                page++;
                isFirst = false;
                updateFriendsSearchContent(false);
                refreshLayout.finishLoadMore(1500 + 1000, true, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 like a new search, but passes false as the loading
                // flag.
                page = 1;
                isFirst = true;
                updateFriendsSearchContent(false);
                refreshLayout.finishRefresh(1500 + 1000, true, false);
            }
        });

        friendsSearchContentAdapter.setOnFriendsSearchChangeListener(new FriendsSearchContentAdapter.FriendsItemChange() {
            @Override
            public void onFriendsItemCheck(View view, String user_id) {
                // Navigation happens only when ClickUtils.onDoubleClick() returns true.
                if (ClickUtils.onDoubleClick()) {
                    if (MuchPushApp.muchPush.isUserLogin)
                        UserStatusUtils.getUserStatus().getUserPageAction(context, user_id);
                    else
                        UserStatusUtils.getUserStatus().getUserLoginAction(context);
                }
            }
        });
    }

    /**
     * Builds a new request object on each call and sends the current search_str and page.
     * isLoading is passed through unchanged.
     */
    private void updateFriendsSearchContent(final boolean isLoading) {
        friendsSearchContentRequest = new FriendsSearchContentRequest(context);
        friendsSearchContentRequest.getFriendsSearchContent(
                search_str,
                String.valueOf(page),
                isLoading,
                new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("+++++", "<<<<" + response);
                        try {
                            // The list starts empty, so a reply whose inner "data" is null hands
                            // the adapter an empty list.
                            friendsSearchList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects {"data":{"data":[...]}}. If the outer "data" is null,
                            // neither the adapter nor the no-data view is touched.
                            if (!jsonObject.isNull("data")) {
                                JSONObject userObject = new JSONObject(jsonObject.getString("data"));
                                if (!userObject.isNull("data")) {
                                    friendsSearchList = GsonUtils.gsonToList(
                                            userObject.getString("data"),
                                            UserInfoBean.class);

                                    // The no-data view shows only for an empty first page. An
                                    // empty later page, say page 3, hides it so the items already
                                    // loaded stay visible.
                                    if (isFirst) {
                                        if (friendsSearchList.size() > 0)
                                            no_data.nothingClose();
                                        else
                                            no_data.nothingShow();
                                    } else
                                        no_data.nothingClose();

                                    friendsSearchContentAdapter.updateFriendsSearchContent(
                                            isFirst,
                                            friendsSearchList
                                    );
                                } else {
                                    // A null inner "data" follows the same rule as an empty list:
                                    // the no-data view shows on a first page only.
                                    if (isFirst)
                                        no_data.nothingShow();
                                    else
                                        no_data.nothingClose();

                                    friendsSearchContentAdapter.updateFriendsSearchContent(
                                            isFirst,
                                            friendsSearchList
                                    );
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On failure the server's error text is shown as a toast. page keeps any
                        // increment made by load-more.
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friends_scanner:
                // The listener is dereferenced without a null check, so
                // setOnFriendsSearchChangeListener must be called before the scanner can be
                // tapped.
                friendsSearchChange.onOpenFriendsScanner(v);
                break;
            case R.id.search_cancel:
                // Emptying the text fires afterTextChanged's empty branch, which clears search_str
                // and hides this cancel button.
                friends_search.setText("");
                break;
        }
    }

    /**
     * Lets the host react when the scanner icon is tapped.
     */
    public interface FriendsSearchChange {
        void onOpenFriendsScanner(View view);
    }

    public void setOnFriendsSearchChangeListener(FriendsSearchChange friendsSearchChange) {
        this.friendsSearchChange = friendsSearchChange;
    }
}
