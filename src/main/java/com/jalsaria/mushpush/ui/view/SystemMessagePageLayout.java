/*
 * Inflates the shared message-page layout into itself and finds its list and empty-state view.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsaria.mushpush.R;

public class SystemMessagePageLayout extends RelativeLayout {
    private Context context;

    private RecyclerView message_content;
    private NothingContentView no_data;

    public SystemMessagePageLayout(Context context) {
        super(context);
        initSystemPageLayout(context);
    }

    public SystemMessagePageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSystemPageLayout(context);
    }

    private void initSystemPageLayout(Context context){
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_view_message_type_content,this);

        message_content = findViewById(R.id.message_content);
        no_data = findViewById(R.id.no_data);

        // The empty-state placeholder is shown as soon as the view is built.
        no_data.nothingShow();

    }
}
