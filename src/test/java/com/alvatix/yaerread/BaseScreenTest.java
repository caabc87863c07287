/*
 * Each test signs in through the backend first, then builds a screen with Robolectric and checks
 * whether it is finishing after a tap on the title bar's back control or after a synthetic
 * left-to-right drag. Drags start either near the left edge or well inside the screen.
 */
package com.alvatix.yaerread;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alvatix.yaerread.activity.mine.MineShareActivity;
import com.alvatix.yaerread.activity.mine.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What every screen gets from AActivity: the title bar's back control and the swipe from the left edge. */
public class BaseScreenTest extends AppTestCase {

    @Test
    public void titleBarBackClosesTheScreen() throws Exception {
        signIn("13900000001");
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_back).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesOnlyScreensThatAllowIt() throws Exception {
        signIn("13900000001");
        Activity shares = Robolectric.buildActivity(MineShareActivity.class).setup().get();
        // The drag from x=200 must leave the screen open. The same drag from x=5 must close it, so
        // the start point alone decides.
        swipe(shares, 200);
        assertFalse("a swipe that starts inside the screen", shares.isFinishing());
        swipe(shares, 5);
        assertTrue(shares.isFinishing());

        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        swipe(set, 5);
        assertFalse("isCanSlideClose is false", set.isFinishing());
    }

    /**
     * Sends a down, a move and an up at y=300, 100 ms apart. The move and up land at 90% of the
     * display width; on a 320-pixel wide display that is x=288.
     */
    private static void swipe(Activity activity, float fromX) {
        long t = SystemClock.uptimeMillis();
        float to = activity.getResources().getDisplayMetrics().widthPixels * 0.9f;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, 300, 0));
    }
}
