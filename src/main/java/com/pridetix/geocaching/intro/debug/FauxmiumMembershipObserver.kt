package com.pridetix.geocaching.intro.debug

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.welviro.api.type.ProfileResponse
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import app.state.CacheDownloader

/**
 * Observes the membership toggle used by [DebugMenuFragment] to establish the fauxmium state.
 */
internal class FauxmiumMembershipObserver(
    private val dialog: AlertDialog,//the dialog used by the fragment during progress status
    private val fragment: DebugMenuFragment,//we need a reference to the fragment to resolve it's context to post toasts
) : SimpleSubscriber<ProfileResponse>() {

    /**
     * Only a response with type 1 counts as the fauxmium state. Unlike the normal toggle, there is
     * no logout here.
     */
    override fun onNext(response: ProfileResponse) {
        dialog.dismiss()
        if (response.membershipTypeId != 1) {
            Toast.makeText(fragment.requireContext(), "Fauxmium state was not established", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(fragment.requireContext(), "You are now fauxmium!", Toast.LENGTH_SHORT).show()
            // Clears the selected location held by CacheDownloader.
            CacheDownloader.selectedLatLng = null
        }
    }

    /**
     * Dismisses the loading dialog shown by the fragment so a failure does not leave the screen
     * blocked.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        dialog.dismiss()
        Toast.makeText(
            fragment.requireContext(), "Sorry, something's gone wrong while establishing Fauxmium state",
            Toast.LENGTH_SHORT
        ).show()
    }
}
