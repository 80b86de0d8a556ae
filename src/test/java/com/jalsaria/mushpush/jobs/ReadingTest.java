package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.application.MuchPushApp;
import com.jalsaria.mushpush.base.DataConfig;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.bean.ReadMenuType;
import com.jalsaria.mushpush.request.OpusUploadRequest;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.activity.OpusReadedContentActivity;
import com.jalsaria.mushpush.ui.activity.ReadPageContentActivity;
import com.jalsaria.mushpush.utils.UserStatusUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadingTest extends JobTest {

    @Test
    public void feedListsWorksByCategoryRefreshesLoadsMoreAndRecordsReads() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        login(main, "13910100001");
        List<ReadMenuType> menu = DataConfig.getDataConfig().getReadMenuType();
        String cls = String.valueOf(menu.get(2).getId());
        List<String> ids = publish(main, cls, "散文", 11);

        tap(main.findViewById(R.id.read_start));
        ReadPageContentActivity read = (ReadPageContentActivity) next(main);
        View tabs = read.findViewById(R.id.read_menu_layout);
        assertEquals(Arrays.asList("推荐", "诗歌", "散文", "故事"), texts(tabs));
        tap(((android.view.ViewGroup) tabs).getChildAt(2));
        RecyclerView list = page(read, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View first = list.getLayoutManager().findViewByPosition(0);
        List<String> shown = texts(first);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("散文11", "散文11的正文", "用户0001", "0")));
        ImageView picture = first.findViewById(R.id.produc_img);
        waitFor(() -> picture.getDrawable() != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        UserStatusUtils.getUserStatus().getOpusReadedAction(read);
        Activity history = next(read);
        assertTrue(history instanceof OpusReadedContentActivity);
        RecyclerView readList = history.findViewById(R.id.readed_content);
        waitFor(() -> readList.getAdapter().getItemCount() > 0);
        assertTrue(texts(readList).toString(), texts(readList).contains("散文11"));

        list.scrollToPosition(9);
        settle();
        drag(read.findViewById(R.id.read_refresh), -600);
        waitFor(() -> list.getAdapter().getItemCount() >= 11);
        assertEquals("散文1", item(list, 10).getOpusTitle());

        publish(main, cls, "新作", 1);
        list.scrollToPosition(0);
        settle();
        drag(read.findViewById(R.id.read_refresh), 600);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && item(list, 0).getOpusTitle().equals("新作1"));
    }

    /** Uploads a picture and creates works in the category through the app's own requests; returns their ids, oldest first. */
    static List<String> publish(Activity activity, String cls, String title, int count) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(activity.getCacheDir(), "work.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] answer = new String[1];
        MuchPushApp.muchPush.getPicUploadTask(activity, file.getAbsolutePath(), 3, false, callback(answer));
        waitFor(() -> answer[0] != null);
        String key = new JSONObject(answer[0]).getJSONObject("data").getString("pictureKey");
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            answer[0] = null;
            new OpusUploadRequest(activity).getProductionUploadSubmit(title + i, key, title + i + "的正文", cls, 1, false, callback(answer));
            waitFor(() -> answer[0] != null);
            ids.add(String.valueOf(new JSONObject(answer[0]).getJSONObject("data").getLong("id")));
        }
        return ids;
    }

    /** The list of works on the feed's page for the category at this position. */
    static RecyclerView page(FragmentActivity read, int position) {
        String tag = "android:switcher:" + R.id.read_content + ":" + position;
        waitFor(() -> read.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment fragment = read.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView().findViewById(R.id.production_content);
    }

    static OpusBean item(RecyclerView list, int position) {
        return ((com.jalsaria.mushpush.adapter.ReadContentPageAdapter) list.getAdapter()).getItem(position);
    }

    /** A finger drag down (dy > 0) or up across the view. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
