package com.pridetix.geocaching.intro.util

import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.pridetix.geocaching.intro.R

/**
 * True when a network is up. Otherwise shows a dialog that offers the device's wireless settings
 * and returns false.
 */
fun Fragment.isNetworkAvailableOrOfferSettings(): Boolean {
    if (isFragmentNetworkAvailable()) return true
    AlertDialog.Builder(requireContext())
        .setMessage(R.string.error_connection)
        .setPositiveButton(R.string.settings) { _, _ ->
            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
        .setNegativeButton(R.string.cancel, null)
        .show()
    return false
}
