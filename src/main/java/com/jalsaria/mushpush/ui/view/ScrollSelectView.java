/*
 * Vertical wheel picker: it draws column 0 of each String[] in dateList as one row, with the
 * selected row in the middle, and rows grow smaller and fainter with distance from the centre.
 * Dragging adds to moveLen, and once a row crosses half a row spacing the list is rotated by one,
 * so the picked item changes while `selected` stays put. On release, a Timer posts ticks to a
 * main-thread Handler, which walks moveLen back to 0 and then reports the centre row through
 * OnSelectChange. Drawing starts only after the first onMeasure, which sets the text sizes from
 * the view height.
 */
package com.jalsaria.mushpush.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScrollSelectView extends View
{
    /**
     * Row spacing as a multiple of minTextSize; with minTextSize 25 the rows sit 62.5 px apart.
     */
    private static final float MARGIN_ALPHA = 2.5F;
    /**
     * Pixels that moveLen moves toward 0 on each settle tick.
     */
    private static final float SPEED        = 2;
    private List<String[]> dateList;
    /**
     * Index of the row drawn in the centre; dragging rotates dateList around it instead of
     * changing it.
     */
    private int            selected;
    /**
     * Vertical offset of every row from its resting place, in pixels; positive means moved down.
     */
    private float          moveLen;
    private boolean        isInit;
    private Paint              paint;
    private OnSelectChange     onSelectChange;
 
    private ScrollTask    task;
    private Timer         timer;
    private float         maxTextSize;
    private float         minTextSize;
    private float         maxTextAlpha   = 150F;
    private float         minTextAlpha   = 90F;
    private int           view_w;
    private float         view_h;
    private int         textColor;
    /**
     * Last touch Y; each move event adds only the change since the previous event.
     */
    private float         lastDownY;
 
 
    public ScrollSelectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }
 
 
    public ScrollSelectView(Context context)
    {
        super(context);
        initLayout();
    }
 
    private void initLayout()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        // textColor is still 0 here; selectLayoutSet gives the paint the caller's colour.
        paint.setColor(textColor);
        dateList = new ArrayList<>();
        timer = new Timer();
     }

    /**
     * The text sizes set here are replaced by onMeasure, which takes them from the view height.
     */
    public void selectLayoutSet(int max_size, int min_size, int text_color, List<String[]> date_list,String[] date){
        maxTextSize = max_size;
        minTextSize = min_size;
        textColor = text_color;
        paint.setColor(textColor);
        dateList = date_list;
        setSelectDate(date);

    }

    /**
     * Sets the index without rotating the list; with duplicate keys the last match wins, and when
     * nothing matches `selected` keeps its old value.
     */
    private void setSelectDate(String[] set_date){
        for(int i = 0; i < dateList.size(); i++){
            if(dateList.get(i)[0].equals(set_date[0])){
                selected = i;
                invalidate();
            }
        }
    }

    private void performSelect()
    {
        if (onSelectChange != null)
        {
            onSelectChange.onSelect(dateList.get(selected));
        }
    }
 
    /**
     * Rotates the list until the chosen item sits at index size/2. Example: for [a,b,c,d,e] and
     * index 4, offset = 2 - 4 = -2, so two head-to-tail moves give [c,d,e,a,b] and `selected`
     * becomes 2, which holds e.
     */
    public void selectedSet(int index) {
        selected = index;
        int offset = dateList.size() / 2 - selected;
        if (offset < 0) { //positive value up move
            for (int i = 0; i < -offset ; i++) {
                moveHeadToTail();
                selected--;
            }
        } else if (offset > 0) { //negative value down move
            for (int i = 0; i < offset ; i++) {
                moveTailToHead();
                selected++;
            }
        }
        invalidate();
    }

    public void selectedSet(String[] set_date){
        for(int i = 0; i < dateList.size(); i++){
            if(dateList.get(i)[0].equals(set_date[0])){
                selectedSet(i);
                break;
            }
        }
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        view_w = getMeasuredWidth();
        view_h = getMeasuredHeight();
        // Example: height 400 gives a largest size of 50 and a smallest of 25.
        maxTextSize = view_h / 8.0F;
        minTextSize = maxTextSize / 2.0F;
        // Sizes and view_w/view_h are valid from here on, so onDraw may draw.
        isInit = true;
        invalidate();
     }
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (isInit)
            drawData(canvas);
    }
 
    private void drawData(Canvas canvas)
    {
        // Example: height 400 gives zero = 100, and moveLen 50 gives scale 0.75, size 25 * 0.75 +
        // 25 = 43.75 and alpha 60 * 0.75 + 90 = 135.
        float scale = parabola(view_h / 4.0F, moveLen);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxTextAlpha - minTextAlpha) * scale + minTextAlpha));
        float x = (float) (view_w / 2.0);
        float y = (float) (view_h / 2.0 + moveLen);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Shifts the baseline so the text's vertical middle lands on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
 
        //draw center data
        // Throws when dateList is empty, because nothing guards the draw.
        String dateStr = dateList.get(selected)[0];
        canvas.drawText(dateStr, x, baseline, paint);
 
        //draw head data
        for (int i = 1; selected - i >= 0; i++)
        {
            // Rows above the centre, from nearest to farthest, for as many as the list holds.
            drawOtherText(canvas, i, -1);
        }
 
        //draw bottom data
        for (int i = 1; selected + i < dateList.size(); i++)
        {
            drawOtherText(canvas, i, 1);
        }
     }
 
    //scale factor: 1 at the centre, falling to 0 at distance zero
    private float parabola(float zero, float x)
    {
        // Goes negative past the zero distance, so it is clamped and far rows keep the smallest
        // size and alpha.
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f > 0 ? f : 0;
     }
    
    private void drawOtherText(Canvas canvas, int d, int type)
    {
        // Distance of row d from the centre; for rows above (type -1) moveLen is subtracted, so
        // they follow the drag too.
        float d_move = MARGIN_ALPHA * minTextSize * d + type * moveLen;
        float scale = parabola(view_h / 4.0F, d_move);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxTextAlpha - minTextAlpha) * scale + minTextAlpha));
        float y = (float) (view_h / 2.0 + type * d_move);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom + fmi.top) / 2.0);
         canvas.drawText(dateList.get(selected + type * d)[0], (float) (view_w / 2.0), baseline, paint);
     }
 
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                doDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                doUp(event);
                break;
        }
        // Takes every event so the rest of the gesture keeps coming to this view.
        return true;
    }
 
    private void doDown(MotionEvent event)
    {
        // A new touch stops any settle in progress, and that settle reports no selection.
        if (task != null)
        {
            task.cancel();
            task = null;
        }
        lastDownY = event.getY();
    }
 
    private void doMove(MotionEvent event)
    {
        moveLen += (event.getY() - lastDownY);
 
        // Example with spacing 62.5: moveLen 35 passes 31.25, the last item moves to the front so
        // the row above becomes the centre row, and moveLen becomes -27.5, which leaves that row
        // at the same screen place, so nothing jumps.
        if (moveLen > MARGIN_ALPHA * minTextSize / 2)
        {//Move down
            moveTailToHead();
            moveLen = moveLen - MARGIN_ALPHA * minTextSize;
        } else if (moveLen < -MARGIN_ALPHA * minTextSize / 2)
        {//Move up
            moveHeadToTail();
            moveLen = moveLen + MARGIN_ALPHA * minTextSize;
        }
        lastDownY = event.getY();
        invalidate();
     }
 
    private void doUp(MotionEvent event)
    {
        // A tap with no drag returns here with no settle and no callback.
        if (Math.abs(moveLen) < 0.0001)
        {
            moveLen = 0;
            return;
        }
        if (task != null)
        {
            task.cancel();
            task = null;
        }
        task = new ScrollTask(updateHandler);
        // Ticks every 10 ms with no start delay until the handler cancels the task.
        timer.schedule(task, 0, 10);
     }
 
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the view, and
     * moveLen changes and invalidate run there, not on the Timer thread. Example: moveLen 7 steps
     * to 5, 3, 1, then is set to 0 and the selection is reported. Ticks that arrive after the
     * cancel find task null and only redraw.
     */
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (Math.abs(moveLen) < SPEED)
            {//Smooth transition
                moveLen = 0;
                if (task != null)
                {
                    task.cancel();
                    task = null;
                    performSelect();
                }
            } else
                // move moveLen to 0
                moveLen = moveLen - moveLen / Math.abs(moveLen) * SPEED;
            invalidate();
         }
     };
 
    private class ScrollTask extends TimerTask
    {
        Handler handler;
 
        public ScrollTask(Handler handler)
        {
            this.handler = handler;
         }
        public void run()
        {
            // Runs on the Timer's thread and only posts a message to the handler.
            handler.sendMessage(handler.obtainMessage());
         }
     }
 
    /**
     * Rotates by one with the same number of entries, so every index stays valid.
     */
    private void moveHeadToTail()
    {
        String[] head = dateList.get(0);
        dateList.remove(0);
        dateList.add(head);
 
     }

    private void moveTailToHead()
    {
        String[] tail = dateList.get(dateList.size() - 1);
        dateList.remove(dateList.size() - 1);
        dateList.add(0, tail);
     }

    public void setOnSelectChangeListener(OnSelectChange onSelectChange)
    {
        this.onSelectChange = onSelectChange;
     }
    public interface OnSelectChange
    {
        void onSelect(String[] data);
     }
 
 
 }
