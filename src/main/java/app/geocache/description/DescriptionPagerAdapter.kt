/*
 * Serves the description pages to a ViewPager: the page at a position is the fragment at that
 * index, and its tab title is the title at the same index. Both lists must stay the same length,
 * or a title lookup fails. Swapping the fragment list does not notify the pager, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package app.geocache.description

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.pridetix.geocaching.intro.fragments.BaseFragment

/**
 * A [FragmentPagerAdapter] that's the adapter for the description pages.
 */
class DescriptionPagerAdapter(
    fragmentManager: FragmentManager,
    private var fragments: List<BaseFragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fragmentManager, 1) {
    override fun getCount() = fragments.size

    override fun getItem(position: Int): BaseFragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /**
     * Replaces the page list in place; the page count and items change only once the pager is told
     * the data changed.
     */
    fun setFragments(frags: List<BaseFragment>) {
        fragments = frags
    }
}
