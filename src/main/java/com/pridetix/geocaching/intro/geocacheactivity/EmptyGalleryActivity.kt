/*
 * Shows an empty state for a geocache's photo gallery and tracks proximity while the screen is
 * open. start puts the geocache code into the intent. onCreate injects dependencies, shows the
 * layout with only the message visible, then hands that code to the proximity monitor before
 * collecting proximity in a child coroutine, so screen views are logged under the "Image Gallery"
 * label.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.location.logScreenView
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import app.ui.binding.ImageTextCtaStateBinding
import javax.inject.Inject
import kotlinx.coroutines.launch

class EmptyGalleryActivity : Activity() {
    @Inject
    lateinit var proximityMonitor: BalancedProximityFlowMonitor

    /**
     * NONE skips locking, since the binding is first read on the main thread in onCreate.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ImageTextCtaStateBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the coroutine below, because reading the lateinit
        // proximityMonitor earlier would throw.
        AppComponentHolder.component.inject(this)
        setContentView(binding.root)

        // setup empty state
        binding.image.visibility = View.GONE
        binding.text.setText(R.string.cd_subpage_empty_state_photos)

        binding.cta.visibility = View.GONE

        // lifecycleScope cancels both coroutines when the activity is destroyed, which ends the
        // proximity collection.
        lifecycleScope.launch {
            // begin monitoring proximity
            proximityMonitor.setGeocacheCode(intent.getStringExtraNonNull("EXTRA_GC_CODE"))
            // This runs in a child coroutine so it continues alongside the rest of the outer
            // coroutine, after setGeocacheCode has been called.
            launch {
                proximityMonitor.collectProximity("Image Gallery", this@EmptyGalleryActivity::logScreenView)
            }
        }

    }

    companion object {
        /**
         * The extra key must match the one read in onCreate.
         */
        fun start(context: Context, code: String) {
            context.startActivity(Intent(context, EmptyGalleryActivity::class.java)
                .putExtra("EXTRA_GC_CODE", code))
        }
    }

}
