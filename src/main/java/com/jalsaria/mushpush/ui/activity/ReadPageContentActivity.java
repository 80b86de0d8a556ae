/*
 * Lists reading categories as a row of tab labels above a ViewPager that holds one
 * OpusTypeChangeFragment per category id. initView registers the page-change and refresh listeners
 * first. Then initReadMenuContent takes the categories from the DataConfig cache or from the
 * server, and initReadPageContent builds the tabs and the adapter from readMenuTypeList. read_type
 * is shared by the intent extra, the page-change listener and the tab highlight. Refresh and
 * load-more load nothing here; they only broadcast an event to the pages, and leaving the screen
 * pauses MediaHelper.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.base.EventMessageBean;
import com.jalsaria.mushpush.bean.ReadMenuType;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.ui.fragment.OpusTypeChangeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 阅读界面: one page of works per reading category. A pull down or up is passed to the category
 * pages as the sticky "refresh_change" / "load_more_change" event they wait for.
 */
public class ReadPageContentActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout read_menu_layout;
    private SmartRefreshLayout read_refresh;
    private ViewPager read_content;
    private List<ReadMenuType> readMenuTypeList;
    private List<TextView> readMenuViews;
    private int read_type;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_read_page_content);
        read_menu_layout = findViewById(R.id.read_menu_layout);
        read_refresh = findViewById(R.id.read_refresh);
        read_content = findViewById(R.id.read_content);
        findViewById(R.id.back).setOnClickListener(this);
        // read_type is the index of the category shown first; an index out of range shows the
        // first one.
        read_type = getIntent().getIntExtra("read_type", 0);
        // The listeners are attached before any pages exist, so the page change made in
        // initReadPageContent already updates read_type and the highlight.
        playerListener();
        initReadMenuContent();
    }

    /**
     * Categories come from the local cache; only when it is empty are they fetched and saved, then
     * read back from the cache.
     */
    private void initReadMenuContent() {
        readMenuTypeList = DataConfig.getDataConfig().getReadMenuType();
        // The size check relies on getReadMenuType returning a list, which is empty when nothing
        // is cached.
        if (readMenuTypeList.size() > 0) {
            initReadPageContent();
        } else {
            MuchPushApp.muchPush.getOpusMenuContent(this, true, new BaseRequest.RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("data")) {
                            // A reply whose "data" is null saves nothing, so the list read back
                            // below stays as it was and may be empty.
                            DataConfig.getDataConfig().saveReadMenuType(jsonObject.getString("data"));
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; the cache is still read back and the
                        // pages are built anyway.
                        Log.e("++++++", e.toString());
                    }
                    readMenuTypeList = DataConfig.getDataConfig().getReadMenuType();
                    initReadPageContent();
                }

                @Override
                public void onError(String error) {
                    // After a request error no tabs or pages are built, and the screen stays
                    // empty.
                    Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initReadPageContent() {
        // The reply can arrive after the user has left, and no fragments are added to a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        readMenuViews = new ArrayList<>();
        // Clearing the old tabs keeps readMenuViews and the row in step, with one label per
        // category at the same index.
        read_menu_layout.removeAllViews();
        for (int i = 0; i < readMenuTypeList.size(); i++) {
            final int position = i;
            TextView menu = new TextView(this);
            menu.setText(readMenuTypeList.get(i).getClassificationName());
            menu.setTextSize(16);
            menu.setGravity(Gravity.CENTER);
            menu.setPadding(30, 0, 30, 0);
            menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the pager moves here; the page-change listener then sets read_type and
                    // the highlight.
                    read_content.setCurrentItem(position);
                }
            });
            read_menu_layout.addView(menu);
            readMenuViews.add(menu);
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the
        // neighbouring pages the pager keeps stay in the started state.
        read_content.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page gets its category id as a string, and the pager asks for a new
                // fragment only for a position it has none for.
                return new OpusTypeChangeFragment(String.valueOf(readMenuTypeList.get(position).getId()));
            }

            @Override
            public int getCount() {
                return readMenuTypeList.size();
            }
        });
        // For example, a read_type of 5 with three categories becomes 0. With no categories it
        // also becomes 0, and the pager stays empty.
        if (read_type < 0 || read_type >= readMenuTypeList.size()) {
            read_type = 0;
        }
        read_content.setCurrentItem(read_type);
        // Highlighting here covers index 0, where setCurrentItem leaves the page unchanged and so
        // fires no page-selected call.
        updateReadMenuStatus(read_type);
    }

    private void updateReadMenuStatus(int position) {
        for (int i = 0; i < readMenuViews.size(); i++) {
            // The chosen tab gets the highlight colour and every other tab gets the plain one.
            readMenuViews.get(i).setTextColor(i == position ? 0xFFD9480F : 0xFF333333);
        }
    }

    private void playerListener() {
        read_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                read_type = position;
                updateReadMenuStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        read_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                postReadChange("load_more_change");
                // The pages report nothing back, so the spinner closes after a fixed time.
                refreshLayout.finishLoadMore(2000, true, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                postReadChange("refresh_change");
                refreshLayout.finishRefresh(2000, true, false);
            }
        });
    }

    /**
     * Every category page alive at the time receives the event while it is posted; it is removed
     * right after, so pages created later do not load again from a stale event.
     */
    private void postReadChange(String key) {
        EventMessageBean eventMessageBean = new EventMessageBean();
        eventMessageBean.setKey(key);
        EventBus.getDefault().postSticky(eventMessageBean);
        EventBus.getDefault().removeStickyEvent(eventMessageBean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback started from any category page stops when this screen leaves the foreground.
        MediaHelper.pause();
    }
}
