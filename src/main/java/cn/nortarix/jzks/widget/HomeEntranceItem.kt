/*
 * Compound home-screen entrance tile. It reads a showNum flag from its XML attributes and inflates
 * its layout into itself. It then shows or hides the number text to match that flag. Callers set
 * the title, icon and background through bind.
 */
package cn.nortarix.jzks.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.nortarix.jzks.R

class HomeEntranceItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  val styledAttributes: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeEntranceItem, defStyleAttr, defStyleAttr)
  /**
   * Reads the first HomeEntranceItem styleable attribute, defaulting to false, and recycles the
   * array at once, so styledAttributes must not be read afterward. This initializer runs before
   * init, so showNum is ready when visibility is chosen.
   */
  val showNum: Boolean = styledAttributes.getBoolean(0, false).also { styledAttributes.recycle() }

  private val inflater: LayoutInflater = LayoutInflater.from(context)

  private val entranceLayout: FrameLayout
  private val icon: ImageView
  private val text: TextView
  val numberText: TextView

  init {
    // Passing this as root attaches the inflated views to the frame, so the lookups below search
    // inside it.
    val layout = inflater.inflate(R.layout.item_home_entrance, this)
    entranceLayout = layout.findViewById(R.id.lay_entrance_item)
    icon = layout.findViewById(R.id.home_entrance_img)
    text = layout.findViewById(R.id.home_entrance_text)
    numberText = layout.findViewById(R.id.home_entrance_number_text)
    if (showNum) {
      numberText.visibility = View.VISIBLE
    } else {
      numberText.visibility = View.GONE
    }
  }



  fun bind(bgRes: Int, title: String, iconRes: Int) {
    text.text = title
    icon.setImageResource(iconRes)
    entranceLayout.setBackgroundResource(bgRes)
  }


}
