/*
 * Shows a list of waypoints for one geocache, whose reference code arrives as an intent extra. The
 * list itself is a fragment placed in a container view that is built in code. On creation, the
 * activity is injected first. It then starts a coroutine that hands the code to the proximity
 * monitor once, and after that collects proximity events only while the screen is resumed, logging
 * each one as a screen view.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.WaypointsListFragment
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.location.logScreenView
import app.geocode.GeocacheCodeConverter
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.prefs.ExperimentalFeaturePrefs

class GeocacheWaypointsActivity : Activity() {
    companion object {
        /**
         * Intent extra key, namespaced with the full class name so it cannot clash with other
         * extras.
         */
        private const val REFERENCE_CODE = "com.pridetix.geocaching.intro.activities.GeocacheWaypointsActivity.REFERENCE_CODE"

        fun start(context: Context, referenceCode: String) {
            Intent(context, GeocacheWaypointsActivity::class.java).apply {
                putExtra(REFERENCE_CODE, referenceCode)
            }.also { context.startActivity(it) }
        }
    }

    /**
     * If the extra is missing, this becomes an empty string. NONE skips locking because the value
     * is only read from the main thread.
     */
    private val referenceCode by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(REFERENCE_CODE) ?: "" }

    private val geocacheCodeConverter by lazy { GeocacheCodeConverter() }

    @Inject lateinit var proximityFlowMonitor: BalancedProximityFlowMonitor
    @Inject lateinit var experimentalFeaturePrefs: ExperimentalFeaturePrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Must run before the launch below, since that coroutine reads the lateinit monitor and
        // would otherwise throw.
        AppComponentHolder.component.inject(this)

        // The code is set only once per creation. The repeatOnLifecycle block restarts collection
        // on every resume and cancels it on every pause.
        lifecycleScope.launch {
            proximityFlowMonitor.setGeocacheCode(referenceCode)

            // Reports proximity events only while the screen is resumed
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                proximityFlowMonitor.collectProximity("Waypoints") { viewSource, protocol ->
                    logScreenView(viewSource, protocol)
                }
            }
        }

        // The container gets R.id.frame so the transaction below can find it.
        FrameLayout(this).apply {
            id = R.id.frame
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }.also { setContentView(it) }

        // Runs even when savedInstanceState is present, so a fragment restored by the system is
        // swapped for a new one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, WaypointsListFragment.newInstance(intent.getStringExtra(REFERENCE_CODE)))
            .commit()
    }

    override fun onResume() {
        super.onResume()
    }
}
