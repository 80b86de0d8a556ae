/*
 * One Robolectric test builds rankings on the server and walks the rank screen through its three
 * rank types and each type's three menus: works, comments and readings. An author publishes a
 * leading work and a second work. A fan likes both, comments on the second and adds a reading, and
 * a reader then checks row texts, medals and like icons, liking each entry from the first type.
 * The test then checks the likes on the server, opens the full-screen reader from a month row, and
 * checks which list stays visible after quick menu switches. Helpers find a row by scrolling the
 * list and read the like icon's resource id.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.request.*;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.RankPageActivity;
import com.jalsaria.mushpush.ui.activity.ScrollRankContentActivity;
import com.jalsaria.mushpush.ui.view.RankType01ContentLayout;
import com.jalsaria.mushpush.ui.view.RankType02ContentLayout;
import com.jalsaria.mushpush.ui.view.RankType03ContentLayout;
import com.jalsaria.mushpush.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

public class RankTest extends JobTest {
    /**
     * Phone numbers of the three users who act in the test.
     */
    private static final String AUTHOR = "13711000011", FAN = "13711000012", READER = "13711000013";

    @Test
    public void rankingsOfWorksCommentsAndReadingsByDayWeekAndMonth() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        signIn(home, AUTHOR);
        // 榜首之作 is liked by all three users, while 榜上春江 ends with two likes, the fan's and the
        // reader's. The leader therefore ranks above it in the works lists.
        String first = createWork(home, "榜首之作", "独占鳌头。");
        ask(c -> new OpusStarRequest(home).getProductionStar(first, true, false, c));
        String opus = createWork(home, "榜上春江", "春江潮水连海平，海上明月共潮生。");
        signIn(home, FAN);
        ask(c -> new OpusStarRequest(home).getProductionStar(first, true, false, c));
        // The comment text is passed through setStringBase64 before it is submitted, and the new
        // comment's id is taken from the answer.
        String comment = data(c -> new OpusCommentSubmitRequest(home).getProductionCommentSubmit(opus, "",
                StringUtils.getString().setStringBase64("好一个春江"), false, c)).getString("id");
        // Adds a reading for the work. The readings row is expected to show "6s".
        addReading(home, opus, 6);
        // The first entry of the work's reading list is taken as the fan's reading.
        String reading = dataList(c -> new OpusVoiceTableRequest(home).getProducRecordTable(opus, false, c)).getJSONObject(0).getString("id");
        // The fan's likes put the three ahead of new entries nobody liked.
        ask(c -> new OpusStarRequest(home).getProductionStar(opus, true, false, c));
        ask(c -> new OpusCommentStarRequest(home).getCommentStatusSubmit(comment, true, false, c));
        ask(c -> new OpusVoiceStarRequest(home).getProducRecordStar(opus, reading, true, false, c));

        signIn(home, READER);
        ask(c -> new OpusStarRequest(home).getProductionStar(first, true, false, c));
        tap(home.findViewById(R.id.menu_rank));
        RankPageActivity ranks = (RankPageActivity) next(home);
        // Parallel arrays: types and pages are indexed by rank type; menus, lists and shows are
        // indexed by menu (works, comments, readings).
        int[] types = {R.id.rank_type01, R.id.rank_type02, R.id.rank_type03};
        int[] menus = {R.id.rank_menu01, R.id.rank_menu02, R.id.rank_menu03};
        int[] lists = {R.id.rank_content01, R.id.rank_content02, R.id.rank_content03};
        Class<?>[] pages = {RankType01ContentLayout.class, RankType02ContentLayout.class, RankType03ContentLayout.class};
        String[] shows = {"春江潮水连海平，海上明月共潮生。", "好一个春江", "6s"};
        // at is the row's position in the current list. work keeps the menu-0 position, and
        // because type 2 comes last, it ends as the position in month's works list.
        int at = -1, work = -1;
        for (int type = 0; type < 3; type++) {
            tap(ranks.findViewById(types[type]));
            // After each type switch, the main looper runs for one second before the menus are
            // tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int menu = 0; menu < 3; menu++) {
                tap(ranks.findViewById(menus[menu]));
                // The child of rank_content at index type is that type's page.
                View page = ((ViewGroup) ranks.findViewById(R.id.rank_content)).getChildAt(type);
                assertTrue(pages[type].isInstance(page));
                RecyclerView list = page.findViewById(lists[menu]);
                waitFor(() -> position(list, "榜上春江") >= 0);
                at = position(list, "榜上春江");
                work = menu == 0 ? at : work;
                View row = list.findViewHolderForAdapterPosition(at).itemView;
                assertTrue(texts(row).contains(shows[menu]));
                // Places 1 to 3 show a medal, the others their number.
                assertEquals(at <= 2, row.findViewById(R.id.rank_log).getVisibility() == View.VISIBLE);
                // at is zero-based, so the fourth place (at 3) must show "4".
                assertTrue(at <= 2 || texts(row).contains(String.valueOf(at + 1)));
                // Only in the first type does the reader tap like: menu 0 likes the work, menu 1
                // the comment, menu 2 the reading. The other two types must then show those rows
                // as liked.
                if (type == 0) {
                    assertEquals(R.mipmap.like01_no_log, icon(row));
                    tap(row.findViewById(R.id.star_btn));
                    // The position is looked up again because the list may rebind the row after
                    // the tap.
                    waitFor(() -> icon(list.findViewHolderForAdapterPosition(position(list, "榜上春江")).itemView) == R.mipmap.like_at_log);
                } else {
                    assertEquals(R.mipmap.like_at_log, icon(row));
                }
            }
        }
        // The server must now show the reader's likes. Each count of 2 is the fan's like plus the
        // reader's.
        assertEquals("YES", data(c -> new OpusStarStatusRequest(home).getProducStarStatus(opus, false, c)).getString("avail"));
        JSONObject said = data(c -> new OpusCommentTableRequest(home).getCommentTableContent(opus, "", "1", false, c))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("YES", said.getString("liked"));
        assertEquals(2, said.getInt("likeCount"));
        JSONObject read = dataList(c -> new OpusVoiceTableRequest(home).getProducRecordTable(opus, false, c)).getJSONObject(0);
        assertEquals("YES", read.getString("liked"));
        assertEquals(2, read.getInt("likeCount"));

        // A row opens the full-screen reader of that list at its entry: here the month's works, below the top one.
        assertTrue(work > 0);
        tap(ranks.findViewById(R.id.rank_menu01));
        // Child 2 is the month page, still selected from the last loop pass.
        RecyclerView works = ((ViewGroup) ranks.findViewById(R.id.rank_content)).getChildAt(2).findViewById(R.id.rank_content01);
        tap(works.findViewHolderForAdapterPosition(work).itemView.findViewById(R.id.produc_item));
        Activity reader = next(ranks);
        assertTrue(reader instanceof ScrollRankContentActivity);
        Intent intent = reader.getIntent();
        // The reader gets the type, the menu and the row's list position as extras.
        assertEquals(2, intent.getIntExtra("rank_type", -1));
        assertEquals(0, intent.getIntExtra("rank_menu", -1));
        assertEquals(work, intent.getIntExtra("rank_point", -1));
        waitFor(() -> texts(reader.getWindow().getDecorView()).contains("榜上春江"));
        assertTrue(texts(reader.getWindow().getDecorView()).contains("月榜 · 原作"));
        // The reader starts at the tapped entry, so the leading work above it is not among the
        // shown texts.
        assertFalse(texts(reader.getWindow().getDecorView()).contains("榜首之作"));

        // Menus switched before the first one's answer is in: the one chosen last stays shown.
        View month = ((ViewGroup) ranks.findViewById(R.id.rank_content)).getChildAt(2);
        // Two clicks in a row with no settling between them; after settling, the list of the last
        // menu clicked must be the visible one.
        ranks.findViewById(R.id.rank_menu02).performClick();
        ranks.findViewById(R.id.rank_menu01).performClick();
        settle();
        assertEquals(View.VISIBLE, month.findViewById(R.id.rank_content01).getVisibility());
        assertEquals(View.GONE, month.findViewById(R.id.rank_content02).getVisibility());
    }

    /** The list position whose row shows the text, scrolling the list through; -1 when none does. */
    private static int position(RecyclerView list, String text) {
        // Stops early when the list is not shown. Each position is scrolled to and the looper is
        // run for 20 ms so its holder can be bound. An unbound holder is null and is skipped.
        for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static int icon(View row) {
        // The background's source resource id, for comparing with the mipmap like icons.
        return shadowOf(row.findViewById(R.id.star_log).getBackground()).getCreatedFromResId();
    }
}
