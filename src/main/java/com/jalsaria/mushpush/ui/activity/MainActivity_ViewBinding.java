package com.jalsaria.mushpush.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsaria.mushpush.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f090212;

  private View view7f090173;

  private View view7f090174;

  private View view7f090177;

  private View view7f090179;

  private View view7f090178;

  private View view7f0902e5;

  private View view7f09023e;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.menu_layout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menu_layout'", LinearLayout.class);
    target.avatar_log = Utils.findRequiredViewAsType(source, R.id.avatar_log, "field 'avatar_log'", ImageView.class);
    target.message_count = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'message_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.read_start, "method 'onViewClicked'");
    view7f090212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_collect, "method 'onViewClicked'");
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_comment, "method 'onViewClicked'");
    view7f090174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_message, "method 'onViewClicked'");
    view7f090177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_submit, "method 'onViewClicked'");
    view7f090179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_rank, "method 'onViewClicked'");
    view7f090178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_log, "method 'onViewClicked'");
    view7f0902e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onViewClicked'");
    view7f09023e = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menu_layout = null;
    target.avatar_log = null;
    target.message_count = null;

    view7f090212.setOnClickListener(null);
    view7f090212 = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
    view7f090174.setOnClickListener(null);
    view7f090174 = null;
    view7f090177.setOnClickListener(null);
    view7f090177 = null;
    view7f090179.setOnClickListener(null);
    view7f090179 = null;
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f0902e5.setOnClickListener(null);
    view7f0902e5 = null;
    view7f09023e.setOnClickListener(null);
    view7f09023e = null;
  }
}
