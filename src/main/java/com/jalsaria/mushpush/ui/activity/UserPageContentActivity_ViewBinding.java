/*
 * Binds thirty views under a root view to fields of UserPageContentActivity and sends clicks on
 * ten views to its onViewClicked(View) handler; unbind reverses both. The one-argument constructor
 * searches the activity window's decor view, and the two-argument constructor does the actual
 * work. Several fields have library or custom types (SmartRefreshLayout, AppBarLayout,
 * AutoZoomWeightView, ViewPager), so the layout must declare those exact classes or binding
 * throws. Each clickable view is kept in a private field so that unbind can remove its listener,
 * and a second unbind throws.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.ui.view.AutoZoomWeightView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * All of the binding happens in the constructor. unbind is the single release step required by the
 * Unbinder interface.
 */
public class UserPageContentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any later unbind call fail with IllegalStateException.
   */
  private UserPageContentActivity target;

  /**
   * Clickable views are held separately from the activity's fields. Back, the friends and produc
   * menus, and message_send have no activity field at all.
   */
  private View user_avatarView;

  private View friends_statusView;

  private View message_top_sendView;

  private View backView;

  private View friends_menu01View;

  private View friends_menu02View;

  private View produc_menu01View;

  private View produc_menu02View;

  private View produc_menu03View;

  private View message_sendView;

  /**
   * The decor view is the search root, so this constructor only works once the activity's content
   * view contains every id bound below.
   */
  @UiThread
  public UserPageContentActivity_ViewBinding(UserPageContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPageContentActivity_ViewBinding(final UserPageContentActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted description when the id is missing or the view
    // is not the given class. Earlier assignments stay in place when that happens.
    target.refresh_page = Utils.findRequiredViewAsType(source, R.id.refresh_page, "field 'refresh_page'", SmartRefreshLayout.class);
    target.top_title_layout = Utils.findRequiredViewAsType(source, R.id.top_title_layout, "field 'top_title_layout'", RelativeLayout.class);
    target.top_message_layout = Utils.findRequiredViewAsType(source, R.id.top_message_layout, "field 'top_message_layout'", AppBarLayout.class);
    target.user_top_boot = Utils.findRequiredViewAsType(source, R.id.user_top_boot, "field 'user_top_boot'", AutoZoomWeightView.class);
    target.user_message_layout = Utils.findRequiredViewAsType(source, R.id.user_message_layout, "field 'user_message_layout'", LinearLayout.class);
    target.produc_table_layout = Utils.findRequiredViewAsType(source, R.id.produc_table_layout, "field 'produc_table_layout'", LinearLayout.class);
    target.user_nick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'user_nick'", TextView.class);
    target.user_id = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'user_id'", TextView.class);
    // One local is reused for every view that needs a click listener.
    View view;
    // Looked up once as a plain View and then cast to ImageView. The activity field and the click
    // target are therefore the same instance.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'user_avatar' and method 'onViewClicked'");
    target.user_avatar = Utils.castView(view, R.id.user_avatar, "field 'user_avatar'", ImageView.class);
    user_avatarView = view;
    // The debounced listener drops a click that arrives before the last accepted click's re-enable
    // task runs on the main thread. The flag is shared across all debounced listeners, and every
    // listener here calls the same handler, which must switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.user_years = Utils.findRequiredViewAsType(source, R.id.user_years, "field 'user_years'", TextView.class);
    target.user_sex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'user_sex'", TextView.class);
    target.user_city = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'user_city'", TextView.class);
    target.produc_point01 = Utils.findRequiredViewAsType(source, R.id.produc_point01, "field 'produc_point01'", TextView.class);
    target.produc_point02 = Utils.findRequiredViewAsType(source, R.id.produc_point02, "field 'produc_point02'", TextView.class);
    target.produc_point03 = Utils.findRequiredViewAsType(source, R.id.produc_point03, "field 'produc_point03'", TextView.class);
    target.produc_content = Utils.findRequiredViewAsType(source, R.id.produc_content, "field 'produc_content'", ViewPager.class);
    target.produc_menus = Utils.findRequiredViewAsType(source, R.id.produc_menus, "field 'produc_menus'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.friends_status, "field 'friends_status' and method 'onViewClicked'");
    target.friends_status = Utils.castView(view, R.id.friends_status, "field 'friends_status'", TextView.class);
    friends_statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.foc_count = Utils.findRequiredViewAsType(source, R.id.foc_count, "field 'foc_count'", TextView.class);
    target.fans_count = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fans_count'", TextView.class);
    target.star_count = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'star_count'", TextView.class);
    target.star_content = Utils.findRequiredViewAsType(source, R.id.star_content, "field 'star_content'", LinearLayout.class);
    target.produc01_count = Utils.findRequiredViewAsType(source, R.id.produc01_count, "field 'produc01_count'", TextView.class);
    target.comment01_count = Utils.findRequiredViewAsType(source, R.id.comment01_count, "field 'comment01_count'", TextView.class);
    target.like01_count = Utils.findRequiredViewAsType(source, R.id.like01_count, "field 'like01_count'", TextView.class);
    target.top_user_layout = Utils.findRequiredViewAsType(source, R.id.top_user_layout, "field 'top_user_layout'", LinearLayout.class);
    target.top_avatar = Utils.findRequiredViewAsType(source, R.id.top_avatar, "field 'top_avatar'", ImageView.class);
    target.top_nick = Utils.findRequiredViewAsType(source, R.id.top_nick, "field 'top_nick'", TextView.class);
    target.user_sign = Utils.findRequiredViewAsType(source, R.id.user_sign, "field 'user_sign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_top_send, "field 'message_top_send' and method 'onViewClicked'");
    // A RelativeLayout here, unlike the TextView and ImageView click targets above, so the
    // layout's message_top_send element must be a RelativeLayout or a subclass of it.
    target.message_top_send = Utils.castView(view, R.id.message_top_send, "field 'message_top_send'", RelativeLayout.class);
    message_top_sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click, so the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friends_menu01, "method 'onViewClicked'");
    friends_menu01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friends_menu02, "method 'onViewClicked'");
    friends_menu02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.produc_menu01, "method 'onViewClicked'");
    produc_menu01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.produc_menu02, "method 'onViewClicked'");
    produc_menu02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.produc_menu03, "method 'onViewClicked'");
    produc_menu03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_send, "method 'onViewClicked'");
    message_sendView = view;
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
    // Reads and clears the target first, so a repeated call throws before any field is touched a
    // second time.
    UserPageContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases all thirty activity fields. Activity code that runs after unbind sees null in every
    // one of them.
    target.refresh_page = null;
    target.top_title_layout = null;
    target.top_message_layout = null;
    target.user_top_boot = null;
    target.user_message_layout = null;
    target.produc_table_layout = null;
    target.user_nick = null;
    target.user_id = null;
    target.user_avatar = null;
    target.user_years = null;
    target.user_sex = null;
    target.user_city = null;
    target.produc_point01 = null;
    target.produc_point02 = null;
    target.produc_point03 = null;
    target.produc_content = null;
    target.produc_menus = null;
    target.friends_status = null;
    target.foc_count = null;
    target.fans_count = null;
    target.star_count = null;
    target.star_content = null;
    target.produc01_count = null;
    target.comment01_count = null;
    target.like01_count = null;
    target.top_user_layout = null;
    target.top_avatar = null;
    target.top_nick = null;
    target.user_sign = null;
    target.message_top_send = null;

    // The listeners captured the activity. Clearing them, then the private fields, removes the
    // binding's references from the views back to the activity.
    user_avatarView.setOnClickListener(null);
    user_avatarView = null;
    friends_statusView.setOnClickListener(null);
    friends_statusView = null;
    message_top_sendView.setOnClickListener(null);
    message_top_sendView = null;
    backView.setOnClickListener(null);
    backView = null;
    friends_menu01View.setOnClickListener(null);
    friends_menu01View = null;
    friends_menu02View.setOnClickListener(null);
    friends_menu02View = null;
    produc_menu01View.setOnClickListener(null);
    produc_menu01View = null;
    produc_menu02View.setOnClickListener(null);
    produc_menu02View = null;
    produc_menu03View.setOnClickListener(null);
    produc_menu03View = null;
    message_sendView.setOnClickListener(null);
    message_sendView = null;
  }
}
