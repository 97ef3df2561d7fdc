// Stand-in for MaterialShowcaseView's ShowcaseTooltip, which is not served here: only the members this app calls
// (`c` is the tooltip's view).
package uk.co.deanwild.materialshowcaseview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

class ShowcaseTooltip(context: Context) {
    val c: TooltipView = TooltipView(context)

    /** A text on a white rounded card. */
    class TooltipView(context: Context) : TextView(context) {
        private val card = GradientDrawable().apply { setColor(Color.WHITE) }

        init {
            background = card
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }

        fun setCorner(radius: Int) {
            card.cornerRadius = radius.toFloat()
        }

        fun setTextTypeFace(typeface: Typeface?) {
            setTypeface(typeface)
        }
    }
}
