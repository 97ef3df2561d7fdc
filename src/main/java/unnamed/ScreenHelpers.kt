package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import seltevio.watan.ui.info.InfoActivity

/** Opens [url] in whatever app views web links. */
fun Activity.gotoWebsite(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/** The mail composer of the about screen (InfoActionClickListener's action 1). */
fun sendEmail(activity: InfoActivity) = InfoActionClickListener(activity, 1).onClick(null)

/** A short sideways shake, started on a form field that is refused. */
fun errorAnimation(): Animation = TranslateAnimation(0f, 10f, 0f, 0f).apply {
    // 500 ms across seven cycles is about 71 ms for each swing of up to 10 px.
    duration = 500
    // The cycle returns to 0, so the field ends where it started.
    interpolator = CycleInterpolator(7f)
}
