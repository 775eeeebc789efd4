/*
 * Offers view and delete actions for one attached photo, which is identified by a URI string.
 * show() stores the URI on a new instance, and each item publishes that URI under "ViewPhotoKey"
 * or "RemovePhotoKey" before it dismisses the sheet. The URI is written to the saved-instance
 * bundle and read back in onCreateView, so it survives when the fragment is recreated.
 */
package com.pridetix.geocaching.intro.loggeocache

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.BaseMenuItem
import com.pridetix.geocaching.intro.util.BottomSheetMenu
import com.pridetix.geocaching.intro.util.DialogUtils
import com.pridetix.geocaching.intro.util.GenMenuItem

class PhotoThumbnailMenu : BottomSheetMenu() {

    companion object {
        fun show(supportFragmentManager: FragmentManager, photoUri: String) {
            DialogUtils.showDialog(PhotoThumbnailMenu().apply { this.photoUri = photoUri }, supportFragmentManager,
                "PhotoThumbnailMenu")
        }
    }

    /**
     * Set by show() or restored from saved state, and null before either happens.
     */
    private var photoUri: String? = null

    override val menuItems: List<BaseMenuItem> get() {
        return mutableListOf<BaseMenuItem>().apply {
            // Both items publish the same URI, and only the result key tells the listener which
            // action was chosen.
            add(
                GenMenuItem(
                    name = getString(R.string.view_photo),
                    onClickListener = {
                        publishResult("ViewPhotoKey", photoUri)
                        dismissAllowingStateLoss()
                    }
                )
            )
            add(
                GenMenuItem(
                    name = getString(R.string.delete_photo),
                    onClickListener = {
                        publishResult("RemovePhotoKey", photoUri)
                        dismissAllowingStateLoss()
                    }
                )
            )
        }.toList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        savedInstanceState?.apply {
            // A recreated sheet with no stored URI throws here instead of running with a null
            // photoUri.
            photoUri = getString("PhotoThumbnailMenuSavedState") ?: throw NullPointerException(
                "Photo thumbnail uri was never saved to instance state.")
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreateView reads back after recreation.
        outState.putString("PhotoThumbnailMenuSavedState", photoUri)
    }
}
