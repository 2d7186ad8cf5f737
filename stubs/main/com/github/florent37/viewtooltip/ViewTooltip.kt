/*
 * Stand-in for com.github.florent37:viewtooltip, which no registry serves: only the members the
 * app calls. A tooltip is the custom view in a coloured box, laid over the activity's content
 * beside its anchor, until close() takes it away.
 */
package com.github.florent37.viewtooltip

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class ViewTooltip private constructor(private val activity: Activity, private val anchor: View) {

    enum class Position { LEFT, RIGHT, TOP, BOTTOM }

    private val view = TooltipView(activity)
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT
    private var position = Position.BOTTOM
    private var distance = 0

    /**
     * This and the next five setters ignore their arguments and return the builder unchanged,
     * whereas the library's versions set auto-hide, hiding on click, a shadow, the corner radius
     * and the arrow size.
     */
    fun autoHide(autoHide: Boolean, duration: Long) = this
    fun clickToHide(clickToHide: Boolean) = this
    fun withShadow(shadow: Boolean) = this
    fun corner(corner: Int) = this
    fun arrowWidth(width: Int) = this
    fun arrowHeight(height: Int) = this
    fun width(width: Int) = apply { this.width = width }
    fun height(height: Int) = apply { this.height = height }
    fun padding(left: Int, top: Int, right: Int, bottom: Int) = apply { view.setPadding(left, top, right, bottom) }
    fun customView(custom: View) = apply { view.addView(custom) }
    fun position(position: Position) = apply { this.position = position }
    fun color(color: Int) = apply { view.setBackgroundColor(color) }
    fun distanceWithView(distance: Int) = apply { this.distance = distance }

    /** Lays the tooltip over the content, below or above the anchor, kept inside the content. */
    fun show(): TooltipView {
        val content = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val at = IntArray(2).also { anchor.getLocationInWindow(it) }
        val origin = IntArray(2).also { content.getLocationInWindow(it) }
        val width = width.coerceAtMost(content.width)
        content.addView(view, FrameLayout.LayoutParams(width, height))
        view.translationX = (at[0] - origin[0]).coerceAtMost(content.width - width).coerceAtLeast(0).toFloat()
        // LEFT and RIGHT are laid out below the anchor here, like BOTTOM, whereas the library
        // places them beside it.
        view.translationY = (at[1] - origin[1] + if (position == Position.TOP) -height - distance else anchor.height + distance)
            .coerceAtMost(content.height - height).toFloat()
        return view
    }

    class TooltipView(context: Context) : FrameLayout(context) {
        val isToolTipVisible: Boolean?
            get() = parent != null

        fun close() {
            (parent as ViewGroup?)?.removeView(this)
        }
    }

    companion object {
        @JvmStatic
        fun on(activity: Activity, view: View) = ViewTooltip(activity, view)

        @JvmStatic
        fun on(fragment: Fragment, view: View) = ViewTooltip(fragment.requireActivity(), view)
    }
}
