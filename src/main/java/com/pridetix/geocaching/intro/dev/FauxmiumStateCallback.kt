/*
 * Handles the reply to the fauxmium membership request from DebugMenuFragment: on both success and
 * error it dismisses the loader it was given and shows a toast, and it logs out only when the
 * reply confirms type 1. The fragment is used only for its context.
 */
package com.pridetix.geocaching.intro.dev

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.welviro.api.type.ProfileResponse
import com.pridetix.geocaching.intro.GeoApplication
import callback.ActionCallback

class FauxmiumStateCallback(
    private val dialog: AlertDialog,
    private val fragment: DebugMenuFragment
) : ActionCallback<ProfileResponse>() {

    /**
     * Runs the base error handling first, then dismisses the loader; the user stays logged in.
     */
    override fun onError(t: Throwable) {
        super.onError(t)
        dialog.dismiss()
        Toast.makeText(
            fragment.requireContext(),
            "Sorry, something's gone wrong while establishing Fauxmium state",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onSuccess(response: ProfileResponse) {
        // Only membershipTypeId 1 confirms fauxmium. For any other value, the loading dialog is
        // dismissed and no logout happens.
        if (response.membershipTypeId == 1) {
            Toast.makeText(
                fragment.requireContext(),
                "Fauxmium state has been enabled. Logging out...",
                Toast.LENGTH_SHORT
            ).show()
            dialog.dismiss()
            GeoApplication.logout()
        } else {
            dialog.dismiss()
            Toast.makeText(
                fragment.requireContext(),
                "Fauxmium state could not be enabled",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
