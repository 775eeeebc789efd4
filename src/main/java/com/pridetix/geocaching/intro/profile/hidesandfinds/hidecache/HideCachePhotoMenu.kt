/*
 * Shows a bottom sheet with view, edit and delete actions for one photo, identified by a uri
 * string. show() creates the sheet and sets the uri on the new instance. The uri is written into
 * the instance-state bundle and read back when the view is created again, so the actions still
 * have it after recreation. Each action passes the uri to publishResult under its own key and then
 * dismisses the sheet.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.BottomSheetMenu
import com.pridetix.geocaching.intro.util.GenMenuItem
import com.pridetix.geocaching.intro.util.DialogUtils

class HideCachePhotoMenu : BottomSheetMenu() {

    /**
     * Set only through show() or restored from saved state; all three actions read it.
     */
    private var photoUri: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // On recreation the saved uri must be present; a missing or null value throws instead of
        // letting the menu run without a photo.
        if(savedInstanceState != null) {
            photoUri = savedInstanceState.getString(SAVED_STATE_KEY)
                ?: throw NullPointerException("Photo uri was never saved to instance state.")
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that onCreateView reads back.
        outState.putString(SAVED_STATE_KEY, photoUri)
    }

    /**
     * The getter builds a fresh list on each access, in the order view, edit, delete.
     */
    override val menuItems: List<GenMenuItem>
        get() {
            return buildList {
                add(
                    GenMenuItem(
                        getString(R.string.view_photo),
                        onClickListener = { viewPhoto(this@HideCachePhotoMenu) }
                    )
                )

                add(
                    GenMenuItem(
                        getString(R.string.photo_edit),
                        onClickListener = { editPhoto(this@HideCachePhotoMenu) }
                    )
                )

                add(
                    GenMenuItem(
                        getString(R.string.delete_photo),
                        onClickListener = { removePhoto(this@HideCachePhotoMenu) }
                    )
                )
            }
        }

    companion object {

        private const val SAVED_STATE_KEY = "HideCachePhotoMenuSavedState"

        /**
         * The uri is assigned before the dialog is shown, so it is in place when the menu is first
         * created and saved.
         */
        fun show(supportFragmentManager: FragmentManager, photoUri: String) {
            DialogUtils.showDialog(HideCachePhotoMenu().apply {
                this.photoUri = photoUri
            }, supportFragmentManager, "HideCachePhotoMenu")
        }

        private fun viewPhoto(fragment: HideCachePhotoMenu) {
            // The view, edit and remove actions differ only in the result key they publish.
            fragment.publishResult("HideCacheViewPhotoKey", fragment.photoUri)
            // dismissAllowingStateLoss closes the sheet even if its state has already been saved.
            fragment.dismissAllowingStateLoss()
        }

        private fun editPhoto(fragment: HideCachePhotoMenu) {
            fragment.publishResult("HideCacheEditPhotoKey", fragment.photoUri)
            fragment.dismissAllowingStateLoss()
        }

        private fun removePhoto(fragment: HideCachePhotoMenu) {
            fragment.photoUri?.let { }
            fragment.publishResult("HideCacheRemovePhotoKey", fragment.photoUri)
            fragment.dismissAllowingStateLoss()
        }
    }
}
