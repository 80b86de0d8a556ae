/*
 * Binds the views of MineMessageChangeActivity. The constructor looks up eight display views by id
 * and assigns them to the activity's fields. It then gives ten clickable views a debouncing
 * listener that forwards each click to onViewClicked, and keeps each of those views in its own
 * field. unbind reverses all of this and may run only once per binding.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;

public class MineMessageChangeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind clears it; a null value marks the binding as released.
   */
  private MineMessageChangeActivity target;

  /**
   * Each view field below holds one clickable view so that unbind can remove its listener later.
   */
  private View view11a1;

  private View view11d0;

  private View view11ca;

  private View view11cc;

  private View view11d1;

  private View view11c6;

  private View view1201;

  private View view1205;

  private View view11de;

  private View view11ef;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity layout.
   */
  @UiThread
  public MineMessageChangeActivity_ViewBinding(MineMessageChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineMessageChangeActivity_ViewBinding(final MineMessageChangeActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong view type fails here at bind time, and the quoted field name
    // identifies which binding failed.
    target.user_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'user_avatar'", ImageView.class);
    target.user_birthday = Utils.findRequiredViewAsType(source, R.id.user_birthday, "field 'user_birthday'", TextView.class);
    target.user_nick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'user_nick'", TextView.class);
    target.user_number = Utils.findRequiredViewAsType(source, R.id.user_number, "field 'user_number'", TextView.class);
    target.user_sex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'user_sex'", TextView.class);
    target.user_school = Utils.findRequiredViewAsType(source, R.id.user_school, "field 'user_school'", TextView.class);
    target.user_sign = Utils.findRequiredViewAsType(source, R.id.user_sign, "field 'user_sign'", TextView.class);
    target.user_city = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'user_city'", TextView.class);
    // All ten listeners forward to the same onViewClicked, which tells the clicks apart by view
    // id. DebouncingOnClickListener filters rapid repeated clicks before doClick runs.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view11a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_submit, "method 'onViewClicked'");
    view11ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sign_layout, "method 'onViewClicked'");
    view11de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_nick_layout, "method 'onViewClicked'");
    view11cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_school_layout, "method 'onViewClicked'");
    view11d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_city_check, "method 'onViewClicked'");
    view1205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_avatar_change, "method 'onViewClicked'");
    view11c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_birthday_check, "method 'onViewClicked'");
    view1201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sex_check, "method 'onViewClicked'");
    view11ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_code_show, "method 'onViewClicked'");
    view11d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The target is cleared first, so a second call throws IllegalStateException. After that the
   * fields are nulled and every listener is removed, so the views no longer reach the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineMessageChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_avatar = null;
    target.user_birthday = null;
    target.user_nick = null;
    target.user_number = null;
    target.user_sex = null;
    target.user_school = null;
    target.user_sign = null;
    target.user_city = null;

    view11a1.setOnClickListener(null);
    view11a1 = null;
    view11ca.setOnClickListener(null);
    view11ca = null;
    view11de.setOnClickListener(null);
    view11de = null;
    view11cc.setOnClickListener(null);
    view11cc = null;
    view11d1.setOnClickListener(null);
    view11d1 = null;
    view1205.setOnClickListener(null);
    view1205 = null;
    view11c6.setOnClickListener(null);
    view11c6 = null;
    view1201.setOnClickListener(null);
    view1201 = null;
    view11ef.setOnClickListener(null);
    view11ef = null;
    view11d0.setOnClickListener(null);
    view11d0 = null;
  }
}
