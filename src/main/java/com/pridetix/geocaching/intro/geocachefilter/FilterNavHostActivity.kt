/*
 * Hosts the filters navigation graph and passes the launching intent's extras as arguments to the
 * graph's start destination. Back presses are routed to the main screen instead of the default
 * back handling.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.FiltersNavHostBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.main.MainActivity

class FilterNavHostActivity : Activity() {
    private val binding by lazy { FiltersNavHostBinding.inflate(layoutInflater) }

    /**
     * Lazy because the NavHostFragment only exists once setContentView has inflated the layout; it
     * is first read after that call in onCreate.
     */
    private val navController by lazy {
        (supportFragmentManager.findFragmentById(R.id.filters_nav_host_fragment) as NavHostFragment).navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        navController.setGraph(
            navController.navInflater.inflate(R.navigation.filters_nav_graph),
            intent.extras
        )
        // Back press leaves the filters and opens the main screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback is enabled from the start and never calls finish, so this activity
                // stays open underneath the main screen it launches.
                startActivity(MainActivity.createIntent(baseContext))
            }
        })
    }
}
