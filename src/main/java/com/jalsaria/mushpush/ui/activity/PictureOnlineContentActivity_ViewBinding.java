/*
 * Binds PictureOnlineContentActivity's three views into its fields and sends clicks on back and
 * picture_check_submit to onViewClicked through debouncing listeners. unbind clears the fields and
 * listeners and throws if it is called a second time.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.ui.view.AutoZoomHeightView;

public class PictureOnlineContentActivity_ViewBinding implements Unbinder {
  private PictureOnlineContentActivity target;

  /**
   * These two fields keep back and picture_check_submit, which have no activity fields, so unbind
   * can detach their listeners.
   */
  private View view7f09006f;

  private View view7f0901d2;

  /**
   * Searches the whole window's decor view, so the activity's content view must be set first.
   */
  @UiThread
  public PictureOnlineContentActivity_ViewBinding(PictureOnlineContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureOnlineContentActivity_ViewBinding(final PictureOnlineContentActivity target,
      View source) {
    this.target = target;

    View view;
    target.picture_menu_layout = Utils.findRequiredViewAsType(source, R.id.picture_menu_layout, "field 'picture_menu_layout'", LinearLayout.class);
    target.picture_show = Utils.findRequiredViewAsType(source, R.id.picture_show, "field 'picture_show'", AutoZoomHeightView.class);
    target.picture_check_scroll = Utils.findRequiredViewAsType(source, R.id.picture_check_scroll, "field 'picture_check_scroll'", RecyclerView.class);
    // Only listeners are attached here, so the lookup message names just the method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f09006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.picture_check_submit, "method 'onViewClicked'");
    view7f0901d2 = view;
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
    PictureOnlineContentActivity target = this.target;
    // Nulling target makes any later call fail here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture_menu_layout = null;
    target.picture_show = null;
    target.picture_check_scroll = null;

    // Removing the listeners drops the views' references to the listeners that capture the
    // activity.
    view7f09006f.setOnClickListener(null);
    view7f09006f = null;
    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
  }
}
