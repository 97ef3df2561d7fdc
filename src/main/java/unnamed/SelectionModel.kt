package unnamed

import android.graphics.Canvas
import android.graphics.Paint

/** The indicator parts LiveDataBuilder implements; no served library has them under these shapes. */
interface IndicatorPainter {
    /**
     * canvas and paint may be null, so an implementation checks them before drawing.
     */
    fun draw(canvas: Canvas?, paint: Paint?, width: Int, height: Int)
}

interface SelectionModel {
    fun getCount(): Int
    fun onSelected(index: Int)
    fun getIndex(): Int
    /**
     * entry may be null.
     */
    fun onEntry(entry: Entry?)
}

/** An entry a [SelectionModel] is told about. */
interface Entry
