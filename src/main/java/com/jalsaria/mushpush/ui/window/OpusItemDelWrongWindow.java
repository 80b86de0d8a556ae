/*
 * Asks the user to confirm deleting a work. producItemDelWrong fills a centred, wrap-content
 * dialog with the work's picture, title and text, keeps its id as a string and shows the dialog.
 * The close and cancel buttons dismiss it. Submit passes the stored id to the registered listener
 * and leaves the dialog open, so the listener decides when to close it.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.OpusBean;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

public class OpusItemDelWrongWindow extends Dialog implements View.OnClickListener {
    private Context context;
    private View production_item_del_layout;
    private ImageView produc_img;
    private TextView produc_title;
    private TextView produc_content;
    private ImageView window_close;
    private TextView submit_btn;
    private TextView cancel_btn;
    private ProducItemDelChange producItemDelChange;
    /**
     * Set on each open from the bean's numeric id through String.valueOf, and sent to the listener
     * on submit.
     */
    private String opus_id;

    public OpusItemDelWrongWindow(Context context) {
        super(context, R.style.WindowDialog);

        this.context = context;

        initProductionItemDelWrongLayout();
    }

    private void initProductionItemDelWrongLayout() {
        production_item_del_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_opus_item_del_content, null);

        produc_img = production_item_del_layout.findViewById(R.id.produc_img);
        produc_title = production_item_del_layout.findViewById(R.id.produc_title);
        produc_content = production_item_del_layout.findViewById(R.id.produc_content);
        window_close = production_item_del_layout.findViewById(R.id.window_close);
        submit_btn = production_item_del_layout.findViewById(R.id.submit_btn);
        cancel_btn = production_item_del_layout.findViewById(R.id.cancel_btn);

        setContentView(production_item_del_layout);

        window_close.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        // The back key and taps outside cancel the dialog, just like the close and cancel buttons.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // WRAP_CONTENT lets the inflated layout decide the dialog size, and the gravity below
        // centres it.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        window.setGravity(Gravity.CENTER);
    }

    public void producItemDelWrong(OpusBean opusBean) {
        opus_id = String.valueOf(opusBean.getId());

        ImagePlayerUtils.getPlayer().loadImage(context, produc_img, opusBean.getOpusPicture().getPictureUrl());
        produc_title.setText(opusBean.getOpusTitle());
        produc_content.setText(opusBean.getOpusContent());

        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.window_close:
            case R.id.cancel_btn: {
                cancel();
            }
            break;

            case R.id.submit_btn: {
                // This does not dismiss the dialog. The listener must be registered before submit
                // is tapped, because it is called without a check.
                producItemDelChange.onProducItemDel(view,opus_id);
            }
            break;
        }
    }

    public void setOnProducItemDelListener(ProducItemDelChange producItemDelChange) {
        this.producItemDelChange = producItemDelChange;
    }

    public interface ProducItemDelChange {
        void onProducItemDel(View view, String opus_id);
    }
}
