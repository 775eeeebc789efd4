/*
 * Click handler that opens the page image's url, parsed as a Uri, in the full-screen viewer;
 * requireContext throws if the fragment is detached.
 */
package com.pridetix.geocaching.intro.fragments

import android.net.Uri
import android.view.View
import com.pridetix.geocaching.intro.activities.FullImageViewer

internal class OpenFullImageListener(private val fragment: ImageGalleryPageFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(
            FullImageViewer.createIntent(
                fragment.requireContext(),
                Uri.parse(fragment.image.url)
            )
        )
    }
}
