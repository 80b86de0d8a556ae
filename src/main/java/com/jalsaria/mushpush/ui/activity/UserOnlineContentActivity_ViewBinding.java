/*
 * Binds views under a root view to fields of UserOnlineContentActivity and sends clicks on twelve
 * of them to the activity's single onViewClicked(View) handler; unbind later undoes both. The
 * one-argument constructor searches the activity window's decor view, and the two-argument
 * constructor does the actual work against any root. Each lookup is required, so a missing id or a
 * view of the wrong class stops binding with an exception that quotes the field or method
 * description. Every clickable view is also kept in a private field so that unbind can detach its
 * listener, and unbind may run only once.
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

/**
 * Under ButterKnife's Unbinder contract, the constructor does all of the binding and unbind is the
 * only way to release it.
 */
public class UserOnlineContentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind before anything else is released. A null here is how a second unbind call is
   * detected.
   */
  private UserOnlineContentActivity target;

  /**
   * Clickable views are held here as well as, or instead of, in activity fields. Views such as
   * back have no activity field, so this is the only reference unbind can use to remove their
   * listeners.
   */
  private View code_sendView;

  private View code01_sendView;

  private View password_set_submitView;

  private View backView;

  private View login_phone_goView;

  private View login_psd_goView;

  private View psd_forgot_goView;

  private View login_goView;

  private View login_submitView;

  private View login_psd_updateView;

  private View statement01View;

  private View statement02View;

  /**
   * Uses the decor view as the search root, so every id below must already be in the window's
   * content. Constructing before setContentView makes the first required lookup throw.
   */
  @UiThread
  public UserOnlineContentActivity_ViewBinding(UserOnlineContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOnlineContentActivity_ViewBinding(final UserOnlineContentActivity target, View source) {
    this.target = target;

    // When the id is absent or the view is not the given class, the call throws with the quoted
    // description. Binding stops at the first failure and leaves the earlier fields set.
    target.player_title = Utils.findRequiredViewAsType(source, R.id.player_title, "field 'player_title'", TextView.class);
    target.login_content_layout = Utils.findRequiredViewAsType(source, R.id.login_content_layout, "field 'login_content_layout'", LinearLayout.class);
    target.password_forgot_layout = Utils.findRequiredViewAsType(source, R.id.password_forgot_layout, "field 'password_forgot_layout'", LinearLayout.class);
    target.password_set_layout = Utils.findRequiredViewAsType(source, R.id.password_set_layout, "field 'password_set_layout'", LinearLayout.class);
    target.login_phone_layout = Utils.findRequiredViewAsType(source, R.id.login_phone_layout, "field 'login_phone_layout'", LinearLayout.class);
    target.login_password_layout = Utils.findRequiredViewAsType(source, R.id.login_password_layout, "field 'login_password_layout'", LinearLayout.class);
    target.login_phone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'login_phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    // A single local is reused for every view that needs both a field and a listener, or only a
    // listener.
    View view;
    // The view is looked up once as a plain View and then cast for the field. This way the
    // activity field, the private field and the listener all refer to the same instance.
    view = Utils.findRequiredView(source, R.id.code_send, "field 'code_send' and method 'onViewClicked'");
    target.code_send = Utils.castView(view, R.id.code_send, "field 'code_send'", TextView.class);
    code_sendView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previously accepted
    // click's re-enable task has run on the main thread. That flag is shared by all such
    // listeners, so a fast tap on a second view is dropped too. Every listener here calls the same
    // handler, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.login_tel = Utils.findRequiredViewAsType(source, R.id.login_tel, "field 'login_tel'", EditText.class);
    target.login_psd = Utils.findRequiredViewAsType(source, R.id.login_psd, "field 'login_psd'", EditText.class);
    target.login_phones = Utils.findRequiredViewAsType(source, R.id.login_phones, "field 'login_phones'", EditText.class);
    target.code01 = Utils.findRequiredViewAsType(source, R.id.code01, "field 'code01'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code01_send, "field 'code01_send' and method 'onViewClicked'");
    target.code01_send = Utils.castView(view, R.id.code01_send, "field 'code01_send'", TextView.class);
    code01_sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.login_psd_new01 = Utils.findRequiredViewAsType(source, R.id.login_psd_new01, "field 'login_psd_new01'", EditText.class);
    target.login_psd_new02 = Utils.findRequiredViewAsType(source, R.id.login_psd_new02, "field 'login_psd_new02'", EditText.class);
    target.login_set_phone = Utils.findRequiredViewAsType(source, R.id.login_set_phone, "field 'login_set_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.password_set_submit, "field 'password_set_submit' and method 'onViewClicked'");
    target.password_set_submit = Utils.castView(view, R.id.password_set_submit, "field 'password_set_submit'", TextView.class);
    password_set_submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.login_set01_psd = Utils.findRequiredViewAsType(source, R.id.login_set01_psd, "field 'login_set01_psd'", EditText.class);
    target.login_set02_psd = Utils.findRequiredViewAsType(source, R.id.login_set02_psd, "field 'login_set02_psd'", EditText.class);
    // Bound only for its click, so the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone_go, "method 'onViewClicked'");
    login_phone_goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_psd_go, "method 'onViewClicked'");
    login_psd_goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.psd_forgot_go, "method 'onViewClicked'");
    psd_forgot_goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_go, "method 'onViewClicked'");
    login_goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_submit, "method 'onViewClicked'");
    login_submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_psd_update, "method 'onViewClicked'");
    login_psd_updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.statement01, "method 'onViewClicked'");
    statement01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.statement02, "method 'onViewClicked'");
    statement02View = view;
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
    // The target is copied to a local and the field is cleared first. A repeated call then throws
    // instead of nulling the activity's fields a second time.
    UserOnlineContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's fields read null, so any activity code that still runs after
    // unbind must not touch them.
    target.player_title = null;
    target.login_content_layout = null;
    target.password_forgot_layout = null;
    target.password_set_layout = null;
    target.login_phone_layout = null;
    target.login_password_layout = null;
    target.login_phone = null;
    target.code = null;
    target.code_send = null;
    target.login_tel = null;
    target.login_psd = null;
    target.login_phones = null;
    target.code01 = null;
    target.code01_send = null;
    target.login_psd_new01 = null;
    target.login_psd_new02 = null;
    target.login_set_phone = null;
    target.password_set_submit = null;
    target.login_set01_psd = null;
    target.login_set02_psd = null;

    // Each listener captured the activity as target. Detaching the listeners removes the binding's
    // path from these views back to the activity, and nulling the private fields drops the
    // binding's own references.
    code_sendView.setOnClickListener(null);
    code_sendView = null;
    code01_sendView.setOnClickListener(null);
    code01_sendView = null;
    password_set_submitView.setOnClickListener(null);
    password_set_submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    login_phone_goView.setOnClickListener(null);
    login_phone_goView = null;
    login_psd_goView.setOnClickListener(null);
    login_psd_goView = null;
    psd_forgot_goView.setOnClickListener(null);
    psd_forgot_goView = null;
    login_goView.setOnClickListener(null);
    login_goView = null;
    login_submitView.setOnClickListener(null);
    login_submitView = null;
    login_psd_updateView.setOnClickListener(null);
    login_psd_updateView = null;
    statement01View.setOnClickListener(null);
    statement01View = null;
    statement02View.setOnClickListener(null);
    statement02View = null;
  }
}
