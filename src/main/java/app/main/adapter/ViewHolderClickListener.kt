/*
 * On single clicks, passes the holder's position to the dispatcher's callback, which must both be
 * non-null. Fast clicks are ignored.
 */
package app.main.adapter

import android.view.View
import app.main.DebouncedClickListener

class ViewHolderClickListener(private val handler: ClickDispatcher, private val holder: BaseViewHolder<*>)
  : DebouncedClickListener()
{

  override fun onSingleClick(v: View?)
  {
    handler.callback!!.onItemClick(holder.position!!)
  }

  override fun onFastClick(v: View?)
  {
  }
}
