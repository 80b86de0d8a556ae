/*
 * Provides an empty-state panel with an image and a message taken from XML attributes. The panel
 * starts hidden, and the list layouts toggle it through nothingShow and nothingClose according to
 * how many results a reply held.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.mushpush.R;

public class NothingContentView extends RelativeLayout {
    private Context context;
    private AttributeSet attributeSet;

    private RelativeLayout nothing_layout;
    private AutoZoomWeightView nothing_img;
    private TextView nothing_error;
    private String nothing_title;
    private int nothing_boot;

    public NothingContentView(Context context) {
        super(context);
        // Created from code, the view reads no attributes, so it gets the no_thing image and no
        // message.
        initNothingLayout(context, null);
    }

    public NothingContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNothingLayout(context, attrs);
    }

    private void initNothingLayout(Context context, AttributeSet attrs) {
        this.context = context;
        attributeSet = attrs;
        LayoutInflater.from(context).inflate(R.layout.layout_view_nothing_content, this);

        nothing_layout = findViewById(R.id.nothing_layout);
        nothing_img = findViewById(R.id.nothing_img);
        nothing_error = findViewById(R.id.nothing_error);

        // The image falls back to no_thing; the message text is read only as a literal string.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NothingContentView);
        nothing_boot = typedArray.getResourceId(R.styleable.NothingContentView_nothing_boot, R.mipmap.no_thing);
        nothing_title = typedArray.getNonResourceString(R.styleable.NothingContentView_nothing_title);
        typedArray.recycle();
        nothing_error.setText(nothing_title);
        nothing_img.setImageResource(nothing_boot);
        // Starting hidden means the panel appears only after a caller asks for it, not while the
        // first request is still pending.
        nothingClose();
    }

    public void nothingShow() {
        // Only the inner nothing_layout is toggled. The visibility of this view itself is never
        // changed here.
        nothing_layout.setVisibility(VISIBLE);
    }

    public void nothingClose() {
        // Uses GONE rather than INVISIBLE, so the hidden panel takes no layout space inside this
        // view.
        nothing_layout.setVisibility(GONE);
    }
}
