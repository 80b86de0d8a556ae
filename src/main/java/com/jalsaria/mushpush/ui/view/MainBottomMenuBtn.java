/*
 * Builds a bottom-menu button from an inflated icon and title, both set once at construction from
 * the menu_str and menu_boot XML attributes.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.mushpush.R;

public class MainBottomMenuBtn extends LinearLayout {
    private Context context;
    private AttributeSet attrs;

    private ImageView menu_log;
    private TextView menu_title;
    private String menu_str;
    private int menu_boot;

    public MainBottomMenuBtn(Context context) {
        super(context);
        // With a null attribute set, obtainStyledAttributes yields defaults, so a button built in
        // code gets no title and the ic_launcher icon.
        initMainBottomMenu(context, null);
    }

    public MainBottomMenuBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMainBottomMenu(context, attrs);
    }

    private void initMainBottomMenu(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
        LayoutInflater.from(context).inflate(R.layout.layout_view_main_bottom_menu, this);

        menu_log = findViewById(R.id.menu_log);
        menu_title = findViewById(R.id.menu_title);

        // The icon resource falls back to ic_launcher; the title is literal text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainBottomMenuBtn);
        // getNonResourceString returns null for a resource reference, so writing @string/… here
        // leaves the title empty.
        menu_str = typedArray.getNonResourceString(R.styleable.MainBottomMenuBtn_menu_str);
        menu_boot = typedArray.getResourceId(R.styleable.MainBottomMenuBtn_menu_boot, R.mipmap.ic_launcher);
        // The TypedArray must not be read after recycle, so both values are copied into fields
        // first.
        typedArray.recycle();
        menu_title.setText(menu_str);
        // The icon is applied as the background, so it is scaled to the view's bounds rather than
        // drawn as image content.
        menu_log.setBackgroundResource(menu_boot);
    }
}
