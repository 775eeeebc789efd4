/*
 * Feeds default-network changes into a Compose produceState scope, so its state becomes true when
 * a network is available and false when it is lost.
 */
package com.pridetix.geocaching.intro.util

import android.net.ConnectivityManager
import android.net.Network
import androidx.compose.runtime.ProduceStateScope

class ConnectivityCallback(
    private val state: ProduceStateScope<Boolean>
): ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        state.value = true
    }
    override fun onLost(network: Network) {
        state.value = false
    }
}
