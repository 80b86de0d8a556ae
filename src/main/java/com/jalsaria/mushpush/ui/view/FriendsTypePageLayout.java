/*
 * Shows one friends list, chosen by friends_type, for a given user and loads it from the server
 * page by page. initFriendsTypePage loads page 1 once. Callers then drive paging through
 * updateFriendsTypeContent, and each reply is parsed from a nested "data" object into FriendsBean
 * items for the adapter. Two adapter callbacks are handled here. A per-item action posts a request
 * for the tapped user and hands the returned "data" string back to the adapter. A page tap opens
 * that user's page.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.FriendsTypeContentAdapter;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.BaseValue;
import com.jalsaria.mushpush.bean.FriendsBean;
import com.jalsaria.mushpush.request.FriendsPlayerRequest;
import com.jalsaria.mushpush.request.FriendsTypeTableRequest;
import com.jalsaria.mushpush.utils.ClickUtils;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.RecycleViewLineDecoration;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendsTypePageLayout extends RelativeLayout {

    private Context context;

    private NothingContentView no_data;
    private RecyclerView friends_page;
    private FriendsTypeContentAdapter friendsTypeContentAdapter;
    /**
     * friends_type is set only by the two-argument constructor, so an instance inflated from XML
     * keeps 0. page is one-based.
     */
    private int friends_type, page;
    private String user_id;
    private List<FriendsBean> friendsTableList;
    private FriendsTypeTableRequest friendsTypeTableRequest;
    private FriendsPlayerRequest friendsPlayerRequest;
    /**
     * isInit makes initFriendsTypePage take effect once. isMine is true when the listed user is
     * the current user.
     */
    private boolean isMine, isInit;

    public FriendsTypePageLayout(Context context, int friends_type) {
        super(context);
        this.friends_type = friends_type;
        initFriendsContentLayout(context);
    }

    public FriendsTypePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFriendsContentLayout(context);
    }

    private void initFriendsContentLayout(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_view_friends_type_content, this);

        friends_page = findViewById(R.id.friends_page);
        no_data = findViewById(R.id.no_data);
        initFriendsPageTypeAdapter();
        playerListener();
    }

    private void initFriendsPageTypeAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        friends_page.setLayoutManager(manager);
        friendsTypeContentAdapter = new FriendsTypeContentAdapter(
                context,
                R.layout.layout_item_friends_type_content
        );
        friends_page.setAdapter(friendsTypeContentAdapter);
        if (friends_page.getItemDecorationCount() == 0)
            friends_page.addItemDecoration(new RecycleViewLineDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.recy_line02));
    }

    /**
     * Only the first call loads anything, and later calls with another id are ignored. user_id
     * must not be null, since equals is called on it.
     */
    public void initFriendsTypePage(String user_id) {
        if (!isInit) {
            this.user_id = user_id;
            if (user_id.equals(BaseValue.getBaseValue().getUserId()))
                isMine = true;
            else
                isMine = false;

            // isInit is set right after the request is sent, not when it succeeds, so a failed
            // first load still blocks another init.
            updateFriendsTypeContent(true, true);
            isInit = true;
        }
    }

    /**
     * isFirst=true resets page to 1, and false increments it first. For example, after pages 1 and
     * 2, a false call requests "3".
     */
    public void updateFriendsTypeContent(final boolean isFirst, final boolean isLoading) {
        if (isFirst) page = 1;
        else page++;

        friendsTypeTableRequest = new FriendsTypeTableRequest(context);
        friendsTypeTableRequest.getFriendsTypeContent(
                user_id,
                friends_type,
                String.valueOf(page),
                isLoading,
                new BaseRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("++++++", "friends<<<<<" + response);
                        try {
                            // Starts empty so a null inner "data" passes an empty list to the
                            // adapter.
                            friendsTableList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.isNull("data")) {
                                JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                if (!dataObject.isNull("data")) {
                                    friendsTableList = GsonUtils.gsonToList(dataObject.getString("data"),
                                            FriendsBean.class);

                                    // Any non-empty page hides the no-data view. An empty page
                                    // shows it only when it is the first page.
                                    if (friendsTableList.size() > 0)
                                        no_data.nothingClose();
                                    else {
                                        if (isFirst)
                                            no_data.nothingShow();
                                        else
                                            no_data.nothingClose();
                                    }
                                    friendsTypeContentAdapter.updateFriendsPageData(
                                            isFirst,
                                            friendsTableList
                                    );
                                } else {
                                    // Outer "data" present but inner "data" null is handled as an
                                    // empty page.
                                    if (isFirst)
                                        no_data.nothingShow();
                                    else
                                        no_data.nothingClose();
                                    friendsTypeContentAdapter.updateFriendsPageData(
                                            isFirst,
                                            friendsTableList
                                    );
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    private void playerListener() {
        friendsTypeContentAdapter.setOnFriendsPlayerChangeListener(new FriendsTypeContentAdapter.FriendsPlayerChange() {
            @Override
            public void onFriendsCheck(View view, final String user_id, final int friends_type) {
                friendsPlayerRequest = new FriendsPlayerRequest(context);
                // A new request is made per tap, with false as the loading flag.
                friendsPlayerRequest.getFriendsPlayerSubmit(
                        user_id,
                        friends_type,
                        false,
                        new BaseRequest.RequestCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (!jsonObject.isNull("data")) {
                                        String friends_message = jsonObject.getString("data");
                                        // The reply's "data" string goes to the adapter with the
                                        // tapped user's id. A reply without "data" changes
                                        // nothing.
                                        friendsTypeContentAdapter.getFriendsStatus(user_id, friends_message);
                                    }
                                } catch (Exception e) {
                                    Log.e("+++++", e.toString());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
            }

            @Override
            public void onFriendsPage(View view, String user_id) {
                // Opens the user page only when ClickUtils.onDoubleClick() returns true. Unlike
                // the search layout, no login check is made here.
                if (ClickUtils.onDoubleClick())
                    UserStatusUtils.getUserStatus().getUserPageAction(context, user_id);
            }
        });
    }
}
