/*
 * Connects AboutUsContentActivity to its layout. The constructor puts the version TextView into
 * the activity's field and routes back clicks to onViewClicked, and unbind undoes both. The
 * one-argument form searches the window's decor view. unbind may run only once, because it throws
 * when the target has already been cleared.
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

public class AboutUsContentActivity_ViewBinding implements Unbinder {
    private AboutUsContentActivity target;

    private View view2131296367;

    @UiThread
    public AboutUsContentActivity_ViewBinding(AboutUsContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsContentActivity_ViewBinding(final AboutUsContentActivity target, View source) {
        this.target = target;

        View view;
        // The required lookup throws when the layout lacks this view, so a missing id shows up at
        // bind time rather than as a later null field.
        target.app_version = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'app_version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131296367 = view;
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
        AboutUsContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the other fields lets the null check above catch a second call.
        this.target = null;

        target.app_version = null;

        view2131296367.setOnClickListener(null);
        view2131296367 = null;
    }
}
