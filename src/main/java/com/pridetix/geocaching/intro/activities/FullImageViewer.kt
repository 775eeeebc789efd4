/*
 * Shows one image full screen from the Uri that newIntent puts in the extras. onCreate inflates
 * the layout, reads the Uri with the getParcelableExtra overload suited to the API level, and
 * closes at once if there is none. Otherwise it hands the Uri to Coil's image loader with the zoom
 * view as target, closing only if starting that request throws.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.FullScreenImageBinding
import coil.Coil
import coil.request.ImageRequest
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch

class FullImageViewer : Activity() {

    companion object {
        fun newIntent(context: Context, imageUri: Uri): Intent {
            return Intent(context, FullImageViewer::class.java).apply {
                putExtra("FullImageViewer.URI", imageUri)
            }
        }
    }

    /**
     * Inflated without synchronization on first access, which here happens in onCreate.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        FullScreenImageBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The typed overload exists from Android 13 (TIRAMISU); older versions use the untyped
        // call.
        val uri: Uri? = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("FullImageViewer.URI", Uri::class.java)
        } else intent.getParcelableExtra("FullImageViewer.URI")

        // A missing extra gives null, so the viewer closes without showing anything.
        if(uri == null)
            finish()
        else lifecycleScope.launch {
            // Close the viewer if the image request can't be started
            runCatching {
                // enqueue returns without waiting, so runCatching only sees errors thrown while
                // building or enqueueing, not load failures.
                binding.zoomImage.let { imageView ->
                    Coil
                        .imageLoader(imageView.context)
                        .enqueue(
                            ImageRequest.Builder(imageView.context)
                                .data(uri)
                                .target(imageView)
                                .build(),
                        )
                }
            }.onFailure {
                finish()
            }
        }
    }
}
