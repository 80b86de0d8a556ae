/*
 * Connects AppGuidePageActivity to its layout. The constructor fills guide_banner and app_open_btn
 * and sends clicks on the button to onViewClicked, and unbind reverses each step. The one-argument
 * constructor searches the window's decor view. unbind may run only once, because a second call
 * finds target null and throws.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;
import com.stx.xhb.androidx.XBanner;

public class AppGuidePageActivity_ViewBinding implements Unbinder {
    private AppGuidePageActivity target;

    private View view2131296357;

    @UiThread
    public AppGuidePageActivity_ViewBinding(AppGuidePageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppGuidePageActivity_ViewBinding(final AppGuidePageActivity target, View source) {
        this.target = target;

        View view;
        target.guide_banner = Utils.findRequiredViewAsType(source, R.id.guide_banner, "field 'guide_banner'", XBanner.class);
        view = Utils.findRequiredView(source, R.id.app_open_btn, "field 'app_open_btn' and method 'onViewClicked'");
        // The button is found once and then cast, so the same instance serves as both the field
        // and the click source, which is kept in view2131296357 for unbind.
        target.app_open_btn = Utils.castView(view, R.id.app_open_btn, "field 'app_open_btn'", TextView.class);
        view2131296357 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppGuidePageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guide_banner = null;
        target.app_open_btn = null;

        view2131296357.setOnClickListener(null);
        view2131296357 = null;
    }
}
