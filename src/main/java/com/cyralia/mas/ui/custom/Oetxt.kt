/*
 * Edit text drawn as a row of underlined slots, with each entered character centered above its
 * slot and the default background removed. `init` scales the stroke width, gap and text offset by
 * screen density and attaches the internal click handler through `super`. Listeners set later are
 * kept in `clickListener` and do not replace that handler. Custom selection action-mode callbacks
 * are rejected.
 */
package com.cyralia.mas.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ActionMode
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.cyralia.mas.R
import unnamed.ViewClickAction

public class Oetxt(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var strokePaint: Paint? = null
    /**
     * Number of slots drawn; `init` resets it to 4.
     */
    private var count = 4.0f
    /**
     * Space between slots, in dp until `init` multiplies it by density. A negative value switches
     * `onDraw` to slots and gaps of equal width.
     */
    private var gap = 24.0f
    private var textOffset = 8.0f
    private var strokeWidth = 2.0f
    var clickListener: OnClickListener? = null

    override fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback?): Unit {
        throw RuntimeException("setCustomSelectionActionModeCallback() not supported.")
    }

    // Stores the listener; the internal click handler set in init stays attached
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    // Draws an underline per slot and each entered character above its slot
    override fun onDraw(canvas: Canvas) {

        // Slot width for a non-negative gap is (available - (count-1)*gap)/count. For example,
        // 300px wide with zero padding, count 4 and gap 48px gives (300-144)/4 = 39. With a
        // negative gap it is 300/7, about 42.9.
        val availableWidth = (getWidth() - getPaddingRight())-getPaddingLeft();
        var charSize = 0.0F
        if (gap < 0) {
            charSize = (availableWidth / (count * 2 - 1));
        } else  {
            charSize = ((availableWidth - ((count - 1) * gap)) / count);
        }

        // `startX` is an `Int`, so each advance is truncated: 39+48 gives steps of 87px.
        var startX = getPaddingLeft();
        val bottom = getHeight() - getPaddingBottom();

        val text = getText()

        val textLength = text?.length ?: 0
        // Widths are measured for all characters, but only the first `count` are drawn; any extra
        // characters stay invisible.
        val textWidths = FloatArray(textLength)
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        var i = 0
        while (i < count) {
            strokePaint?.let {
                canvas.drawLine(
                    startX.toFloat(),
                    bottom.toFloat(),
                    startX + charSize,
                    bottom.toFloat(),
                    it
                )
            }
            if (getText()!!.length > i) {
                // Each character is centered in its slot using its own measured width and sits
                // `textOffset` above the underline.
                val middle = startX + charSize / 2
                text?.let {
                    canvas.drawText(
                        it,
                        i,
                        i + 1,
                        middle - textWidths.get(i) / 2,
                        bottom - textOffset,
                        getPaint()
                    )
                }
            }
            // In the negative-gap mode the step is two slot widths, so the gap equals the slot
            // width.
            startX += (if(gap >= 0) charSize + gap else 2*charSize).toInt()

            i++
        }
    }

    /**
     * Runs after the property initializers, so the 2.0 stroke width becomes 2 × density. The
     * stroke paint copies the text paint before its color is changed.
     */
    init {
        val multi: Float = context.resources.getDisplayMetrics().density
        this.strokeWidth *= multi
        val strokePaint = Paint(getPaint())
        strokePaint.setStrokeWidth(strokeWidth)
        this.strokePaint = strokePaint
        this.strokePaint?.color = ContextCompat.getColor(context, R.color.colorPrimaryDark)
        // Clearing the background removes the stock underline, so only the slot lines show.
        this.setBackgroundResource(0)
        this.gap *= multi
        this.textOffset *= multi
        this.count = 4.0f
        // Calling `super` bypasses the override above, so this internal handler is the one the
        // view actually holds.
        super.setOnClickListener(ViewClickAction(this, 0))
    }
}
