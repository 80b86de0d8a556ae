/*
 * Connects MinePageContentActivity to its layout: the constructor looks up the profile header,
 * counters, pager and menu views by id and assigns them to the activity's fields. It also routes
 * clicks on the user message layout, the three product menus, back, settings, share, the two
 * friends menus, mine_message_change and mine_top_msg to the activity's single onViewClicked.
 * Views that take clicks are kept in fields so unbind can detach their listeners, and unbind
 * clears every field and listener and may run only once.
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

public class MinePageContentActivity_ViewBinding implements Unbinder {
  private MinePageContentActivity target;

  /**
   * Each of these holds one clicked view, e.g. view7f0900d6 the back button, and is used only by
   * unbind to detach its listener.
   */
  private View view7f090109;

  private View view7f090115;

  private View view7f090118;

  private View view7f09011b;

  private View view7f0900d6;

  private View view7f090126;

  private View view7f090125;

  private View view7f09010e;

  private View view7f090110;

  private View view7f09010c;

  private View view7f090124;

  @UiThread
  public MinePageContentActivity_ViewBinding(MinePageContentActivity target) {
    // Looks up views in the window decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinePageContentActivity_ViewBinding(final MinePageContentActivity target, View source) {
    // target is held until unbind, which uses its null state to detect a repeated call.
    this.target = target;

    View view;
    // Every lookup throws if its id is missing from the layout or the view is not of the stated
    // type, so removing or retyping any of these views makes this constructor throw.
    target.user_top_boot = Utils.findRequiredViewAsType(source, R.id.user_top_boot, "field 'user_top_boot'", AutoZoomWeightView.class);
    target.top_avatar = Utils.findRequiredViewAsType(source, R.id.top_avatar, "field 'top_avatar'", ImageView.class);
    target.top_nick = Utils.findRequiredViewAsType(source, R.id.top_nick, "field 'top_nick'", TextView.class);
    target.user_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'user_avatar'", ImageView.class);
    target.user_sex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'user_sex'", TextView.class);
    target.user_nick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'user_nick'", TextView.class);
    target.user_sign = Utils.findRequiredViewAsType(source, R.id.user_sign, "field 'user_sign'", TextView.class);
    target.user_id = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'user_id'", TextView.class);
    target.user_years = Utils.findRequiredViewAsType(source, R.id.user_years, "field 'user_years'", TextView.class);
    target.user_city = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'user_city'", TextView.class);
    target.fans_count = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fans_count'", TextView.class);
    target.top_title_layout = Utils.findRequiredViewAsType(source, R.id.top_title_layout, "field 'top_title_layout'", RelativeLayout.class);
    // user_message_layout is both a field and a click target: it is found once, cast for the field
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.user_message_layout, "field 'user_message_layout' and method 'onViewClicked'");
    // castView checks that the found view is a LinearLayout and throws otherwise.
    target.user_message_layout = Utils.castView(view, R.id.user_message_layout, "field 'user_message_layout'", LinearLayout.class);
    view7f090109 = view;
    // Debouncing drops a second click that comes right after the first, so a double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups are fields only; the views get no listener here.
    target.top_message_layout = Utils.findRequiredViewAsType(source, R.id.top_message_layout, "field 'top_message_layout'", AppBarLayout.class);
    target.top_user_layout = Utils.findRequiredViewAsType(source, R.id.top_user_layout, "field 'top_user_layout'", LinearLayout.class);
    target.refresh_page = Utils.findRequiredViewAsType(source, R.id.refresh_page, "field 'refresh_page'", SmartRefreshLayout.class);
    target.produc_content = Utils.findRequiredViewAsType(source, R.id.produc_content, "field 'produc_content'", ViewPager.class);
    target.produc_menus = Utils.findRequiredViewAsType(source, R.id.produc_menus, "field 'produc_menus'", LinearLayout.class);
    target.produc_point01 = Utils.findRequiredViewAsType(source, R.id.produc_point01, "field 'produc_point01'", TextView.class);
    target.produc_point02 = Utils.findRequiredViewAsType(source, R.id.produc_point02, "field 'produc_point02'", TextView.class);
    target.produc_point03 = Utils.findRequiredViewAsType(source, R.id.produc_point03, "field 'produc_point03'", TextView.class);
    target.produc01_count = Utils.findRequiredViewAsType(source, R.id.produc01_count, "field 'produc01_count'", TextView.class);
    target.comment01_count = Utils.findRequiredViewAsType(source, R.id.comment01_count, "field 'comment01_count'", TextView.class);
    target.like01_count = Utils.findRequiredViewAsType(source, R.id.like01_count, "field 'like01_count'", TextView.class);
    target.foc_count = Utils.findRequiredViewAsType(source, R.id.foc_count, "field 'foc_count'", TextView.class);
    target.star_count = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'star_count'", TextView.class);
    target.star_content = Utils.findRequiredViewAsType(source, R.id.star_content, "field 'star_content'", LinearLayout.class);
    // The three product menus only take clicks; no field on the activity refers to them.
    view = Utils.findRequiredView(source, R.id.produc_menu01, "method 'onViewClicked'");
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.produc_menu02, "method 'onViewClicked'");
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.produc_menu03, "method 'onViewClicked'");
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All listeners call the same onViewClicked with the clicked view, which is left to tell them
    // apart by id.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f0900d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Settings and share follow the same pattern: kept for unbind, click forwarded.
    view = Utils.findRequiredView(source, R.id.setting_go, "method 'onViewClicked'");
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_share, "method 'onViewClicked'");
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two friends menus are bound the same way.
    view = Utils.findRequiredView(source, R.id.friends_menu01, "method 'onViewClicked'");
    view7f09010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friends_menu02, "method 'onViewClicked'");
    view7f090110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mine_message_change and mine_top_msg are the last two click targets; their listeners are
    // also removed last in unbind.
    view = Utils.findRequiredView(source, R.id.mine_message_change, "method 'onViewClicked'");
    view7f09010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_top_msg, "method 'onViewClicked'");
    view7f090124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears in the same order as binding; after this the activity's view fields are null and must
   * not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    MinePageContentActivity target = this.target;
    // A second unbind fails here rather than touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on.
    target.user_top_boot = null;
    target.top_avatar = null;
    target.top_nick = null;
    target.user_avatar = null;
    target.user_sex = null;
    target.user_nick = null;
    target.user_sign = null;
    target.user_id = null;
    target.user_years = null;
    target.user_city = null;
    target.fans_count = null;
    target.top_title_layout = null;
    target.user_message_layout = null;
    target.top_message_layout = null;
    target.top_user_layout = null;
    target.refresh_page = null;
    target.produc_content = null;
    target.produc_menus = null;
    target.produc_point01 = null;
    target.produc_point02 = null;
    target.produc_point03 = null;
    target.produc01_count = null;
    target.comment01_count = null;
    target.like01_count = null;
    target.foc_count = null;
    target.star_count = null;
    target.star_content = null;

    // Listeners are removed before the references drop, so no view keeps pointing back at the
    // activity through its listener.
    view7f090109.setOnClickListener(null);
    view7f090109 = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f0900d6.setOnClickListener(null);
    view7f0900d6 = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f09010e.setOnClickListener(null);
    view7f09010e = null;
    view7f090110.setOnClickListener(null);
    view7f090110 = null;
    view7f09010c.setOnClickListener(null);
    view7f09010c = null;
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
  }
}
