/*
 * Attaches WebContentActivity's top_title and web_content fields to views under a root view, and
 * forwards debounced clicks on the back view to onViewClicked. unbind clears both fields and the
 * listener, and it throws if it is called a second time.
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
import com.jalsaria.mushpush.ui.view.WebContentView;

public class WebContentActivity_ViewBinding implements Unbinder {
  private WebContentActivity target;

  /**
   * The activity has no field for the back view, so this reference is what lets unbind remove its
   * listener.
   */
  private View backView;

  @UiThread
  public WebContentActivity_ViewBinding(WebContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebContentActivity_ViewBinding(final WebContentActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted description if the id is missing or the view has a
    // different class.
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebContentView.class);
    View view;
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
    WebContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_title = null;
    target.web_content = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
