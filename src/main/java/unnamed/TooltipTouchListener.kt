/*
 * Asks the adapter's listener for a tooltip on a SearchQuery row when a touch ends. ACTION_DOWN is
 * consumed so that the view also receives ACTION_UP.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.github.florent37.viewtooltip.ViewTooltip

class TooltipTouchListener(
    val owner: DataListAdapter,
    val item: SearchQuery
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                // The value is 50 px below the touch point. For example, if dpToPx returns 366, a
                // rawY of 1700 gives 1750 + 366 = 2116, which is more than a 1920 px screen
                // height, so TOP is chosen.
                val y = event.rawY + 50
                // Show the tooltip above the view when it would not fit below the touch point.
                if (y + AppUtils.dpToPx(owner.context.resources, 122) > owner.context.resources.displayMetrics.heightPixels) {
                    owner.tooltipListener?.onTooltipRequested(v, ViewTooltip.Position.TOP, item)
                } else {
                    owner.tooltipListener?.onTooltipRequested(v, ViewTooltip.Position.BOTTOM, item)
                }
                return true
            }
        }
        // All other actions, such as MOVE or CANCEL, are left unconsumed.
        return false
    }
}
