/*
 * Shows two pages of friend lists in a ViewPager, chosen by tab clicks or by swiping. friends_type
 * is the shared page index: the incoming intent, tab clicks and page changes set it.
 * updateFriendsTableStatus moves the indicator dots and the pager to that index, and
 * initFriendsPageData loads that page for user_id. Refresh and load-more act on the same page. The
 * adapter must be built first, because the data step reads friendsPageList and sets the pager's
 * current item.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.PageContentAdapter;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.ui.view.FriendsTypePageLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FriendsPageContentActivity extends BaseActivity {
    private PageContentAdapter pageContentAdapter;
    private List<View> friendsPageList;

    private int friends_type;
    private String user_id;
    private FriendsTypePageLayout friendsTypePage;

    @BindView(R.id.friends_refresh)
    SmartRefreshLayout friends_refresh;
    @BindView(R.id.friends_content)
    ViewPager friends_content;
    @BindView(R.id.friends_point01)
    TextView friends_point01;
    @BindView(R.id.friends_point02)
    TextView friends_point02;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_friends_page_content);
        ButterKnife.bind(this);

        initFriendsAdapter();
        initFriendsData();
        // The listener is added after initFriendsData, so the first setCurrentItem does not reach
        // onPageSelected.
        playerListener();
    }

    /**
     * 初始化内容分页适配器
     */
    private void initFriendsAdapter() {
        friendsPageList = new ArrayList<>();
        FriendsTypePageLayout layout_page01 = new FriendsTypePageLayout(this, 0);
        friendsPageList.add(layout_page01);

        FriendsTypePageLayout layout_page02 = new FriendsTypePageLayout(this, 1);
        friendsPageList.add(layout_page02);

        pageContentAdapter = new PageContentAdapter(getApplication(), friendsPageList);
        friends_content.setAdapter(pageContentAdapter);
    }

    /**
     * 读取页面类型和用户id，初始化当前分页
     */
    private void initFriendsData() {
        // The extra is read under the key "frindes_type" exactly as written and defaults to 0. Any
        // value other than 0 or 1 makes the list lookup in initFriendsPageData throw, since
        // friendsPageList holds only two pages.
        friends_type = getIntent().getIntExtra("frindes_type", 0);
        user_id = getIntent().getStringExtra("user_id");

        updateFriendsTableStatus();
        initFriendsPageData();
    }

    /**
     * 初始化分页数据
     */
    private void initFriendsPageData() {
        // The cast holds because every entry added in initFriendsAdapter is a
        // FriendsTypePageLayout.
        friendsTypePage = (FriendsTypePageLayout) friendsPageList.get(friends_type);
        friendsTypePage.initFriendsTypePage(user_id);
    }

    /**
     * 更新分页数据，加载更多数据显示
     * @param is_refresh 是否为刷新操作
     */
    private void updateFriendsTypePage(boolean is_refresh) {
        friendsTypePage = (FriendsTypePageLayout) friendsPageList.get(friends_type);
        friendsTypePage.updateFriendsTypeContent(is_refresh, false);
    }

    /**
     * 更新标签滑条状态
     */
    public void updateFriendsTableStatus() {
        // Example: friends_type 1 shows the second dot and makes the first INVISIBLE, which keeps
        // its space so the tab row does not shift.
        if (friends_type == 0) {
            friends_point01.setVisibility(View.VISIBLE);
            friends_point02.setVisibility(View.INVISIBLE);

        } else if (friends_type == 1) {
            friends_point02.setVisibility(View.VISIBLE);
            friends_point01.setVisibility(View.INVISIBLE);
        }
        // Once playerListener has registered its listener, a page change here also fires
        // onPageSelected, which repeats the status update and the page load.
        friends_content.setCurrentItem(friends_type);
    }

    /**
     * 监听事件设置
     */
    private void playerListener() {
        /* 分页切换事件监听 */
        friends_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // The index is taken from the pager so that refresh and load-more act on the page
                // now shown.
                friends_type = position;

                updateFriendsTableStatus();
                initFriendsPageData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /* 刷新、加载更多事件监听 */
        friends_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                updateFriendsTypePage(false);
                // The load-more indicator closes 2000 ms later and reports success with more data
                // still available, whatever the page update does.
                refreshLayout.finishLoadMore(2000, true, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                updateFriendsTypePage(true);
                // Likewise, the refresh indicator closes after 2000 ms as a success, independent
                // of when the page data arrives.
                refreshLayout.finishRefresh(2000, true, false);
            }
        });
    }

    /**
     * 页面事件监听设置
     * @param view
     */
    @OnClick({R.id.back, R.id.friends_type01, R.id.friends_type02})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.friends_type01:
                // The index is set before the update, so the dots, the pager position and the
                // loaded page all follow the tapped tab.
                friends_type = 0;

                updateFriendsTableStatus();
                initFriendsPageData();
                break;
            case R.id.friends_type02:
                friends_type = 1;

                updateFriendsTableStatus();
                initFriendsPageData();
                break;
        }
    }
}
