/*
 * Binds the activity's refresh layout, list and empty view from a view tree, and sends back-button
 * clicks to onViewClicked through a debouncing listener. The one-argument constructor binds
 * against the window's decor view. unbind clears those fields and the listener and may run only
 * once.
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

public class ScrollOpusTypeContentActivity_ViewBinding implements Unbinder {
  private ScrollOpusTypeContentActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View backView;

  @UiThread
  public ScrollOpusTypeContentActivity_ViewBinding(ScrollOpusTypeContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScrollOpusTypeContentActivity_ViewBinding(final ScrollOpusTypeContentActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or of another type; the message names the field.
    target.opus_refresh = Utils.findRequiredViewAsType(source, R.id.opus_refresh, "field 'opus_refresh'", SmartRefreshLayout.class);
    target.opus_type_content = Utils.findRequiredViewAsType(source, R.id.opus_type_content, "field 'opus_type_content'", RecyclerView.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", NothingContentView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollOpusTypeContentActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.opus_refresh = null;
    target.opus_type_content = null;
    target.no_data = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
