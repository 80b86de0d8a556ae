/*
 * Reports vertical scroll position to a listener. Every touch event reports the current scrollY.
 * After the finger lifts, a handler samples scrollY every 5 ms and reports each sample, continuing
 * until two consecutive samples match, which covers fling movement after release.
 */
package com.jalsaria.mushpush.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {
    /**
     * Last sampled scroll offset, used to decide whether polling should continue.
     */
    private int lastScrollY;
    private OnScrollListener onScrollListener;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    //处理scrollview的滚动
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int scrollY = getScrollY();
            // Polling stops on the first unchanged sample, though the listener still receives it.
            // For example, with 400 at release, then 420 and 420, the reports are 420 and then 420
            // again, and polling stops.
            if (lastScrollY != scrollY) {
                //有滚动
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // lastScrollY is refreshed here only while a listener is set. Without one, polling
            // after release still compares against an older value.
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP starts polling. A cancelled gesture gets no reports after it
                // ends.
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
        }
        // The superclass still handles the event, so scrolling itself is unaffected by the
        // reporting.
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
