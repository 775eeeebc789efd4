/*
 * Shows a Compose image viewer for a list of parcelable images passed through the intent. It can
 * also take an optional geocache code, which is converted before it is displayed. The start
 * function packs the title, code and images into extras. onCreate injects dependencies, reads the
 * list with the API-level-appropriate call, and fails immediately if the list is missing. It then
 * sets the Compose content and, only when a code was passed, reports proximity events while the
 * screen is resumed.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.location.logScreenView
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageViewer
import app.geocode.GeocacheCodeConverter
import javax.inject.Inject
import kotlinx.coroutines.launch

class ImageGalleryActivity2 : Activity() {

    companion object {
        private const val TITLE = "com.pridetix.geocaching.intro.activities.ImageGalleryActivity2.TITLE"
        private const val IMAGES = "com.pridetix.geocaching.intro.activities.ImageGalleryActivity2.IMAGES"
        private const val GC_CODE = "com.pridetix.geocaching.intro.activities.ImageGalleryActivity2.GC_CODE"

        /**
         * The images must be an ArrayList because putParcelableArrayListExtra requires one. A null
         * title or gcCode is stored as a null extra.
         */
        fun start(context: Context, title: String?, images: ArrayList<Image>, gcCode: String?) {
            Intent(context, ImageGalleryActivity2::class.java).apply {
                putExtra(TITLE, title)
                putExtra(GC_CODE, gcCode)
                putParcelableArrayListExtra(IMAGES, images)
            }.also { context.startActivity(it) }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var proximityFlowMonitor: BalancedProximityFlowMonitor

    /**
     * Created once per activity instance and used inside the composition to turn the raw code into
     * its display form.
     */
    private val cacheLookup = GeocacheCodeConverter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)

        // Android 13 (TIRAMISU) added a typed overload. Older devices use the untyped, deprecated
        // form.
        val imageList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(IMAGES, Image::class.java)
        } else {
            intent.getParcelableArrayListExtra<Image>(IMAGES)
        }

        // A missing list crashes the activity in onCreate instead of showing an empty viewer.
        if (imageList == null) {
            throw IllegalArgumentException("ImageGalleryActivity requires a list of images.")
        }

        setContent {
            val images = toComponentImages(imageList)
            val gcCode = intent.getStringExtra(GC_CODE)

            // The back action closes the activity.
            ImageViewer(
                images = images,
                gcCode = gcCode?.let { cacheLookup.convert(it) },
                onBackPressed = { finish() }
            )
        }

        // Without a code, no coroutine is launched and no proximity events are logged.
        intent.getStringExtra(GC_CODE)?.let { gcCode ->
            lifecycleScope.launch {
                // The monitor receives the raw code, while the viewer shows the converted form.
                proximityFlowMonitor.setGeocacheCode(gcCode)

                // Reports proximity events only while the screen is resumed
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    proximityFlowMonitor.collectProximity("Image Gallery") { viewSource, protocol ->
                        logScreenView(viewSource, protocol)
                    }
                }
            }
        }
    }
}
