/*
 * Watches Android connectivity and tells a listener whether any network offers internet.
 * Registration happens in the constructor and lasts until shutdown is called. Each available or
 * lost event triggers a rescan of all networks, and hasConnectedNetwork answers the same question
 * on demand from current capabilities.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

internal class NetworkMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: ConnectivityObserver.Listener
) : ConnectivityObserver {

    /**
     * Both events share one path, and the listener is called on every event, even when the overall
     * answer is unchanged.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            dispatchNetworkChange(network, true)
        }

        override fun onLost(network: Network) {
            dispatchNetworkChange(network, false)
        }
    }

    /**
     * The request asks only for networks with the internet capability, so events for other
     * networks are not delivered.
     */
    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )
    }

    private fun dispatchNetworkChange(network: Network, isConnected: Boolean) {
        updateListener(network, isConnected)
    }

    @Suppress("DEPRECATION")
    private fun hasInternetCapability(network: Network): Boolean {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /**
     * Stops at the first connected network; if the only network is lost, none is found and false
     * is reported.
     */
    private fun updateListener(network: Network, isUpdatedNetworkConnected: Boolean) {
        var hasInternet = false

        // The changed network uses the state reported by the callback, the others their current capabilities
        for (mNetwork in connectivityManager.allNetworks) {
            val isConnected = if (mNetwork == network) {
                isUpdatedNetworkConnected
            } else {
                hasInternetCapability(mNetwork)
            }
            if (isConnected) {
                hasInternet = true
                break
            }
        }

        listener.onConnectivityChanged(hasInternet)
    }

    override fun hasConnectedNetwork(): Boolean {
        for (activeNetwork in connectivityManager.allNetworks) {
            if (hasInternetCapability(activeNetwork)) {
                return true
            }
        }
        return false
    }

    /**
     * Unregisters the callback registered in init; after this the listener gets no more events.
     */
    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
