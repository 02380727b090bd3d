/*
 * Click listener bound to one item, tag and index; it forwards DebouncedClickListener's single
 * clicks to an ItemClickCallback when one was given.
 */
package app.worker;

import android.view.View;

import app.main.DebouncedClickListener;
import quiz.app.common.bean.ClickableItem;

public final class ItemClickListener extends DebouncedClickListener {

    public final ClickableItem item;
    public final ItemClickCallback listener;
    public final String key;
    public final int position;

    public ItemClickListener(ClickableItem item, ItemClickCallback listener, String key, int position) {
        this.item = item;
        this.listener = listener;
        this.key = key;
        this.position = position;
    }

    @Override
    public void onSingleClick(View view) {
        if (listener != null) {
            listener.onItemClick(item, key, position);
        }
    }

    /**
     * Clicks routed here are dropped, so nothing reaches the callback.
     */
    @Override
    public void onFastClick(View view) {
        
    }
}
