package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsaria.mushpush.R;

/**
 * Notice across the top of the screen that the work shown is an advert. It lets touches through
 * to the page below, so reading goes on while it shows; the close button hides it. Showing it
 * again while it shows changes nothing.
 */
public class OpusAdvertStrOpenWindow extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView window_close;

    public OpusAdvertStrOpenWindow(Context context) {
        super(context, R.style.WindowDialog);

        this.context = context;

        initAdvertLayout();
    }

    private void initAdvertLayout() {
        View advert_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_opus_advert_content, null);

        window_close = advert_layout.findViewById(R.id.window_close);
        window_close.setOnClickListener(this);

        setContentView(advert_layout);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);
        // Touches outside the notice reach the page, and the page is not dimmed.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.window_close) {
            dismiss();
        }
    }
}
