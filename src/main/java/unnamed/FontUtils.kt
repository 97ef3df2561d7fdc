/*
 * Sets a TextView's typeface to one of two asset fonts. Every alias below routes to either the
 * regular setter or the bold one, so changing a face here changes it for all callers.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/** The app's two faces from assets: the regular one for text, the bold one for titles and buttons. */
object FontUtils {
    fun setPrimaryFont(view: TextView, context: Context) {
        // Each call loads the asset anew through Typeface.createFromAsset; nothing is cached here.
        view.typeface = Typeface.createFromAsset(context.assets, "fonts/CairoRegular400.ttf")
    }

    fun setSecondaryFont(view: TextView, context: Context) {
        view.typeface = Typeface.createFromAsset(context.assets, "fonts/CairoBold700.ttf")
    }
}

fun TextView.applyFont(context: Context) = FontUtils.setPrimaryFont(this, context)
/**
 * The JVM name keeps this extension from clashing with the top-level applyTextStyle(view, context)
 * below, since both would otherwise compile to the same static signature.
 */
@JvmName("applyTextStyleTo")
fun TextView.applyTextStyle(context: Context) = FontUtils.setPrimaryFont(this, context)
fun TextView.applyDescStyle(context: Context) = FontUtils.setPrimaryFont(this, context)
fun TextView.applyLinkStyle(context: Context) = FontUtils.setPrimaryFont(this, context)
fun TextView.setItemStyle(context: Context) = FontUtils.setPrimaryFont(this, context)
fun TextView.styleInput(context: Context) = FontUtils.setPrimaryFont(this, context)
/**
 * From here the extensions use the bold face. Further down, applyTextStyle and applyTextFont use
 * the regular face and applyButtonFont the bold one.
 */
fun TextView.applyBoldFont(context: Context) = FontUtils.setSecondaryFont(this, context)
fun TextView.applyTitleStyle(context: Context) = FontUtils.setSecondaryFont(this, context)
fun TextView.applyButtonStyle(context: Context) = FontUtils.setSecondaryFont(this, context)
fun TextView.applyStyle(context: Context) = FontUtils.setSecondaryFont(this, context)
fun TextView.setHeaderStyle(context: Context) = FontUtils.setSecondaryFont(this, context)
fun TextView.styleLabel(context: Context) = FontUtils.setSecondaryFont(this, context)
fun applyTextStyle(view: TextView, context: Context) = FontUtils.setPrimaryFont(view, context)
fun applyTextFont(view: TextView, context: Context) = FontUtils.setPrimaryFont(view, context)
fun applyButtonFont(view: TextView, context: Context) = FontUtils.setSecondaryFont(view, context)
