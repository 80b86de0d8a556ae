/*
 * Drives the search screen end to end against the test server. One author first publishes twenty
 * works whose titles and texts share a phrase. The test then types terms, pages, reuses the list
 * of saved terms and opens a result. Every term goes through type, which advances the main looper
 * so the box's delayed search fires before the grid is checked. The steps must stay in this order:
 * the saved-term checks count on exactly the two terms that found works earlier in the same test,
 * and the last tap uses the grid left by re-running a saved term.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.OpusPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class SearchTest extends JobTest {
    private static final String AUTHOR = "13711000021";

    @Test
    public void searchWorksPagesKeepsFoundTermsAndOpensAResult() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        login(home, AUTHOR);
        // Titles run from 寻梅1 to 寻梅20, and every text contains 踏雪寻梅, so the first term matches all
        // twenty works.
        for (int i = 1; i <= 20; i++) {
            createWork(home, "寻梅" + i, "踏雪寻梅第寻梅" + i + "回");
        }

        tap(home.findViewById(R.id.search_btn));
        Activity search = next(home);
        EditText box = search.findViewById(R.id.opus_search);
        RecyclerView grid = search.findViewById(R.id.search_content);
        type(box, "踏雪寻梅");
        // The first page holds 18 of the 20 matches, newest first, so row 0 is work 20 with a like
        // count of 0.
        waitFor(() -> grid.getAdapter().getItemCount() == 18);
        assertEquals(Arrays.asList("寻梅20", "踏雪寻梅第寻梅20回", "赞 ", "0"), texts(grid.getChildAt(0)));
        // Pulled up at the end, the next page is added.
        grid.scrollToPosition(17);
        // The scroll is let settle before the pull, so the pull starts from the list's last row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(search.findViewById(R.id.search_refresh), true);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);

        type(box, "无影无踪");
        waitFor(() -> grid.getAdapter().getItemCount() == 0);
        type(box, "寻梅1");
        // 寻梅1 matches work 1 and works 10 to 19, whose titles and texts contain it, which gives
        // 11.
        waitFor(() -> grid.getAdapter().getItemCount() == 11);
        // An empty term searches nothing: no request, the results stay.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(box, "  ");
        assertEquals(View.GONE, search.findViewById(R.id.search_cancel).getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(11, grid.getAdapter().getItemCount());

        // Only the terms that found something are kept, the latest first.
        View cache = search.findViewById(R.id.search_cache_box);
        RecyclerView terms = search.findViewById(R.id.search_cache_content);
        tap(search.findViewById(R.id.search_cache_btn));
        assertEquals(View.VISIBLE, cache.getVisibility());
        // Each saved term is followed by its delete label in the row texts, and 无影无踪 is absent
        // because it found nothing.
        assertEquals(Arrays.asList("寻梅1", "删除", "踏雪寻梅", "删除"), texts(terms));
        tap(terms.getChildAt(0).findViewById(R.id.cache_del));
        assertEquals(Arrays.asList("踏雪寻梅", "删除"), texts(terms));
        tap(terms.getChildAt(0).findViewById(R.id.cache_item));
        // Tapping a saved term runs it again, giving its first page of 18, and hides the
        // saved-term list.
        waitFor(() -> grid.getAdapter().getItemCount() == 18 && View.GONE == cache.getVisibility());
        tap(search.findViewById(R.id.search_cache_btn));
        tap(search.findViewById(R.id.search_clear));
        assertEquals(View.GONE, cache.getVisibility());
        assertTrue(DataConfig.getDataConfig().getProductionSearchCacheContent().isEmpty());
        tap(search.findViewById(R.id.search_cache_btn));
        tap(search.findViewById(R.id.search_cache_btn));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_cache_no).getVisibility());

        // Row 0 is work 20 again, because the saved term reloaded the first page.
        tap(grid.getChildAt(0));
        Activity page = next(search);
        assertTrue(page instanceof OpusPageActivity);
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("寻梅20"));
    }

    /** Types the term and waits past the box's pause before searching. */
    private static void type(EditText box, String term) {
        box.setText(term);
        // Only the main looper is advanced, so callers still wait on the grid count, since results
        // can arrive later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
