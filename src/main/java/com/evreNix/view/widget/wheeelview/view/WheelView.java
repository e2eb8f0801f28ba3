/*
 * Draws text items from an ItemProvider, with the selected row between two lines at the centre. A
 * drag changes totalScrollY directly in onTouchEvent. A fling runs a WheelFlingTask on a Timer
 * every 5 ms. When the finger lifts without a fling, smoothScroll eases toward the nearest row on
 * the handler, then sends message 3000. The selected index is initPosition plus totalScrollY
 * counted in whole item heights, wrapped when loop is set and clamped otherwise.
 */
package com.evreNix.view.widget.wheeelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.internal.ItemProvider;
import com.facebook.internal.WheelFlingTask;
import com.facebook.internal.WheelViewHandler;
import com.facebook.internal.OnItemSelectedListener;

import java.util.Timer;

/**
 * Vertical picker wheel: draws the adapter's items around a centre line, scrolls them by drag and
 * fling (WheelFlingTask on a timer, redraws through WheelViewHandler), settles on the nearest item
 * and reports it to the OnItemSelectedListener listener. totalScrollY is the scroll offset in pixels from initPosition.
 */
public class WheelView extends View {

    /** Why the wheel settles: the end of a fling, the end of a drag. */
    public enum ActionType { FLING, DAGGLE }

    /**
     * Seven rows set the measured height. The draw loop reaches 4 rows above and below the centre
     * (7 / 2 + 1), one more than fits, so rows scrolled half out at the edges are still drawn.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final WheelViewHandler handler;
    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ItemProvider adapter;
    private OnItemSelectedListener listener;
    private Timer flingTimer;
    private Runnable settleRunnable;

    /**
     * volatile because the fling task runs on the Timer's own thread, while touch handling and
     * drawing read this value on the UI thread.
     */
    private volatile float totalScrollY;
    private int initPosition;
    private boolean loop;
    /**
     * Text size times this multiplier gives itemHeight; at 16 sp drawn as 32 px, rows are 64 px
     * tall.
     */
    private float lineSpacingMultiplier = 2f;
    private float scaleContent = 1f;
    private float itemHeight;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelViewHandler(this);
        // Only onFling is handled; its true result lets onTouchEvent skip its own settle when the
        // finger lifts.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Cancelling first keeps two tasks from moving totalScrollY at once when flings
                // follow each other.
                stopScroll();
                flingTimer = new Timer();
                flingTimer.schedule(new WheelFlingTask(WheelView.this, velocityY), 0, 5);
                return true;
            }
        });
        outerPaint.setColor(0xffa8a8a8);
        centerPaint.setColor(0xff2a2a2a);
        linePaint.setColor(0xffd5d5d5);
        setTextSize(16);
    }

    public void setAdapter(ItemProvider adapter) {
        this.adapter = adapter;
        // Resetting the offset puts initPosition back on the centre line for the new items.
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The selection is stored as a new origin with zero offset, not as a scroll distance.
     */
    public void setCurrentItem(int index) {
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // With h = 64, totalScrollY = 150 and initPosition = 2: 150 / 64 = 2.34 rounds to 2,
        // giving index 4. With loop and 5 items, index -1 wraps to ((-1 % 5) + 5) % 5 = 4; without
        // loop it clamps to 0.
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        if (loop) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        measureItemHeight();
    }

    public void setScaleContent(float scale) {
        scaleContent = scale;
        invalidate();
    }

    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        measureItemHeight();
    }

    private void measureItemHeight() {
        // Row height follows the centre paint's size, so both setTextSize and
        // setLineSpacingMultiplier go through here and re-measure.
        itemHeight = centerPaint.getTextSize() * lineSpacingMultiplier;
        requestLayout();
        invalidate();
    }

    @Override
    public WheelViewHandler getHandler() {
        return handler;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** Stops a running fling or settle. */
    public void stopScroll() {
        if (flingTimer != null) {
            flingTimer.cancel();
            flingTimer = null;
        }
        // A pending settle step is dropped from the handler queue so it cannot keep easing after a
        // new touch.
        if (settleRunnable != null) {
            handler.removeCallbacks(settleRunnable);
            settleRunnable = null;
        }
    }

    /** Settles on the item nearest the centre line, then reports it (message 3000 → onItemSelected()). */
    public void smoothScroll(ActionType action) {
        stopScroll();
        float h = getItemHeight();
        // The double modulo keeps offset in [0, h) for negative scrolls too: -100 with h = 64
        // gives 28. Since 28 ≤ 32, the target is -128, exactly two rows back.
        float offset = ((totalScrollY % h) + h) % h;
        final float target = totalScrollY + (offset > h / 2 ? h - offset : -offset);
        settleRunnable = new Runnable() {
            @Override
            public void run() {
                // Each 10 ms step covers a third of the rest (30, 20, 13.3, … px) until it is
                // within 1 px. It then snaps to target exactly, so getCurrentItem rounds cleanly.
                float rest = target - totalScrollY;
                if (Math.abs(rest) <= 1f) {
                    totalScrollY = target;
                    settleRunnable = null;
                    invalidate();
                    handler.sendEmptyMessage(3000);
                    return;
                }
                totalScrollY += rest / 3f;
                invalidate();
                handler.postDelayed(this, 10);
            }
        };
        handler.post(settleRunnable);
    }

    /** Reports the item that stands on the centre line. */
    public void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a fling on lift is known before the default
        // branch decides whether to settle.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                lastY = event.getY();
                if (listener != null) {
                    listener.onScrollStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers event.getY(), which raises totalScrollY and brings
                // later items to the centre.
                totalScrollY += lastY - event.getY();
                lastY = event.getY();
                if (!loop) {
                    float h = getItemHeight();
                    // Without loop, the offset stays between the first and last item: initPosition
                    // 2, 5 items and h = 64 allow -128 to 128.
                    float top = -initPosition * h;
                    float bottom = (getItemsCount() - 1 - initPosition) * h;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            // ACTION_UP, ACTION_CANCEL and any other action land here. They settle unless the
            // detector already started a fling.
            default:
                if (!flung) {
                    smoothScroll(ActionType.DAGGLE);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall; resolveSize lets an exact or at-most height from the parent win over
        // this value.
        int height = (int) (getItemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float h = getItemHeight();
        // The h check also keeps the floor division below from dividing by zero.
        if (count == 0 || h <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);

        // base counts whole rows scrolled and frac the remainder: 150 with h = 64 gives base 2 and
        // frac 22. -100 floors to base -2 and frac 28.
        int base = (int) Math.floor(totalScrollY / h);
        float frac = totalScrollY - base * h;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + base + k;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + k * h - frac;
            float distance = Math.abs(y - centerY);
            boolean centre = distance < h / 2;
            Paint paint = centre ? centerPaint : outerPaint;
            // Outer rows fade with distance: two rows off (128 px, h = 64, half = 4) gives 255 -
            // 127.5, so 127, never below 40.
            paint.setAlpha(centre ? 255 : (int) Math.max(40, 255 - 255 * distance / (h * half)));
            float scale = centre ? scaleContent : 1f;
            String text = String.valueOf(adapter.getItem(index));
            canvas.save();
            // Only the centre row is scaled by scaleContent, about its own middle, and restore
            // undoes it before the next row.
            canvas.scale(scale, scale, centerX, y);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent + descent puts the text's visual
            // middle on y.
            canvas.drawText(text, centerX - paint.measureText(text) / 2, y - (fm.ascent + fm.descent) / 2, paint);
            canvas.restore();
        }
    }
}
