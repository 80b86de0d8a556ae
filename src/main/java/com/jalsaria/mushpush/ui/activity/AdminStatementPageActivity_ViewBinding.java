/*
 * Connects AdminStatementPageActivity to its layout. It fills the activity's top_title and
 * statement_content fields from the source view and sends back clicks to onViewClicked through a
 * debouncing listener. unbind clears those fields, drops the click listener and releases the
 * activity. A second call throws IllegalStateException, because target is null by then.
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
import com.jalsaria.mushpush.ui.view.StatementWrongContentLayout;

public class AdminStatementPageActivity_ViewBinding implements Unbinder {
    private AdminStatementPageActivity target;

    private View view2131296367;

    @UiThread
    public AdminStatementPageActivity_ViewBinding(AdminStatementPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdminStatementPageActivity_ViewBinding(final AdminStatementPageActivity target, View source) {
        this.target = target;

        View view;
        target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
        // The view under statement_content must be a StatementWrongContentLayout, or the typed
        // lookup fails at bind time.
        target.statement_content = Utils.findRequiredViewAsType(source, R.id.statement_content, "field 'statement_content'", StatementWrongContentLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        // The back view is kept here only so that unbind can remove its listener later.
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
        AdminStatementPageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_title = null;
        target.statement_content = null;

        // Removing the listener ends the back view's hold on the activity through the anonymous
        // class.
        view2131296367.setOnClickListener(null);
        view2131296367 = null;
    }
}
