/*
 * Holder that keeps its bound item and position for subclasses to render in bind.
 */
package app.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

  var data: T? = null

  var position: Int? = 0

  abstract fun bind()
}
