/*
 * Inflates a layout into itself and fills its inner LinearLayout with one TextView per string, all
 * with the same text size and colour. Each call to statementContentSet appends; earlier lines
 * stay.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalsaria.mushpush.R;

import java.util.List;

public class StatementWrongContentLayout extends LinearLayout {
    private Context context;
    private LinearLayout statement_layout;

    public StatementWrongContentLayout(Context context) {
        super(context);
        initStatementContentLayout(context);
    }

    public StatementWrongContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStatementContentLayout(context);
    }

    private void initStatementContentLayout(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_view_statement_content,this);
        statement_layout = findViewById(R.id.statement_layout);
    }

    /**
     * The first line gets no top margin and every later line gets topMargin, so the gap only falls
     * between lines. textSize goes through TextView.setTextSize, which reads it in sp. An empty
     * list adds nothing.
     */
    public void statementContentSet(List<String> content,int textSize, int topMargin,int contentColor){
        for(int i = 0; i < content.size(); i ++){
            TextView tv = new TextView(context);
            LayoutParams ll;
            if(i == 0){
                ll = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                ll.topMargin = 0;
                tv.setLayoutParams(ll);
                tv.setText(content.get(i));
                tv.setTextSize(textSize);
                tv.setTextColor(contentColor);
                statement_layout.addView(tv);
            }else {
                ll = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                ll.topMargin = topMargin;
                tv.setLayoutParams(ll);
                tv.setText(content.get(i));
                tv.setTextSize(textSize);
                tv.setTextColor(contentColor);
                statement_layout.addView(tv);
            }
        }
    }
}
