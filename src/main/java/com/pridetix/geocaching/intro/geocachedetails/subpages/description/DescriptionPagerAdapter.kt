/*
 * Gives a pager fragments and titles by position, from two lists that must stay the same length;
 * the fragment list can be replaced later.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.p_2
import com.pridetix.geocaching.intro.fragments.BaseFragment

class DescriptionPagerAdapter(
        fm: FragmentManager,
        private var fragments: List<BaseFragment>,
        private val titles: List<String>
) : p_2(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(pos: Int): BaseFragment = fragments[pos]

    /**
     * Only the fragment list changes, and titles keep their old list.
     */
    fun setFragments(fragments: List<BaseFragment>) {
        this.fragments = fragments
    }

    override fun getCount(): Int = fragments.size

    /**
     * A titles list shorter than fragments throws IndexOutOfBoundsException here.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position]

}
