/*
 * Feeds a ViewPager one PlaceholderFragment per Intro. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the visible page reaches the resumed state.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import seltevio.watan.model.Intro
import seltevio.watan.ui.intro.ui.main.PlaceholderFragment

/**
 * IntroActivity's pages: one PlaceholderFragment per Intro, given its index as "section_number"
 * and the Intro as "INTRO".
 */
class IntroPagerAdapter(context: Context, fm: FragmentManager, private val intros: ArrayList<Intro>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so the
     * arguments are set once per page.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = PlaceholderFragment()
        fragment.arguments = Bundle().apply {
            putInt("section_number", position)
            putParcelable("INTRO", intros[position])
        }
        return fragment
    }

    override fun getCount(): Int = intros.size
}
