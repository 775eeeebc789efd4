/*
 * Hosts a navigation graph for discounts: onCreate inflates the layout and sets the graph with the
 * intent extras, then the first onStart after a fresh creation navigates to the graph again when
 * the extras hold "DiscountAmount". Back press also opens MainActivity, and finishing slides the
 * screen out to the bottom.
 */
package com.pridetix.geocaching.intro.premium.discounts

import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.souvenirs.ScreenContext
import databinding.ActivityDiscountBinding

/**
 * A [Activity] subclass that hosts the discount navigation graph
 */
class DiscountActivity : Activity() {

    private val binding: ActivityDiscountBinding by lazy {
        ActivityDiscountBinding.inflate(layoutInflater)
    }

    // True only for the first start after a fresh creation.
    private var navigateOnStart = false

    /**
     * Resolved on first use, so it must come after setContentView adds the host fragment; any
     * other fragment type fails the cast.
     */
    private val navController: NavController by lazy {
        val navHostFragment: NavHostFragment = supportFragmentManager.findFragmentById(
            R.id.discount_nav_host_frag
        ) as NavHostFragment
        navHostFragment.navController
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_to_bottom)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so MainActivity is started on top of that result.
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // set the navigation graph
        val inflater = navController.navInflater.inflate(R.navigation.discount_nav_graph)
        navController.setGraph(inflater, intent.extras)
        // A restored instance already has its back stack, so only a fresh creation navigates in
        // onStart.
        navigateOnStart = savedInstanceState == null

        registerScreenContext(false, ScreenContext.DISCOUNTS)
    }

    override fun onStart() {
        super.onStart()

        val bundle = intent.extras
        // re-navigate the graph with the given discount amount
        if (navigateOnStart && bundle != null && bundle.containsKey("DiscountAmount")) {
            // Cleared first so later onStart calls, such as returning from the background, don't
            // navigate again.
            navigateOnStart = false
            Navigation.findNavController(this, R.id.discount_nav_host_frag).navigate(
                R.navigation.discount_nav_graph,
                bundle
            )
        }
    }

    companion object
}
