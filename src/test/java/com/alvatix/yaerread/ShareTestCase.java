package com.alvatix.yaerread;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the book-sharing screens: shares set up through the server, taps, rows, pulls. */
public abstract class ShareTestCase extends AppTestCase {

    /** Publishes a share straight to the server, as BookRelease would; it waits for review (status 2). */
    protected void publish(String token, String name) throws Exception {
        post("/app/bookShare/publish", "token", token, "id", "", "shareBookThumbnail", "http://127.0.0.1:9/a.jpg",
                "shareBookBackcover", "b", "shareBookContentpage", "c", "shareBookInfopage", "d", "shareBookName", name,
                "shareBookAuthor", "作者", "shareBookPress", "出版社", "shareBookDate", "2015/06/01",
                "shareBookDescribe", "简介", "shareBookMessage", "");
    }

    /** Claims the listed share of that name for the given account, outside the screen under test. */
    protected JSONObject claim(String token, String name) throws Exception {
        // Only the first 100 listed shares are searched; a name beyond them raises the
        // AssertionError below.
        JSONArray rows = post("/app/bookShare/list", "token", token, "pageNo", "1", "pageSize", "100").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            // With duplicate names, the first listed row is claimed.
            if (rows.getJSONObject(i).getString("bookName").equals(name)) {
                return post("/app/bookShare/claim", "token", token, "id", rows.getJSONObject(i).getString("id"));
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    /** Taps a control as a user would, after the previous tap has settled (ButterKnife, ButtonUtils). */
    protected void tap(View view) {
        pause();
        view.performClick();
        // Runs what the click posted (dialogs, toasts, requests' callbacks) before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row on screen whose tv_book_name shows that name. */
    protected static View row(RecyclerView rv, String name) {
        // Only attached children are searched, so a row scrolled off screen raises the
        // AssertionError.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = (TextView) rv.getChildAt(i).findViewById(R.id.tv_book_name);
            if (tv.getText().toString().equals(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The state text (tv_state) of that book's row on screen. */
    protected static String state(RecyclerView rv, String name) {
        return ((TextView) row(rv, name).findViewById(R.id.tv_state)).getText().toString();
    }

    /**
     * Drags down from the top of the list and lets go, as a user pulls to refresh. The spinner then
     * animates into place and notifies the listener when the animation ends; Robolectric draws no
     * frames, so that end is played here by calling the listener.
     */
    protected void pullDown(SwipeRefreshLayout srl) throws Exception {
        // All events share down time t; moves follow at t+50 to t+800 and the release at t+900.
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f;
        // The press starts near the top (y 10) in the middle of the width.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Sixteen moves of 50 px, ending 790 px below the press; the assert below needs the drag
        // long enough to start a refresh.
        for (int y = 50; y <= 800; y += 50) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        assertTrue("the spinner shows", srl.isRefreshing());
        pullToRefresh(srl);
    }
}
