/*
 * Connects OpusSubmitPageActivity to its layout. The constructor looks up each required view under
 * a source view and stores it in the activity's fields. Clicks on seven views all go to the
 * activity's one onViewClicked method, which must tell them apart by view id. The clicked views
 * are also kept here so that unbind can detach their listeners. unbind clears both the activity's
 * fields and those listeners, and it can succeed only once.
 */
package com.jalsaria.mushpush.ui.activity;

import android.view.View;
import android.widget.EditText;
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

import com.jalsaria.mushpush.R;

public class OpusSubmitPageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private OpusSubmitPageActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. img_del, voice_player and
   * cancel_btn have no field in the activity, so the three fields for them hold their only
   * references here.
   */
  private View opusImgAddView;
  private View voiceMenu01View;
  private View voiceMenu02View;
  private View opusSubmitView;
  private View imgDelView;
  private View voicePlayerView;
  private View cancelBtnView;

  @UiThread
  public OpusSubmitPageActivity_ViewBinding(OpusSubmitPageActivity target) {
    // Searches from the window's decor view, so any id in the activity's content hierarchy can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpusSubmitPageActivity_ViewBinding(final OpusSubmitPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class; the
    // quoted text names the field in that error.
    target.opus_img_show = Utils.findRequiredViewAsType(source, R.id.opus_img_show, "field 'opus_img_show'", RelativeLayout.class);
    target.opus_img = Utils.findRequiredViewAsType(source, R.id.opus_img, "field 'opus_img'", ImageView.class);
    // Views that are both fields and click targets are found untyped first and then cast, so the
    // same View object is stored in the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.opus_img_add, "field 'opus_img_add' and method 'onViewClicked'");
    target.opus_img_add = Utils.castView(view, R.id.opus_img_add, "field 'opus_img_add'", RelativeLayout.class);
    opusImgAddView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onViewClicked, so
    // a quick double tap on add or submit is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.opus_type_layout = Utils.findRequiredViewAsType(source, R.id.opus_type_layout, "field 'opus_type_layout'", LinearLayout.class);
    target.user_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'user_avatar'", ImageView.class);
    target.user_nick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'user_nick'", TextView.class);
    target.opus_title = Utils.findRequiredViewAsType(source, R.id.opus_title, "field 'opus_title'", EditText.class);
    target.opus_content = Utils.findRequiredViewAsType(source, R.id.opus_content, "field 'opus_content'", EditText.class);
    target.content_size = Utils.findRequiredViewAsType(source, R.id.content_size, "field 'content_size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_menu01, "field 'voice_menu01' and method 'onViewClicked'");
    target.voice_menu01 = Utils.castView(view, R.id.voice_menu01, "field 'voice_menu01'", TextView.class);
    voiceMenu01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_menu02, "field 'voice_menu02' and method 'onViewClicked'");
    target.voice_menu02 = Utils.castView(view, R.id.voice_menu02, "field 'voice_menu02'", TextView.class);
    voiceMenu02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.voice_content = Utils.findRequiredViewAsType(source, R.id.voice_content, "field 'voice_content'", ViewPager.class);
    target.voice_file_path = Utils.findRequiredViewAsType(source, R.id.voice_file_path, "field 'voice_file_path'", TextView.class);
    view = Utils.findRequiredView(source, R.id.opus_submit, "field 'opus_submit' and method 'onViewClicked'");
    target.opus_submit = Utils.castView(view, R.id.opus_submit, "field 'opus_submit'", TextView.class);
    opusSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_del, voice_player and cancel_btn are click targets only; the activity holds no field for
    // them.
    view = Utils.findRequiredView(source, R.id.img_del, "method 'onViewClicked'");
    imgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_player, "method 'onViewClicked'");
    voicePlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    cancelBtnView = view;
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
    OpusSubmitPageActivity target = this.target;
    // The null check fails on a repeated unbind, because target is cleared before any view is
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field of the activity, so the activity no longer reaches the bound views
    // after unbind.
    target.opus_img_show = null;
    target.opus_img = null;
    target.opus_img_add = null;
    target.opus_type_layout = null;
    target.user_avatar = null;
    target.user_nick = null;
    target.opus_title = null;
    target.opus_content = null;
    target.content_size = null;
    target.voice_menu01 = null;
    target.voice_menu02 = null;
    target.voice_content = null;
    target.voice_file_path = null;
    target.opus_submit = null;

    // Each listener captures the activity, so removing it stops the view from holding the activity
    // once unbound.
    opusImgAddView.setOnClickListener(null);
    opusImgAddView = null;
    voiceMenu01View.setOnClickListener(null);
    voiceMenu01View = null;
    voiceMenu02View.setOnClickListener(null);
    voiceMenu02View = null;
    opusSubmitView.setOnClickListener(null);
    opusSubmitView = null;
    imgDelView.setOnClickListener(null);
    imgDelView = null;
    voicePlayerView.setOnClickListener(null);
    voicePlayerView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
