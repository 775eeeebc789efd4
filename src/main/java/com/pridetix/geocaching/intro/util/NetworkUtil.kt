/*
 * Reports whether the device has a connected active network, logging each lookup step.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

fun Context.isNetworkAvailable(): Boolean {

    Log.i("isNetworkAvailable", "Checking network info..")
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    Log.i("isNetworkAvailable", "connectivityManager: $connectivityManager")
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    Log.i("isNetworkAvailable", "activeNetworkInfo: $activeNetworkInfo")


    // With no active network, activeNetworkInfo is null, so the result is false rather than an
    // exception.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}
