/*
 * Centered dialog that shows the available work categories as tappable labels and returns the
 * chosen category id. productionTypeSet fills the labels from a list, drops any entry named "推荐",
 * and remembers the id of the last tapped label. The confirm button passes that id to the
 * ProductionTypeChange listener. If no label was tapped, it shows a toast asking for a selection
 * instead. Cancel closes the dialog, but confirm leaves it open, so closing after a choice is up
 * to the listener.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.labels.LabelsView;
import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.bean.ReadMenuType;

import java.util.List;

/**
 * 作品类型
 */
public class OpusTypeCheckWindow extends Dialog implements View.OnClickListener {

    private Context context;
    private View produc_type_check_layout;
    private LabelsView produc_menu_layout;
    private TextView check_cancel;
    private TextView check_submit;
    /**
     * Id of the last tapped label, as a string; null means nothing has been chosen yet.
     */
    private String type_check;
    private ProductionTypeChange productionTypeChange;

    public OpusTypeCheckWindow(Context context) {
        super(context, R.style.WindowDialog);
        this.context = context;
        initProductionTypeCheckLayout();
    }

    private void initProductionTypeCheckLayout() {

        produc_type_check_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_opus_type_content, null);
        produc_menu_layout = produc_type_check_layout.findViewById(R.id.produc_menu_layout);
        check_cancel = produc_type_check_layout.findViewById(R.id.check_cancel);
        check_submit = produc_type_check_layout.findViewById(R.id.check_submit);

        check_submit.setOnClickListener(this);
        check_cancel.setOnClickListener(this);

        this.setContentView(produc_type_check_layout);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        window.setGravity(Gravity.CENTER);
    }

    /**
     * 作品类型
     * @param readMenuTypeList
     */
    public void productionTypeSet(List<ReadMenuType> readMenuTypeList){
        // Removing by index shifts the next element into slot i, so i steps back to check it too.
        for (int i = 0; i < readMenuTypeList.size(); i++) {
            // The filter edits the caller's list in place, so the caller also loses those entries.
            // The same filtered list backs both the labels and the click lookup, which keeps
            // positions aligned. Example: ["推荐", "A", "B"] becomes ["A", "B"], and a tap on
            // position 0 maps to "A".
            if (readMenuTypeList.get(i).getClassificationName().equals("推荐")){
                readMenuTypeList.remove(i--);
            }
        }
        produc_menu_layout.setLabels(readMenuTypeList, new LabelsView.LabelTextProvider<ReadMenuType>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ReadMenuType data) {
                return data.getClassificationName();
            }
        });
        produc_menu_layout.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Position indexes the filtered list, whose order matches the labels set above;
                // the numeric id is stored as text.
                type_check = String.valueOf(readMenuTypeList.get(position).getId());
            }
        });
    }

    /**
     * 作品类型改变
     * @param productionTypeChange
     */
    public void setOnProductionTypeChangeListener(ProductionTypeChange productionTypeChange) {
        this.productionTypeChange = productionTypeChange;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.check_cancel:         //取消
                cancel();
                break;
            case R.id.check_submit:      //确定
                // Submitting needs an earlier label tap. The listener is called, but the dialog is
                // not dismissed here.
                if (!TextUtils.isEmpty(type_check)){
                    productionTypeChange.getProductionType(view, type_check);
                }else {
                    Toast.makeText(context, "请选择作品类型", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Receives the chosen category id as a string, along with the tapped button.
     */
    public interface ProductionTypeChange{
        void getProductionType(View view, String type_check);
    }
}
