/*
 * Binds seven view fields of PasswordChangeActivity from its layout. Clicks on the submit,
 * send-code and back views go to the activity's onViewClicked method, and those three views are
 * kept so that unbind can remove their listeners. unbind can run only once; a second call throws.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;

public class PasswordChangeActivity_ViewBinding implements Unbinder {
  private PasswordChangeActivity target;

  private View loginPsdUpdateView;
  private View codeSendView;
  private View backView;

  @UiThread
  public PasswordChangeActivity_ViewBinding(PasswordChangeActivity target) {
    // Searches from the window's decor view, which covers the whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordChangeActivity_ViewBinding(final PasswordChangeActivity target, View source) {
    this.target = target;

    View view;
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    // Found untyped first so the same view gets the field assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.login_psd_update, "field 'login_psd_update' and method 'onViewClicked'");
    target.login_psd_update = Utils.castView(view, R.id.login_psd_update, "field 'login_psd_update'", TextView.class);
    loginPsdUpdateView = view;
    // Rapid repeat taps are suppressed before reaching onViewClicked, so a quick double tap on
    // submit is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.login_set_phone = Utils.findRequiredViewAsType(source, R.id.login_set_phone, "field 'login_set_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.code_send, "field 'code_send' and method 'onViewClicked'");
    target.code_send = Utils.castView(view, R.id.code_send, "field 'code_send'", TextView.class);
    codeSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.login_psd_new01 = Utils.findRequiredViewAsType(source, R.id.login_psd_new01, "field 'login_psd_new01'", EditText.class);
    target.login_psd_new02 = Utils.findRequiredViewAsType(source, R.id.login_psd_new02, "field 'login_psd_new02'", EditText.class);
    // back has no field in the activity; backView is its only reference, kept for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    PasswordChangeActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_title = null;
    target.login_psd_update = null;
    target.login_set_phone = null;
    target.code_send = null;
    target.code = null;
    target.login_psd_new01 = null;
    target.login_psd_new02 = null;

    // Each listener captures the activity, so removing it drops the view's reference to the
    // activity.
    loginPsdUpdateView.setOnClickListener(null);
    loginPsdUpdateView = null;
    codeSendView.setOnClickListener(null);
    codeSendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
