package com.pridetix.geocaching.intro

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

// Signs the stand-in's account "ana" in as the login screen does: the app's own ProfileApi login on the app's
// GeoClient (the one AppModule made at start), then the first steps of LoginHelper.signIn (the response kept as the
// current user, its token on the GeoClient).
fun signInAna(): UserProfile = runBlocking {
    val app = GeoApplication.instance
    val client = geoClient
    val response = (ProfileApi(client).logUserIn(UserLoginRequestBody("ana", "trail-pass-1")) as ApiResult.Success).value
    app.user.also {
        it.copyFrom(UserProfile.fromLoginResponse(response))
        client.setAccessToken(it.token)
    }
}

// Runs the main looper until the condition holds: the app's network and database work runs on its own background
// schedulers and posts its results to the main thread.
fun idleUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper()
        if (condition() || System.currentTimeMillis() > end) return
        Thread.sleep(20)
    }
}

// Work that waits for a connected network (notes, waypoint sync) runs once the network is validated: Robolectric's
// default network is connected but never validated, which WorkManager's network constraint also asks for.
fun onValidatedNetwork(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val network = connectivity.activeNetwork!!
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(network, capabilities) }
}
