/*
 * Checks the guide screen's first-run path in one test, because each step relies on what the
 * previous one stored. Refusing the usage statement finishes the screen, opens nothing and leaves
 * the statement unaccepted. Agreeing lets the guide pages show, and reaching the third page
 * reveals the open button that leads home. A later start then goes straight home. findPager digs
 * the ViewPager out of the guide banner so the test can turn pages directly.
 */
package com.jalsaria.mushpush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.ui.activity.AppGuidePageActivity;
import com.jalsaria.mushpush.ui.activity.MainActivity;
import com.jalsaria.mushpush.ui.window.AppUsedStatementWrongWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends JobTest {

    @Test
    public void firstStartShowsStatementAndGuideThenLaterStartsGoHome() throws Exception {
        // Refused, the start ends and the next start asks again.
        AppGuidePageActivity refused = start(AppGuidePageActivity.class, null);
        Dialog asked = ShadowDialog.getLatestDialog();
        tap(asked.findViewById(R.id.cancel));
        // On refusal the screen finishes and starts no other activity.
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());

        AppGuidePageActivity guide = start(AppGuidePageActivity.class, null);
        Dialog statement = ShadowDialog.getLatestDialog();
        // A fresh dialog instance shows that the refusal was not remembered as acceptance.
        assertTrue(statement instanceof AppUsedStatementWrongWindow && statement != asked && statement.isShowing());
        tap(statement.findViewById(R.id.agree));
        assertTrue(!statement.isShowing());

        View open = guide.findViewById(R.id.app_open_btn);
        assertEquals(View.GONE, open.getVisibility());
        ViewPager pages = findPager(guide.findViewById(R.id.guide_banner));
        // Index 2 is the third page, and the open button stays hidden before it.
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, open.getVisibility());
        tap(open);
        assertTrue(next(guide) instanceof MainActivity);

        AppGuidePageActivity again = start(AppGuidePageActivity.class, null);
        // Once the statement is accepted and the guide opened, a later start finishes at once and
        // forwards to MainActivity.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static ViewPager findPager(View view) {
        // Searches the view tree depth first and returns the first ViewPager in child order, or
        // null when the subtree has none.
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((android.view.ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
