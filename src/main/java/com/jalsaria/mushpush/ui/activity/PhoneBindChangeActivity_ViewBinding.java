/*
 * Connects the views of PhoneBindChangeActivity's layout to the activity's fields and sends clicks
 * from ten views to its single onViewClicked method, and unbind undoes all of it. The constructor
 * looks up each view by resource id under the given root and casts it to the field's type. For
 * each clickable view it also keeps a private reference, so unbind can detach that view's listener
 * later. Every click passes through a DebouncingOnClickListener before it reaches onViewClicked,
 * so that method must branch on the clicked view's id. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;

public class PhoneBindChangeActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields; once it is null, the bindings count as
   * cleared.
   */
  private PhoneBindChangeActivity target;

  /**
   * Each of these ten fields holds one clickable view so unbind can remove its listener. For back,
   * phone_bind_go, phone_ver_submit and password_ver_submit the activity has no field, so these
   * are the binding's only references to them.
   */
  private View view7f0901be;

  private View view7f0901cd;

  private View view7f0901bd;

  private View view7f0900ab;

  private View view7f0900ad;

  private View view7f0900af;

  private View view7f09006f;

  private View view7f0901cb;

  private View view7f0901d0;

  private View view7f0901c7;

  /**
   * Uses the window's decor view as the search root, so every id anywhere in the window can be
   * found. The content view must already be set, or the required lookups below fail.
   */
  @UiThread
  public PhoneBindChangeActivity_ViewBinding(PhoneBindChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBindChangeActivity_ViewBinding(final PhoneBindChangeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has a different type. The
    // quoted field name goes into that error message.
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.bind01_phone = Utils.findRequiredViewAsType(source, R.id.bind01_phone, "field 'bind01_phone'", EditText.class);
    target.bind02_phone = Utils.findRequiredViewAsType(source, R.id.bind02_phone, "field 'bind02_phone'", TextView.class);
    target.phone_bind_layout = Utils.findRequiredViewAsType(source, R.id.phone_bind_layout, "field 'phone_bind_layout'", LinearLayout.class);
    target.phone_old_auth = Utils.findRequiredViewAsType(source, R.id.phone_old_auth, "field 'phone_old_auth'", LinearLayout.class);
    target.phone_ver_layout = Utils.findRequiredViewAsType(source, R.id.phone_ver_layout, "field 'phone_ver_layout'", LinearLayout.class);
    target.password_bind_layout = Utils.findRequiredViewAsType(source, R.id.password_bind_layout, "field 'password_bind_layout'", LinearLayout.class);
    target.password_old_auth = Utils.findRequiredViewAsType(source, R.id.password_old_auth, "field 'password_old_auth'", LinearLayout.class);
    target.password_ver_layout = Utils.findRequiredViewAsType(source, R.id.password_ver_layout, "field 'password_ver_layout'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once as a plain View. It is then
    // cast for the field, and the uncast view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.password_bind_go, "field 'password_bind_go' and method 'onViewClicked'");
    target.password_bind_go = Utils.castView(view, R.id.password_bind_go, "field 'password_bind_go'", LinearLayout.class);
    view7f0901be = view;
    // The debouncing listener ignores repeat clicks that arrive before its posted re-enable has
    // run on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_bind_submit, "field 'phone_bind_submit' and method 'onViewClicked'");
    target.phone_bind_submit = Utils.castView(view, R.id.phone_bind_submit, "field 'phone_bind_submit'", TextView.class);
    view7f0901cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pass_bind_submit, "field 'pass_bind_submit' and method 'onViewClicked'");
    target.pass_bind_submit = Utils.castView(view, R.id.pass_bind_submit, "field 'pass_bind_submit'", TextView.class);
    view7f0901bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.login_password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'login_password'", EditText.class);
    target.code01 = Utils.findRequiredViewAsType(source, R.id.code01, "field 'code01'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code01_send, "field 'code01_send' and method 'onViewClicked'");
    target.code01_send = Utils.castView(view, R.id.code01_send, "field 'code01_send'", TextView.class);
    view7f0900ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.login_now_phone = Utils.findRequiredViewAsType(source, R.id.login_now_phone, "field 'login_now_phone'", EditText.class);
    target.login_now_phones = Utils.findRequiredViewAsType(source, R.id.login_now_phones, "field 'login_now_phones'", EditText.class);
    target.code02 = Utils.findRequiredViewAsType(source, R.id.code02, "field 'code02'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code02_send, "field 'code02_send' and method 'onViewClicked'");
    target.code02_send = Utils.castView(view, R.id.code02_send, "field 'code02_send'", TextView.class);
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.code03 = Utils.findRequiredViewAsType(source, R.id.code03, "field 'code03'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code03_send, "field 'code03_send' and method 'onViewClicked'");
    target.code03_send = Utils.castView(view, R.id.code03_send, "field 'code03_send'", TextView.class);
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // back, phone_bind_go, phone_ver_submit and password_ver_submit only get listeners, so the
    // lookup message names just the method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f09006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_bind_go, "method 'onViewClicked'");
    view7f0901cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_ver_submit, "method 'onViewClicked'");
    view7f0901d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_ver_submit, "method 'onViewClicked'");
    view7f0901c7 = view;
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
    // target is copied to a local and then nulled, so the rest of this method still works on it
    // while a repeated call hits the exception.
    PhoneBindChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references from this binding, so any later use of
    // these fields in the activity sees null.
    target.top_title = null;
    target.bind01_phone = null;
    target.bind02_phone = null;
    target.phone_bind_layout = null;
    target.phone_old_auth = null;
    target.phone_ver_layout = null;
    target.password_bind_layout = null;
    target.password_old_auth = null;
    target.password_ver_layout = null;
    target.password_bind_go = null;
    target.phone_bind_submit = null;
    target.pass_bind_submit = null;
    target.login_password = null;
    target.code01 = null;
    target.code01_send = null;
    target.login_now_phone = null;
    target.login_now_phones = null;
    target.code02 = null;
    target.code02_send = null;
    target.code03 = null;
    target.code03_send = null;

    // Clearing each listener stops the views from holding the anonymous listeners, which capture
    // the activity.
    view7f0901be.setOnClickListener(null);
    view7f0901be = null;
    view7f0901cd.setOnClickListener(null);
    view7f0901cd = null;
    view7f0901bd.setOnClickListener(null);
    view7f0901bd = null;
    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f09006f.setOnClickListener(null);
    view7f09006f = null;
    view7f0901cb.setOnClickListener(null);
    view7f0901cb = null;
    view7f0901d0.setOnClickListener(null);
    view7f0901d0 = null;
    view7f0901c7.setOnClickListener(null);
    view7f0901c7 = null;
  }
}
