/*
 * Passes a debounced single click to the adapter's listener, along with the row position and the
 * item now at that position.
 */
package app.answer

import android.view.View
import app.main.DebouncedClickListener

class ItemClickListener(val adapter: AnswerAdapter, val position: Int) : DebouncedClickListener() {
    override fun onFastClick(v: View) {

    }

    override fun onSingleClick(v: View) {
        adapter.listener?.onAnswerClick(position, adapter.answers!![position])
    }
}
