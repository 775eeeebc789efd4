package app.geocache.description

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.j0_2

import com.pridetix.geocaching.intro.fragments.BaseFragment

/**
 * A [j0_2] that's the adapter for the description pages.
 */
class DescriptionPagerAdapter(
    fragmentManager: FragmentManager,
    private var fragments: List<BaseFragment>,
    private val titles: List<String>
) : j0_2(fragmentManager, 1) {
    override fun e() = fragments.size

    /**
     * Indexes both lists directly, so every position must lie below fragments.size, and titles
     * must hold at least as many entries.
     */
    override fun v(position: Int): BaseFragment = fragments[position]

    override fun g(position: Int): CharSequence = titles[position]

    fun setFragments(frags: List<BaseFragment>) {
        fragments = frags
    }
}
