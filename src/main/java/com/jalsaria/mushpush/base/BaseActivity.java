package com.jalsaria.mushpush.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsaria.mushpush.application.MuchPushApp;

/**
 * Base of the app's screens. It only calls initView and keeps AtyContainer and
 * MuchPushApp.now_activity current; each subclass sets its own layout, binds its views and
 * registers EventBus itself.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MuchPushApp.muchPush is already set here, because the application's onCreate runs before
        // any activity.
        AtyContainer.getInstance().addActivity(this);
        // now_activity is set before initView, so code run from initView sees this screen as the
        // current one.
        MuchPushApp.muchPush.now_activity = this;
        initView(savedInstanceState);
    }

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        // A screen the user comes back to becomes the current one again.
        MuchPushApp.muchPush.now_activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        // A screen that closes while another one is in front leaves now_activity as it is.
        if (MuchPushApp.muchPush.now_activity == this) {
            MuchPushApp.muchPush.now_activity = null;
        }
    }
}
