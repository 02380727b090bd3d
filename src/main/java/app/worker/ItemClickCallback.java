package app.worker;

import app.main.item.ClickableItem;

public interface ItemClickCallback {
    /**
     * Receives the item plus the key and position an ItemClickListener was built with.
     */
    void onItemClick(ClickableItem item, String tag, int index);
}
