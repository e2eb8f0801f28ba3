/*
 * Robolectric tests of ChildMessageActivity, a year and month picker on two wheels that reports
 * its result through a static callback. Setup installs a callback that records the pair, then
 * opens the activity. The tests cover the placeholder start, the first confirm revealing the
 * wheels, and slow drags selecting items. They also cover the warning shown while the choice is
 * incomplete, a fling that settles on a whole item, and cancel reporting "0" and "0".
 */
package com.evreNix.view.widget.wheeelview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evreNix.view.widget.wheeelview.view.WheelView;
import com.facebook.internal.UiConstants;
import com.facebook.internal.plugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChildMessageActivityTest {
    private ChildMessageActivity activity;
    private String[] answer;

    @Before
    public void open() {
        answer = null;
        // The activity clears this static field after confirming, so it has to be installed again
        // before each test.
        ChildMessageActivity.callback = (year, month) -> answer = new String[]{year, month};
        activity = Robolectric.buildActivity(ChildMessageActivity.class).setup().get();
    }

    /** Drags the wheel up by the given number of items, slowly (no fling), and lets it settle. */
    private void drag(WheelView wheel, int items) {
        // The drag distance in pixels is item height times the count, and a positive count moves
        // the finger up. For example, three items of height h move the finger from y 200 to 200 -
        // 3h.
        float step = wheel.getItemHeight() * items;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // A full second between down, move and up keeps the speed too low to fling. The one-second
        // idle afterwards lets the wheel snap to an item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 - step, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tapSure() {
        activity.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnPlaceholdersAndFirstConfirmRevealsTheWheels() {
        assertEquals(UiConstants.emptyTitle, activity.getSelectedYear());
        assertEquals(UiConstants.emptySubtitle, activity.getSelectedMonth());
        // Before any confirm, only placeholders are shown and the wheels stay hidden.
        assertEquals(View.GONE, activity.wheelContainer.getVisibility());

        // The first confirm reveals the wheels instead of finishing the activity.
        tapSure();

        assertEquals(View.VISIBLE, activity.wheelContainer.getVisibility());
        assertEquals(View.GONE, activity.warningLayout.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void scrollingSelectsAndConfirmHandsYearAndMonthToTheCallback() {
        tapSure();
        TextView sure = activity.findViewById(R.id.tv_sure);

        drag(activity.yearWheel, 3);
        // The year wheel starts at index UiConstants.maxTitleLength, so a drag of three items
        // lands three indexes further on.
        assertEquals(UiConstants.maxTitleLength + 3, activity.yearWheel.getCurrentItem());
        // With only the year moved, the confirm text is grey (#cbcbcb), and tapping it shows the
        // warning without calling back.
        assertEquals(Color.parseColor("#cbcbcb"), sure.getCurrentTextColor());

        tapSure();
        assertEquals(View.VISIBLE, activity.warningLayout.getVisibility());
        assertNull(answer);

        // A negative count drags down. This completes the choice: the warning hides and confirm is
        // enabled with white text.
        drag(activity.monthWheel, -2);
        assertEquals(View.GONE, activity.warningLayout.getVisibility());
        assertTrue(sure.isEnabled());
        assertEquals(Color.parseColor("#ffffff"), sure.getCurrentTextColor());

        String year = activity.getSelectedYear();
        String month = activity.getSelectedMonth();
        assertEquals(activity.yearItems.get(UiConstants.maxTitleLength + 3), year);
        // The month is the index maxSubtitleLength - 1, padded with zeros to two digits.
        assertEquals(String.format("%02d", UiConstants.maxSubtitleLength - 1), month);

        // Confirming now passes the pair to the callback, finishes the activity and clears the
        // static callback.
        tapSure();
        assertArrayEquals(new String[]{year, month}, answer);
        assertTrue(activity.isFinishing());
        assertNull(ChildMessageActivity.callback);
    }

    @Test
    public void flingScrollsOnAndSettlesOnAnItem() throws InterruptedException {
        tapSure();
        WheelView wheel = activity.yearWheel;
        TextView sure = activity.findViewById(R.id.tv_sure);
        long t = SystemClock.uptimeMillis();
        // Moving 200 px within 20 ms is fast enough to fling, and confirm stays disabled while the
        // wheel is moving.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 200, 0));
        assertFalse(sure.isEnabled());
        // A real sleep alongside 10 ms looper steps advances both clocks the fling animation may
        // use, for at most about 5 s.
        for (int i = 0; i < 500 && !sure.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(sure.isEnabled());
        // The fling must carry the wheel beyond the 200 px that the finger actually travelled.
        assertTrue(wheel.getCurrentItem() > UiConstants.maxTitleLength + 200 / wheel.getItemHeight());
        float items = wheel.getTotalScrollY() / wheel.getItemHeight();
        // Once settled, the scroll offset is a whole number of items, to within 0.01 of an item.
        assertEquals(Math.round(items), items, 0.01f);
    }

    @Test
    public void cancelHandsZerosAndCloses() {
        // Cancel passes "0" and "0" at once, even before the wheels have been revealed.
        activity.findViewById(R.id.tv_cancle).performClick();
        assertArrayEquals(new String[]{"0", "0"}, answer);
        assertTrue(activity.isFinishing());
    }
}
