/*
 * Reads up to four drawables and one shared width and height from custom XML attributes, then
 * attaches them as compound drawables. setCompoundDrawables draws each one at the bounds set here,
 * not at its intrinsic size. If neither size attribute is set, both stay 0 and every drawable gets
 * empty bounds.
 */
package cn.nortarix.base.widget.textview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

import cn.nortarix.base.R

class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var drawableRight: Drawable? = null;
    private var drawableLeft: Drawable? = null;
    private var drawableTop: Drawable? = null;
    private var drawableBottom: Drawable? = null;

    /**
     * One size is used for all four drawables, in pixels.
     */
    private var drawableWidth: Int = 0;
    private var drawableHeight: Int = 0;

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        val n: Int = array.indexCount;
        // indexCount covers only the attributes actually present, so any attribute left out keeps
        // its field default.
        for (i in 0 until n) {
            val attr = array.getIndex(i)
            if (attr == R.styleable.DrawableTextView_drawableRight) {
                drawableRight = array.getDrawable(attr)
            } else if (attr == R.styleable.DrawableTextView_drawableLeft) {
                drawableLeft = array.getDrawable(attr)
            } else if (attr == R.styleable.DrawableTextView_drawableTop) {
                drawableTop = array.getDrawable(attr)
            } else if (attr == R.styleable.DrawableTextView_drawableBottom) {
                drawableBottom = array.getDrawable(attr)
            } else if (attr == R.styleable.DrawableTextView_drawableWidth) {
                drawableWidth = array.getDimensionPixelSize(attr, 0)
            } else if (attr == R.styleable.DrawableTextView_drawableHeight) {
                drawableHeight = array.getDimensionPixelSize(attr, 0)
            }
        }
        // The array must not be read after recycle, so every value is copied into fields first.
        array.recycle()

        // For example, drawableWidth 48 and drawableHeight 24 give every drawable the rectangle
        // (0, 0, 48, 24).
        drawableLeft?.setBounds(0,0, drawableWidth, drawableHeight)
        drawableRight?.setBounds(0,0, drawableWidth, drawableHeight)
        drawableTop?.setBounds(0,0, drawableWidth, drawableHeight)
        drawableBottom?.setBounds(0,0, drawableWidth, drawableHeight)
        // The argument order is left, top, right, bottom, and any side left null shows no
        // drawable.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom)

    }
}
