/*
 * Looks up the edit screen's views inside a root view, stores them in the activity's fields, and
 * routes eight clickable views to the activity's single onViewClicked handler. The one-argument
 * constructor uses the window's decor view as the root and passes it to the two-argument
 * constructor. That constructor does every lookup in order and fails fast if a required id is
 * absent or has the wrong type. unbind may run only once: it clears the activity's fields and
 * detaches every listener set during construction, and a second call throws.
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

public class OpusItemUpdateActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private OpusItemUpdateActivity target;

    /**
     * Views that received a click listener, kept only so unbind can detach them. Fields bound
     * without a listener, such as opus_img or opus_title, need no slot here.
     */
    private View view598, view599, view600, view601,
            view602, view603, view604, view605;

    @UiThread
    public OpusItemUpdateActivity_ViewBinding(OpusItemUpdateActivity target) {
        // Uses the whole window as the search root, so this form only works after the activity has
        // called setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpusItemUpdateActivity_ViewBinding(final OpusItemUpdateActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable field is first found as a plain View and then cast, so the same object
        // can be stored in the field and also given a listener. The description string ends up in
        // the exception message if the id is missing.
        view = Utils.findRequiredView(source, R.id.opus_img_show, "field 'opus_img_show' and method 'onViewClicked'");
        target.opus_img_show = Utils.castView(view, R.id.opus_img_show, "field 'opus_img_show'", RelativeLayout.class);
        view598 = view;
        // DebouncingOnClickListener drops rapid repeat clicks. Every listener here forwards to the
        // same onViewClicked, which must tell the sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.opus_img = Utils.findRequiredViewAsType(source, R.id.opus_img, "field 'opus_img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.opus_img_add, "field 'opus_img_add' and method 'onViewClicked'");
        target.opus_img_add = Utils.castView(view, R.id.opus_img_add, "field 'opus_img_add'", RelativeLayout.class);
        view599 = view;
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
        target.update_error = Utils.findRequiredViewAsType(source, R.id.update_error, "field 'update_error'", TextView.class);
        target.content_size = Utils.findRequiredViewAsType(source, R.id.content_size, "field 'content_size'", TextView.class);
        view = Utils.findRequiredView(source, R.id.voice_menu01, "field 'voice_menu01' and method 'onViewClicked'");
        target.voice_menu01 = Utils.castView(view, R.id.voice_menu01, "field 'voice_menu01'", TextView.class);
        view600 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_menu02, "field 'voice_menu02' and method 'onViewClicked'");
        target.voice_menu02 = Utils.castView(view, R.id.voice_menu02, "field 'voice_menu02'", TextView.class);
        view601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.voice_content = Utils.findRequiredViewAsType(source, R.id.voice_content, "field 'voice_content'", ViewPager.class);
        target.voice_file_path = Utils.findRequiredViewAsType(source, R.id.voice_file_path, "field 'voice_file_path'", TextView.class);
        // img_del, voice_player, cancel_btn and opus_submit are only click sources with no
        // activity field, so the view slots are the only place that holds them.
        view = Utils.findRequiredView(source, R.id.img_del, "method 'onViewClicked'");
        view602 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_player, "method 'onViewClicked'");
        view603 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
        view604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.opus_submit, "method 'onViewClicked'");
        view605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying target to a local and clearing the member first means a second unbind hits the
        // null check and throws instead of clearing twice.
        OpusItemUpdateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.opus_img_show = null;
        target.opus_img = null;
        target.opus_img_add = null;
        target.opus_type_layout = null;
        target.user_avatar = null;
        target.user_nick = null;
        target.opus_title = null;
        target.opus_content = null;
        target.update_error = null;
        target.content_size = null;
        target.voice_menu01 = null;
        target.voice_menu02 = null;
        target.voice_content = null;
        target.voice_file_path = null;

        // Detaching the listeners drops the references the anonymous listeners hold to the
        // activity, so the views no longer keep it reachable through them. Every slot is set by
        // the constructor, so none is null here on the first unbind.
        view598.setOnClickListener(null);
        view598 = null;
        view599.setOnClickListener(null);
        view599 = null;
        view600.setOnClickListener(null);
        view600 = null;
        view601.setOnClickListener(null);
        view601 = null;
        view602.setOnClickListener(null);
        view602 = null;
        view603.setOnClickListener(null);
        view603 = null;
        view604.setOnClickListener(null);
        view604 = null;
        view605.setOnClickListener(null);
        view605 = null;
    }
}
