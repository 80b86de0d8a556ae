package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.base.BaseRequest;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.request.OpusMenuTypeRequest;
import com.jalsaria.mushpush.request.OpusUploadRequest;
import com.jalsaria.mushpush.request.PictureTaskRequest;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.OpusPageActivity;
import com.jalsaria.mushpush.utils.ClickUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Consumer;

public class SearchTest extends JobTest {
    private static final String AUTHOR = "13711000021";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    /** The server (JobTest's static part) starts before the app reads its address. */
    @BeforeClass
    public static void serverFirst() {
    }

    /** The clock starts again with each test, the app's last-tap time doesn't. */
    @Before
    public void freshTaps() throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void searchWorksPagesKeepsFoundTermsAndOpensAResult() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        login(home, AUTHOR);
        File png = new File(home.getCacheDir(), "work.png");
        Files.write(png.toPath(), Base64.getDecoder().decode(PNG));
        String key = new JSONObject(ask(c -> new PictureTaskRequest(home).getPictureTask(png, 3, false, c))).getJSONObject("data").getString("pictureKey");
        String kind = new JSONObject(ask(c -> new OpusMenuTypeRequest(home).getProductionMenu(false, c))).getJSONArray("data").getJSONObject(1).getString("id");
        for (int i = 1; i <= 20; i++) {
            String title = "寻梅" + i;
            ask(c -> new OpusUploadRequest(home).getProductionUploadSubmit(title, key, "踏雪寻梅第" + title + "回", kind, 1, false, c));
        }

        tap(home.findViewById(R.id.search_btn));
        Activity search = next(home);
        EditText box = search.findViewById(R.id.opus_search);
        RecyclerView grid = search.findViewById(R.id.search_content);
        type(box, "踏雪寻梅");
        waitFor(() -> grid.getAdapter().getItemCount() == 18);
        assertEquals(Arrays.asList("寻梅20", "踏雪寻梅第寻梅20回", "赞 ", "0"), texts(grid.getChildAt(0)));
        // Pulled up at the end, the next page is added.
        grid.scrollToPosition(17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pullUp(search.findViewById(R.id.search_refresh));
        waitFor(() -> grid.getAdapter().getItemCount() == 20);

        type(box, "无影无踪");
        waitFor(() -> grid.getAdapter().getItemCount() == 0);
        type(box, "寻梅1");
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
        assertEquals(Arrays.asList("寻梅1", "删除", "踏雪寻梅", "删除"), texts(terms));
        tap(terms.getChildAt(0).findViewById(R.id.cache_del));
        assertEquals(Arrays.asList("踏雪寻梅", "删除"), texts(terms));
        tap(terms.getChildAt(0).findViewById(R.id.cache_item));
        waitFor(() -> grid.getAdapter().getItemCount() == 18 && View.GONE == cache.getVisibility());
        tap(search.findViewById(R.id.search_cache_btn));
        tap(search.findViewById(R.id.search_clear));
        assertEquals(View.GONE, cache.getVisibility());
        assertTrue(DataConfig.getDataConfig().getProductionSearchCacheContent().isEmpty());
        tap(search.findViewById(R.id.search_cache_btn));
        tap(search.findViewById(R.id.search_cache_btn));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_cache_no).getVisibility());

        tap(grid.getChildAt(0));
        Activity page = next(search);
        assertTrue(page instanceof OpusPageActivity);
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("寻梅20"));
    }

    /** Types the term and waits past the box's pause before searching. */
    private static void type(EditText box, String term) {
        box.setText(term);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Drags the list's refresh layout up from its middle, as a finger pulls for more. */
    private static void pullUp(View layout) {
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y - 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String ask(Consumer<BaseRequest.RequestCallback> request) {
        String[] answer = new String[1];
        request.accept(callback(answer));
        waitFor(() -> answer[0] != null);
        assertFalse(answer[0], answer[0].startsWith("error:"));
        return answer[0];
    }
}
