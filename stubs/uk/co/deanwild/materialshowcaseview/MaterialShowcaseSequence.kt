// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence and PrefsManager, which are not served here: only
// the members this app calls, under the names it calls them (`a` prefs, `b` queue, `c` single use, `e` config,
// `f` position, `a()` start).
package uk.co.deanwild.materialshowcaseview

import android.app.Activity
import android.content.Context
import java.util.LinkedList
import java.util.Queue

/** Shows its queued steps one after another, each once the one before is tapped away. */
class MaterialShowcaseSequence(private val activity: Activity) {
    lateinit var a: PrefsManager
    val b: Queue<MaterialShowcaseView> = LinkedList()
    var c: Boolean = false
    var e: ShowcaseConfig? = null
    var f: Int = 0

    /** A sequence with an id is single use: once finished it does not show again, and it resumes where it was left. */
    constructor(activity: Activity, sequenceId: String) : this(activity) {
        c = true
        a = PrefsManager(activity, sequenceId)
    }

    /** Starts the sequence: shows the next step. */
    fun a() {
        // Unlike the library's start, never skips a finished single-use sequence or steps already
        // seen.
        val next = b.poll()
        if (next == null) {
            if (c) a.setSequenceStatus(PrefsManager.SEQUENCE_FINISHED)
            return
        }
        next.show {
            f++
            if (c) a.setSequenceStatus(f)
            a()
        }
    }
}

/** Where a single-use sequence keeps how far it got: the number of steps seen, or -1 once finished. */
class PrefsManager(context: Context, private val sequenceId: String) {
    private val prefs = context.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE)

    fun a(): Int = prefs.getInt("status_$sequenceId", 0)

    fun setSequenceStatus(status: Int) {
        prefs.edit().putInt("status_$sequenceId", status).apply()
    }

    companion object {
        const val SEQUENCE_FINISHED = -1
    }
}
