package com.pridetix.geocaching.intro.util

import android.content.Context

/**
 * The [NetworkMonitor] the screens are given: asks the system on every call, so the answer follows
 * the current network. Unmetered means a connected Wi-Fi network.
 */
class ContextNetworkMonitor(private val context: Context) : NetworkMonitor {
    override fun isConnected(): Boolean = Util.isNetworkConnected(context)

    override fun isUnmetered(): Boolean = Util.isWifiConnected(context)
}
