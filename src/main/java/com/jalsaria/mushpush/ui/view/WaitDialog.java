/*
 * Full-screen wait dialog with an animated loading image. Back presses and outside touches do not
 * close it, so the code that shows it must also dismiss it.
 */
package com.jalsaria.mushpush.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalsaria.mushpush.R;

public class WaitDialog extends Dialog {
    private Context context;
    private View wait_layout;
    private ImageView loading_img;

    public WaitDialog(@NonNull Context context) {
        super(context, R.style.WindowDialog);
        this.context = context;
        initWaitContentLayout();
    }

    private void initWaitContentLayout(){
        // Inflated with no parent because setContentView attaches it to the dialog window below.
        wait_layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_wait,null);
        loading_img = wait_layout.findViewById(R.id.loading_img);
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.progress_animation);
        // The animation is attached to the image, so it runs when the image is drawn.
        loading_img.setAnimation(animation);

        setContentView(wait_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Window attributes are changed after setContentView, and MATCH_PARENT on both sides makes
        // the dialog cover the whole screen with its content centred.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }
}
