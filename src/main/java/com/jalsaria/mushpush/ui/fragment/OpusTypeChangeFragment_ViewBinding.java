/*
 * Links the fragment's two annotated view fields to views found in the inflated layout and later
 * clears them. The constructor looks up each id under the given root view and casts it to the
 * field's type, throwing if the id is absent or the type differs. unbind nulls the fields and may
 * run only once per binding.
 */
package com.jalsaria.mushpush.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.ui.view.NothingContentView;

public class OpusTypeChangeFragment_ViewBinding implements Unbinder {
  private OpusTypeChangeFragment target;

  @UiThread
  public OpusTypeChangeFragment_ViewBinding(OpusTypeChangeFragment target, View source) {
    this.target = target;

    target.production_content = Utils.findRequiredViewAsType(source, R.id.production_content, "field 'production_content'", RecyclerView.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", NothingContentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpusTypeChangeFragment target = this.target;
    // The target is nulled after the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.production_content = null;
    target.no_data = null;
  }
}
