/*
 * Connects FriendsPageContentActivity to its layout: the constructor looks up the refresh layout,
 * the pager and the two page dots by id and stores them in the activity's fields, then routes
 * clicks on back and both type tabs to the activity's single onViewClicked. unbind undoes all of
 * this and may run only once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FriendsPageContentActivity_ViewBinding implements Unbinder {
  private FriendsPageContentActivity target;

  /**
   * Each clicked view is kept here only so unbind can detach its listener.
   */
  private View view7f0900d6;

  private View view7f0900dc;

  private View view7f0900de;

  @UiThread
  public FriendsPageContentActivity_ViewBinding(FriendsPageContentActivity target) {
    // Searches the whole window decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendsPageContentActivity_ViewBinding(final FriendsPageContentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is of another type, so the layout must
    // contain all four views with these types.
    target.friends_refresh = Utils.findRequiredViewAsType(source, R.id.friends_refresh, "field 'friends_refresh'", SmartRefreshLayout.class);
    target.friends_content = Utils.findRequiredViewAsType(source, R.id.friends_content, "field 'friends_content'", ViewPager.class);
    target.friends_point01 = Utils.findRequiredViewAsType(source, R.id.friends_point01, "field 'friends_point01'", TextView.class);
    target.friends_point02 = Utils.findRequiredViewAsType(source, R.id.friends_point02, "field 'friends_point02'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f0900d6 = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method with the clicked view, leaving it to tell back
        // and the two tabs apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friends_type01, "method 'onViewClicked'");
    view7f0900dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friends_type02, "method 'onViewClicked'");
    view7f0900de = view;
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
    FriendsPageContentActivity target = this.target;
    // A repeated unbind stops here instead of clearing fields on an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friends_refresh = null;
    target.friends_content = null;
    target.friends_point01 = null;
    target.friends_point02 = null;

    // Listeners are removed before the references drop, so no view keeps pointing back at the
    // activity through its listener.
    view7f0900d6.setOnClickListener(null);
    view7f0900d6 = null;
    view7f0900dc.setOnClickListener(null);
    view7f0900dc = null;
    view7f0900de.setOnClickListener(null);
    view7f0900de = null;
  }
}
