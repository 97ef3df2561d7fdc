/*
 * Toggles intro views of a PlaceholderFragment from observed integer values, with kind choosing
 * what the value means. Kind 0 shows the logo block instead of the intro block only when the value
 * is 2. Any other kind treats the value as a drawable resource: ic_intro1 is shown in the second
 * image view and any other drawable in the first.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.LinearLayoutCompat

import seltevio.watan.R
import seltevio.watan.ui.intro.ui.main.PlaceholderFragment

class IntroViewUpdater(
    val fragment: PlaceholderFragment, val kind: Int
) : Callback {
    override fun onChanged(value: Any?) {
        when (this.kind) {
            0 -> {
                // Any value other than 2, including null, keeps the intro view visible and hides
                // the logo, so 1 or 3 both show the intro.
                val num: Int? = value as Int?
                if (num == null || num != 2) {
                    (fragment.findCachedViewById(ViewIds.lin_logo) as LinearLayoutCompat)
                        .visibility = View.GONE
                    (fragment.findCachedViewById(ViewIds.rel_intro_view) as RelativeLayout)
                        .visibility = View.VISIBLE
                } else {
                    (fragment.findCachedViewById(ViewIds.lin_logo) as LinearLayoutCompat)
                        .visibility = View.VISIBLE
                    (fragment.findCachedViewById(ViewIds.rel_intro_view) as RelativeLayout)
                        .visibility = View.GONE
                }
            }

            else -> {
                // ic_intro1 goes to imagevew_intro2 and every other drawable goes to
                // imagevew_intro, so one image view is shown and the other hidden after each
                // change.
                val drawableId: Int? = value as Int?
                if (drawableId == null || drawableId != R.drawable.ic_intro1) {
                    (fragment.findCachedViewById(ViewIds.imagevew_intro2) as ImageView)
                        .visibility = View.GONE
                    val imagevewIntro = ViewIds.imagevew_intro
                    (fragment.findCachedViewById(imagevewIntro) as ImageView)
                        .visibility = View.VISIBLE
                    val view = fragment.findCachedViewById(imagevewIntro) as ImageView
                    view.setImageResource(drawableId!!)
                } else {
                    val imagevewIntro2 = ViewIds.imagevew_intro2
                    (fragment.findCachedViewById(imagevewIntro2) as ImageView)
                        .visibility = View.VISIBLE
                    (fragment.findCachedViewById(ViewIds.imagevew_intro) as ImageView)
                        .visibility = View.GONE
                    (fragment.findCachedViewById(imagevewIntro2) as ImageView)
                        .setImageResource(drawableId)
                }
            }
        }
    }
}
