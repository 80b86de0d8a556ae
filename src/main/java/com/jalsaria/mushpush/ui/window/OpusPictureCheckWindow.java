/*
 * Offers a dialog at the bottom of the screen with two picture-source options and a cancel button.
 * Choosing either option calls the matching listener method and then cancels the dialog. Cancel
 * only closes it.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsaria.mushpush.R;

public class OpusPictureCheckWindow extends Dialog implements View.OnClickListener {
    private Context context;
    private View opus_picture_check_layout;
    private TextView online_check;
    private TextView local_check;
    private TextView cancel;
    private PictureChangeChange pictureChangeChange;

    public OpusPictureCheckWindow(Context context) {
        // Uses ButtonWindowDialog, while the other dialogs use WindowDialog, and is paired with
        // bottom gravity below.
        super(context, R.style.ButtonWindowDialog);

        this.context = context;

        initOpusPictureCheckLayout();
    }

    private void initOpusPictureCheckLayout() {
        opus_picture_check_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_opus_picture_content, null);

        setContentView(opus_picture_check_layout);

        online_check = opus_picture_check_layout.findViewById(R.id.online_check);
        local_check = opus_picture_check_layout.findViewById(R.id.local_check);
        cancel = opus_picture_check_layout.findViewById(R.id.cancel);

        online_check.setOnClickListener(this);
        local_check.setOnClickListener(this);
        cancel.setOnClickListener(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Bottom gravity with a wrap-content size places the options along the bottom edge of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel: {
                cancel();
            }
            break;

            case R.id.online_check: {
                // The listener runs before cancel, so it is called while the dialog is still
                // showing. It must be set first, as it is not null-checked.
                pictureChangeChange.onOnLineCheck(view);
                cancel();
            }
            break;

            case R.id.local_check: {
                pictureChangeChange.onLocalCheck(view);
                cancel();
            }
            break;
        }
    }

    public void setOnOpusPictureCheckListener(PictureChangeChange pictureChangeChange) {
        this.pictureChangeChange = pictureChangeChange;
    }

    public interface PictureChangeChange {
        void onOnLineCheck(View view);

        void onLocalCheck(View view);
    }
}
