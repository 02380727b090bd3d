/*
 * Compound row that inflates the select-button layout into itself. All three constructors chain to
 * the three-argument one, so the init block runs once for each instance, whichever constructor is
 * used.
 */
package cn.nortarix.jzks.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import cn.nortarix.jzks.R

class SelectItemWidget : LinearLayout {
  constructor(context: Context) : this(context, null, 0)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  private val inflater: LayoutInflater = LayoutInflater.from(context)

  init {
    // With this as root, the inflated views become children of the row itself.
    val view = inflater.inflate(R.layout.item_select_button, this)
    val title = view.findViewById<TextView>(R.id.tv_title)
    val number = view.findViewById<TextView>(R.id.tv_number)
  }
}
