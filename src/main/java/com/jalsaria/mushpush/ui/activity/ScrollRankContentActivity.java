/*
 * Rebuilds one ranking list from the JSON that DataConfig saved for rank_menu, turns each entry
 * into the work it belongs to, and shows the works in a RecyclerView that ItmeContentLayoutManager
 * pages one item at a time. initView reads the extras and sets the title, then builds the adapter
 * and layout manager, then attaches the paging listener, and then fills the list and scrolls to
 * the tapped entry. The listener keeps readItemContentLayout pointing at the page on screen and
 * calls initRecordTopContent on it. MediaHelper is paused when a page leaves the screen and when
 * the screen pauses.
 */
package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.ReadContentPageAdapter;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.OpusVoicedBean;
import com.jalsaria.mushpush.bean.TopCommentBean;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.ui.view.NothingContentView;
import com.jalsaria.mushpush.ui.view.ReadItemContentLayout;
import com.jalsaria.mushpush.utils.GsonUtils;
import com.jalsaria.mushpush.utils.ItmeContentLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名页面 (full screen): the works of one ranking list, one a screen, opening at the entry whose
 * serial number is rank_point. The list is the copy the ranking page saved for that menu.
 */
public class ScrollRankContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed by rank_type and rank_menu; for example, type 1 and menu 2 give the title "周榜 · 朗读".
     */
    private static final String[] RANK_TYPES = {"日榜", "周榜", "月榜"};
    private static final String[] RANK_MENUS = {"原作", "评论", "朗读"};

    private RecyclerView rank_scroll_content;
    private NothingContentView no_data;
    private ItmeContentLayoutManager itmeContentLayoutManager;
    private ReadContentPageAdapter readContentPageAdapter;
    private ReadItemContentLayout readItemContentLayout;
    private int rank_type, rank_menu, rank_point;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scroll_rank_content);
        rank_scroll_content = findViewById(R.id.rank_scroll_content);
        no_data = findViewById(R.id.no_data);
        findViewById(R.id.back).setOnClickListener(this);
        // rank_type 0 day, 1 week, 2 month; rank_menu 0 works, 1 comments, 2 readings; rank_point
        // is the tapped entry's serial number, not its position.
        rank_type = getIntent().getIntExtra("rank_type", 0);
        rank_menu = getIntent().getIntExtra("rank_menu", 0);
        rank_point = getIntent().getIntExtra("rank_point", 0);
        // Values outside 0 to 2 keep the title set in the layout.
        if (rank_type >= 0 && rank_type < 3 && rank_menu >= 0 && rank_menu < 3) {
            ((TextView) findViewById(R.id.top_title)).setText(RANK_TYPES[rank_type] + " · " + RANK_MENUS[rank_menu]);
        }
        // The adapter and layout manager must exist before the listener is set on the manager and
        // before the list is filled.
        initScrollRankAdapter();
        playerListener();
        initScrollRankContent();
    }

    private void initScrollRankAdapter() {
        itmeContentLayoutManager = new ItmeContentLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rank_scroll_content.setLayoutManager(itmeContentLayoutManager);
        readContentPageAdapter = new ReadContentPageAdapter(R.layout.layout_item_opus_type_content);
        rank_scroll_content.setAdapter(readContentPageAdapter);
    }

    /**
     * Builds the works from the saved list: menu 0 holds works, menu 1 comments and menu 2
     * readings, each carrying its work. Works deleted by their author are left out, as the
     * ranking rows refuse to open them.
     */
    private void initScrollRankContent() {
        List<OpusBean> opusList = new ArrayList<>();
        // If no entry has the serial number rank_point, the list opens at its first work.
        int point = 0;
        try {
            String rankContent = DataConfig.getDataConfig().getRankContent(rank_menu);
            if (!TextUtils.isEmpty(rankContent)) {
                if (rank_menu == 0) {
                    List<OpusBean> rankList = GsonUtils.gsonToList(rankContent, OpusBean.class);
                    for (OpusBean opus : rankList) {
                        // point is read before the add, so it is the index the entry will get.
                        // With serials 7, 8 and 9, where 8 is a deleted work and rank_point is 9,
                        // point is 1. If the tapped entry is itself left out, point lands on the
                        // next kept work, or equals the list size when none follows.
                        if (opus.getSerialNumber() == rank_point) point = opusList.size();
                        addRankOpus(opusList, opus);
                    }
                } else if (rank_menu == 1) {
                    List<TopCommentBean> rankList = GsonUtils.gsonToList(rankContent, TopCommentBean.class);
                    for (TopCommentBean comment : rankList) {
                        if (comment.getSerialNumber() == rank_point) point = opusList.size();
                        addRankOpus(opusList, comment.getOpus());
                    }
                } else if (rank_menu == 2) {
                    List<OpusVoicedBean> rankList = GsonUtils.gsonToList(rankContent, OpusVoicedBean.class);
                    for (OpusVoicedBean voiced : rankList) {
                        if (voiced.getSerialNumber() == rank_point) point = opusList.size();
                        addRankOpus(opusList, voiced.getOpus());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while parsing is logged, and whatever works were gathered before it are
            // still shown.
            Log.e("++++++", e.toString());
        }
        if (opusList.size() > 0) {
            no_data.nothingClose();
        } else {
            no_data.nothingShow();
        }
        readContentPageAdapter.updateReadPageContent(true, opusList);
        // The scroll is skipped when point equals the list size, as when the list is empty or the
        // tapped last entry was left out.
        if (point < opusList.size()) {
            rank_scroll_content.scrollToPosition(point);
        }
    }

    private void addRankOpus(List<OpusBean> opusList, OpusBean opus) {
        // An entry without a work is dropped. A work whose delete flag is null or anything other
        // than "YES" is kept.
        if (opus != null && !"YES".equals(opus.getDeleteFlag())) {
            opusList.add(opus);
        }
    }

    private void playerListener() {
        itmeContentLayoutManager.setOnViewPagerListener(new ItmeContentLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete(View view) {
                // The cast requires every item view to be a ReadItemContentLayout. The first page
                // gets the same setup as each page selected later.
                readItemContentLayout = (ReadItemContentLayout) view;
                readItemContentLayout.initRecordTopContent();
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                // Any playback stops whenever a page leaves the screen.
                MediaHelper.pause();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View view) {
                readItemContentLayout = (ReadItemContentLayout) view;
                readItemContentLayout.initRecordTopContent();
            }
        });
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
        MediaHelper.pause();
    }
}
