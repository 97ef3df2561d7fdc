/*
 * Shows a full-screen progress dialog whose logo flips without end. onCreate sets the content view
 * before it looks up any views, styles the title with a font from assets, stretches the window to
 * fill the screen, then starts a flip animator from resources on the logo.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import seltevio.watan.R

class LoadingDialog(context: Context?) :
    AlertDialog(context, R.style.ProgressDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_progress)
        val t = findViewById<TextView>(R.id.textview_progress_title)
        t.typeface = Typeface.createFromAsset(context.assets,
            "fonts/CairoBold700.ttf")
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)

        val logo = findViewById<ImageView>(R.id.logo)
        val scale = context.resources.displayMetrics.density
        // Camera distance grows with screen density so the flip looks alike across screens; at
        // density 2.0 it is 16000.
        logo.cameraDistance = 8000 * scale


        val animator = AnimatorInflater.loadAnimator(context,
            R.animator.flip) as ObjectAnimator
        animator.target = logo
        // These values replace any duration or repeat count set in the flip resource.
        animator.duration = 3000
        animator.repeatCount = ValueAnimator.INFINITE

        // Switch to a linear interpolator once the animation repeats
        animator.addListener(LinearRepeatListener())

        animator.start()
    }

    override fun onStop() {
        super.onStop()
    }

    // Sets a linear interpolator on every repeat
    class LinearRepeatListener : AnimatorListenerAdapter() {
        override fun onAnimationRepeat(animation: Animator) {
            animation.interpolator = LinearInterpolator()
        }
    }
}
