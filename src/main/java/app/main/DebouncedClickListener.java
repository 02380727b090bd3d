/*
 * Splits a view's clicks into single and fast ones, timed with elapsedRealtime.
 */
package app.main;

import android.os.SystemClock;
import android.view.View;

/**
 * A click within MIN_CLICK_INTERVAL ms of this listener's last single click goes to onFastClick.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500;

    /**
     * Starting one interval back makes the first click always single, since elapsedRealtime is
     * never negative.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            onFastClick(v);
        } else {
            // Fast clicks don't move the mark. After a single click at 1000, a click at 1300 is
            // fast and a click at 1600 is single.
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    public abstract void onFastClick(View v);
}
