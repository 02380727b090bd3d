/*
 * A ScrollView that reports each scroll position change to one optional OnScrollListener, passing
 * the new and previous offsets straight through after the framework has handled the change.
 */
package cn.nortarix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public OnScrollListener callbacks;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scrolling behaves exactly as in a plain ScrollView.
        if (callbacks != null) {
            callbacks.onScrolled(x, y, oldX, oldY);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setCallbacks(OnScrollListener callback) {
        this.callbacks = callback;
    }

    public interface OnScrollListener {
        void onScrolled(int x, int y, int oldX, int oldY);
    }

}
