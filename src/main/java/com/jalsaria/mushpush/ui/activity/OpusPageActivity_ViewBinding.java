/*
 * Binds the reading screen's refresh layout, empty-state view and content layout into the
 * activity, and forwards clicks on the close button to onViewClicked. The one-argument constructor
 * searches the window's decor view. unbind clears the three fields and the listener, and throws if
 * called a second time.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.ui.view.NothingContentView;
import com.jalsaria.mushpush.ui.view.ReadItemContentLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OpusPageActivity_ViewBinding implements Unbinder {
    private OpusPageActivity target;

    /**
     * Only this slot holds the close button, so unbind can remove its listener.
     */
    private View view867;

    @UiThread
    public OpusPageActivity_ViewBinding(OpusPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpusPageActivity_ViewBinding(final OpusPageActivity target, View source) {
        this.target = target;

        View view;
        target.produc_refresh = Utils.findRequiredViewAsType(source, R.id.produc_refresh, "field 'produc_refresh'", SmartRefreshLayout.class);
        target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", NothingContentView.class);
        target.produc_item_content = Utils.findRequiredViewAsType(source, R.id.produc_item_content, "field 'produc_item_content'", ReadItemContentLayout.class);
        // The close button has no activity field. A missing id throws at construction rather than
        // at the first click.
        view = Utils.findRequiredView(source, R.id.production_close, "method 'onViewClicked'");
        view867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OpusPageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a repeated unbind fail at the null check instead
        // of touching the activity again.
        this.target = null;

        target.produc_refresh = null;
        target.no_data = null;
        target.produc_item_content = null;

        view867.setOnClickListener(null);
        view867 = null;
    }
}
