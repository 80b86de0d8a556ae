package com.jalsaria.mushpush.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, added and removed by BaseActivity, so the app can close all of them at once.
 */
public class AtyContainer {
    private static AtyContainer atyContainer;
    private List<Activity> activityList = new ArrayList<>();

    /**
     * The instance is created on first use without synchronization, so it relies on being used
     * from the main thread, as the activity lifecycle calls are.
     */
    public static AtyContainer getInstance() {
        if (atyContainer == null) {
            atyContainer = new AtyContainer();
        }
        return atyContainer;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void finishAllActivity() {
        // A copy is walked, because each finished screen removes itself from the list later.
        for (Activity activity : new ArrayList<>(activityList)) {
            // Screens that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied at once, so the later removeActivity calls from onDestroy find
        // nothing to remove.
        activityList.clear();
    }
}
