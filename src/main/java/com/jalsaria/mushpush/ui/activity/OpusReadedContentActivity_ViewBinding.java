/*
 * Binds the read-list screen's refresh layout, empty-state view and grid into the activity, and
 * forwards back-button clicks to onViewClicked through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the search root. Each lookup throws if its id is
 * missing or has the wrong type.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.ui.view.NothingContentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OpusReadedContentActivity_ViewBinding implements Unbinder {
    private OpusReadedContentActivity target;
    /**
     * The back button, kept only so unbind can remove its listener.
     */
    private View view342;

    @UiThread
    public OpusReadedContentActivity_ViewBinding(OpusReadedContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpusReadedContentActivity_ViewBinding(final OpusReadedContentActivity target, View source) {
        this.target = target;

        View view;
        target.produc_readed_refresh = Utils.findRequiredViewAsType(source, R.id.produc_readed_refresh, "field 'produc_readed_refresh'", SmartRefreshLayout.class);
        target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", NothingContentView.class);
        target.readed_content = Utils.findRequiredViewAsType(source, R.id.readed_content, "field 'readed_content'", RecyclerView.class);
        // The back button has no activity field; a missing id fails here at construction rather
        // than at the first click.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view342 = view;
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
        // Clearing target first means a repeated unbind throws at the null check. The fields are
        // then nulled and the back button's listener removed, which releases the listener's
        // reference to the activity.
        OpusReadedContentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.produc_readed_refresh = null;
        target.no_data = null;
        target.readed_content = null;

        view342.setOnClickListener(null);
        view342 = null;
    }
}
