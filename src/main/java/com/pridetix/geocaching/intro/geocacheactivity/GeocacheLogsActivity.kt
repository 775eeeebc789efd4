/*
 * Shows the logs of one geocache in a view pager with a single page. createIntent stores the
 * reference code under a key that the adapter reads back from the activity's intent. The adapter
 * copies that code into the arguments of one LogActivityFragment, with the friends-only flag set
 * to false. The tab strip is hidden because only that single page exists.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import app.ui.binding.GeocacheLogsBinding
import app.geocode.GeocacheCodeConverter

class GeocacheLogsActivity : Activity() {

    private val referenceCode by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("GeocacheLogsActivity.REFERENCE_CODE").orEmpty()
    }

    private val logStore by lazy {
        GeocacheCodeConverter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        val binding = GeocacheLogsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // With one page a tab strip would show a single "all" tab, so it is hidden.
        binding.geocacheLogTabs.visibility = View.GONE

        binding.geocacheLogsViewPager.adapter = LogsPagerAdapter()
    }

    /**
     * With this behavior only the visible fragment reaches the resumed state, and the other pages
     * stop at started.
     */
    inner class LogsPagerAdapter internal constructor() : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragments: List<LogActivityFragment>

        /**
         * The fragment is built once here, so every getItem call returns the same instance instead
         * of creating a new one.
         */
        init {
            val allLogs = LogActivityFragment().apply {
                arguments = Bundle().apply {
                    putString("GeocacheLogsActivity.REFERENCE_CODE",
                        this@GeocacheLogsActivity.intent.getStringExtra("GeocacheLogsActivity.REFERENCE_CODE"))
                    // The false flag marks this page as the all-logs view, which matches the title
                    // given at position 0.
                    putBoolean("GeocacheLogsActivity.FRIENDS_ONLY", false)
                }
            }
            fragments = listOf<LogActivityFragment>(allLogs)
        }

        override fun getCount() = fragments.size
        override fun getItem(position: Int) = fragments[position]
        /**
         * Position 0 gets the "all" title and any other position gets "friends". Since getCount
         * returns 1, only the first title is ever used.
         */
        override fun getPageTitle(position: Int): String = getString(if (position == 0) R.string.all else R.string.friends)
    }

    companion object {
        fun createIntent(context: Context, referenceCode: String, cacheType: CacheType): Intent {
            return Intent(context, GeocacheLogsActivity::class.java)
                .putExtra("GeocacheLogsActivity.REFERENCE_CODE", referenceCode)
        .putExtra("GeocacheLogsActivity.EXTRA_CACHE_TYPE", cacheType.name)
        }
    }
}
