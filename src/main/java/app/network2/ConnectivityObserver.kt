package app.network2

/**
 * Tells whether any network gives internet access, and tells its listener when that changes.
 */
interface ConnectivityObserver {
    fun hasConnectedNetwork(): Boolean

    // Stops watching; the listener is not called afterwards.
    fun shutdown()

    fun interface Listener {
        fun onConnectivityChanged(isConnected: Boolean)
    }
}
