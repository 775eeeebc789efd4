package com.pridetix.geocaching.intro.activities

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.tabs.FragmentTabsAdapter
import app.tabs.FragmentTabsAdapter.Tab
import com.google.android.material.tabs.TabLayout

abstract class FragmentPagerActivity : Activity() {

    private var viewPager: ViewPager? = null
    private var pagerAdapter: FragmentTabsAdapter? = null
    /**
     * pages and pagerAdapter stay null until onCreate, so addPage and selectPageDelayed only work
     * after super.onCreate.
     */
    private var pages: MutableList<Tab<out Fragment>>? = null

    protected fun addPage(page: Tab<out Fragment>) {
        pages!!.add(page)
        pagerAdapter!!.notifyDataSetChanged()
    }

    /**
     * Selects the page at [position] once the work already queued on this thread has run.
     *
     * @param animate whether the switch is animated
     */
    protected fun selectPageDelayed(position: Int, animate: Boolean) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one.
        Handler().post { viewPager!!.setCurrentItem(position, animate) }
    }

    /**
     * @param pager the pager that shows the pages
     * @param tabs the tab bar.
     */
    protected fun setupPager(pager: ViewPager, tabs: TabLayout) {
        viewPager = pager
        // The adapter is set before setupWithViewPager so the tabs are built from its pages.
        pager.adapter = pagerAdapter
        tabs.setupWithViewPager(pager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pages = mutableListOf()
        pagerAdapter = FragmentTabsAdapter(supportFragmentManager, pages)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Requires setupPager to have run first, or viewPager is still null.
        outState.putInt(POSITION_KEY, viewPager!!.currentItem)
    }

    companion object {
        /** key under which the current page position is saved */
        private const val POSITION_KEY = "com.pridetix.geocaching.intro.fragment.FragmentPagerActivity.POSITION"
    }
}
