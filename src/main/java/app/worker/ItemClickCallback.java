/*
 * Receives a clicked item together with the tag and index given to its listener.
 */
package app.worker;

import quiz.app.common.bean.ClickableItem;

public interface ItemClickCallback {
    void onItemClick(ClickableItem item, String tag, int index);
}
