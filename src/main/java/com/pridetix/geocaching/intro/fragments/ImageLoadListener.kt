/*
 * Drives one gallery page from Coil's callbacks: success hides the progress bar and makes the
 * image open full screen, while error retries the stack's remaining urls through the fragment or,
 * once the stack is empty, hides the spinner.
 */
package com.pridetix.geocaching.intro.fragments

import android.graphics.drawable.Drawable
import android.view.View.GONE
import android.widget.ProgressBar
import android.widget.Toast
import coil.target.Target
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.Util
import java.util.Stack

class ImageLoadListener(
    private val stack: Stack<String>,
    private val fragment: ImageGalleryPageFragment,
    private val spinner: ProgressBar,
    private val progressBar: ProgressBar,
    fragment1: ImageGalleryPageFragment
) : Target {

    /**
     * The click listener is attached only here, so a page whose image never loaded opens nothing.
     */
    override fun onSuccess(result: Drawable): Unit {
        progressBar.visibility = GONE
        fragment.binding.imageView.setOnClickListener(OpenFullImageListener(fragment))
    }

    override fun onStart(placeholder: Drawable?): Unit {}

    override fun onError(error: Drawable?): Unit {
        // fall back to the remaining urls, if any
        if (!stack.empty()) {
            fragment.loadImages(stack)
        } else {
            spinner.visibility = GONE
        }
        // Runs after every error; a detached fragment has no context, so no toast is shown.
        fragment.context?.let {
            if (!Util.isNetworkAvailable(it)) {
                Toast.makeText(it, R.string.error_connection, Toast.LENGTH_LONG).show()
            }
        }
    }
}
