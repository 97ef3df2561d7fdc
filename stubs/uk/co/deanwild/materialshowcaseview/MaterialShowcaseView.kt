// Stand-in for MaterialShowcaseView's MaterialShowcaseView, which is not served here: only the members this app
// calls, under the names it calls them (the builder's `a` full width, `b` shape, `c` view, `a()` build; the
// setters `a` render over the navigation bar, `b` mask colour, `c` shape padding, `d` dismiss on touch, `e` tooltip).
package uk.co.deanwild.materialshowcaseview

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import uk.co.deanwild.materialshowcaseview.target.ViewTarget

/** One step of a tour: a mask over the screen, a frame around the target and the tooltip next to it. */
class MaterialShowcaseView(private val activity: Activity) : FrameLayout(activity) {
    private var target: ViewTarget? = null
    private var tooltip: ShowcaseTooltip? = null
    private var maskColour = Color.argb(150, 0, 0, 0)
    private var shapePadding = 0
    private var dismissOnTouch = false
    private var renderOverNavigationBar = false
    private var fullWidth = false
    private var config: ShowcaseConfig? = null
    private var onDismiss: (() -> Unit)? = null

    fun setTarget(target: ViewTarget) {
        this.target = target
    }

    fun setConfig(config: ShowcaseConfig) {
        this.config = config
    }

    /** Shows this step over the activity after the configured delay; [onDismiss] runs once it is tapped away. */
    fun show(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
        val decor = activity.window.decorView as ViewGroup
        decor.postDelayed({ attach(decor) }, config?.delay ?: 0L)
    }

    private fun attach(decor: ViewGroup) {
        if (activity.isFinishing) return
        setBackgroundColor(maskColour)
        isClickable = true
        val targetView = target?.view
        val frame = IntArray(2).also { targetView?.getLocationInWindow(it) }
        if (targetView != null) {
            val highlight = View(activity)
            // The library cuts the shape out of the mask so the target shows undimmed; this stub
            // only draws a white outline on top of the mask, so the target stays dimmed.
            highlight.background = GradientDrawable().apply { setStroke(4, Color.WHITE); setColor(Color.TRANSPARENT) }
            val width = if (fullWidth) LayoutParams.MATCH_PARENT else targetView.width + 2 * shapePadding
            addView(highlight, LayoutParams(width, targetView.height + 2 * shapePadding).apply {
                leftMargin = if (fullWidth) 0 else frame[0] - shapePadding
                topMargin = frame[1] - shapePadding
            })
        }
        tooltip?.c?.let { tip ->
            (tip.parent as? ViewGroup)?.removeView(tip)
            val below = frame[1] + (targetView?.height ?: 0) + shapePadding
            addView(tip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL).apply {
                topMargin = below
            })
            tip.setOnClickListener { dismiss() }
        }
        if (dismissOnTouch) setOnClickListener { dismiss() }
        if (!renderOverNavigationBar) fitsSystemWindows = true
        decor.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        onDismiss?.invoke()
        onDismiss = null
    }

    class Builder(activity: Activity) {
        /** Full-width shape. */
        var a: Boolean = false
        /** Shape type: 0 circle, 1 rectangle (this stand-in frames both as a rectangle). */
        var b: Int = 0
        val c: MaterialShowcaseView = MaterialShowcaseView(activity)

        fun a(): MaterialShowcaseView {
            c.fullWidth = a
            return c
        }
    }

    companion object {
        @JvmStatic
        fun a(view: MaterialShowcaseView) {
            view.renderOverNavigationBar = true
        }

        @JvmStatic
        fun b(view: MaterialShowcaseView, colour: Int) {
            view.maskColour = colour
        }

        @JvmStatic
        fun c(view: MaterialShowcaseView, padding: Int) {
            view.shapePadding = padding
        }

        @JvmStatic
        fun d(view: MaterialShowcaseView) {
            view.dismissOnTouch = true
        }

        @JvmStatic
        fun e(view: MaterialShowcaseView, tooltip: ShowcaseTooltip) {
            view.tooltip = tooltip
        }
    }
}
