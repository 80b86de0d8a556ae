package com.jalsaria.mushpush.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.adapter.PageContentAdapter;
import com.jalsaria.mushpush.base.BaseActivity;
import com.jalsaria.mushpush.record.MediaHelper;
import com.jalsaria.mushpush.ui.view.RankType01ContentLayout;
import com.jalsaria.mushpush.ui.view.RankType02ContentLayout;
import com.jalsaria.mushpush.ui.view.RankType03ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名页面: day, week and month rankings as pages (RankType01/02/03ContentLayout), each showing
 * works, comments or readings as picked with the menu buttons.
 */
public class RankPageActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager rank_content;
    private TextView[] rankTypeViews;
    private TextView[] rankMenuViews;
    private List<View> rankPageList;
    /**
     * Both start at 0, so the screen opens on day and works.
     */
    private int rank_type, rank_menu;
    /**
     * shown[type][menu] is true once that list was opened; saved_type[menu] is the period whose
     * list was last fetched, since the saved copy the full-screen reader opens is kept per menu
     * only.
     */
    private boolean[][] shown;
    private int[] saved_type;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_page);
        rank_content = findViewById(R.id.rank_content);
        rankTypeViews = new TextView[]{findViewById(R.id.rank_type01), findViewById(R.id.rank_type02), findViewById(R.id.rank_type03)};
        rankMenuViews = new TextView[]{findViewById(R.id.rank_menu01), findViewById(R.id.rank_menu02), findViewById(R.id.rank_menu03)};
        findViewById(R.id.back).setOnClickListener(this);
        for (int i = 0; i < 3; i++) {
            rankTypeViews[i].setOnClickListener(this);
            rankMenuViews[i].setOnClickListener(this);
        }
        shown = new boolean[3][3];
        // -1 never equals a page index. It stands for "no period fetched yet for this menu".
        saved_type = new int[]{-1, -1, -1};

        // The list order fixes the page indexes: 0 day, 1 week, 2 month.
        rankPageList = new ArrayList<>();
        rankPageList.add(new RankType01ContentLayout(this));
        rankPageList.add(new RankType02ContentLayout(this));
        rankPageList.add(new RankType03ContentLayout(this));
        rank_content.setAdapter(new PageContentAdapter(getApplication(), rankPageList));
        // A limit of 2 keeps all three pages alive, so a page keeps its loaded lists when swiped
        // away.
        rank_content.setOffscreenPageLimit(2);
        rank_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                rank_type = position;
                updateRankPageContent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener does not fire for the initial page 0, so the first list is shown here.
        updateRankPageContent();
    }

    /**
     * Shows the picked list on the current page. A list opened before is shown from memory, and
     * fetched again when another period's list of the same menu was fetched since, so the saved
     * copy matches what is on screen.
     */
    private void updateRankPageContent() {
        for (int i = 0; i < 3; i++) {
            rankTypeViews[i].setTextColor(i == rank_type ? 0xFFD9480F : 0xFF333333);
            rankMenuViews[i].setTextColor(i == rank_menu ? 0xFFD9480F : 0xFF333333);
        }
        // For example, open day works (saved_type[0]=0), then week works (saved_type[0]=1), then
        // day works again. shown[0][0] is true and 1 != 0, so the day list is fetched again.
        boolean again = shown[rank_type][rank_menu] && saved_type[rank_menu] != rank_type;
        View page = rankPageList.get(rank_type);
        if (page instanceof RankType01ContentLayout) {
            ((RankType01ContentLayout) page).initRankTypePageContent(rank_menu);
            if (again) ((RankType01ContentLayout) page).updateRankTypePageContent(rank_menu, false);
        } else if (page instanceof RankType02ContentLayout) {
            ((RankType02ContentLayout) page).initRankTypePageContent(rank_menu);
            if (again) ((RankType02ContentLayout) page).updateRankTypePageContent(rank_menu, false);
        } else if (page instanceof RankType03ContentLayout) {
            ((RankType03ContentLayout) page).initRankTypePageContent(rank_menu);
            if (again) ((RankType03ContentLayout) page).updateRankTypePageContent(rank_menu, false);
        }
        // Recorded whether or not the list was fetched again, so the next check compares against
        // the list just shown.
        shown[rank_type][rank_menu] = true;
        saved_type[rank_menu] = rank_type;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.rank_type01 || id == R.id.rank_type02 || id == R.id.rank_type03) {
            int type = id == R.id.rank_type01 ? 0 : id == R.id.rank_type02 ? 1 : 2;
            // Tapping the current period does nothing. Setting the same item would not fire
            // onPageSelected anyway.
            if (type != rank_type) {
                // The page change listener shows the list.
                rank_content.setCurrentItem(type);
            }
        } else if (id == R.id.rank_menu01 || id == R.id.rank_menu02 || id == R.id.rank_menu03) {
            int menu = id == R.id.rank_menu01 ? 0 : id == R.id.rank_menu02 ? 1 : 2;
            if (menu != rank_menu) {
                // Playback from the list being left is paused before the other menu's list
                // replaces it.
                MediaHelper.pause();
                rank_menu = menu;
                updateRankPageContent();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        MediaHelper.pause();
    }
}
