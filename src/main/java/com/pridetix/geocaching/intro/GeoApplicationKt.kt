@file:JvmName("GeoApplicationKt")

package com.pridetix.geocaching.intro

import com.pridetix.geocaching.intro.injection.AppComponent

/**
 * The app-wide graph that AppComponentHolder builds on first read, so GeoApplication.instance must
 * already be set by then.
 */
fun getAppComponent(): AppComponent = AppComponentHolder.component

// The form that Kotlin callers import. Its getter is renamed so it does not clash with
// getAppComponent() above in this file's class.
@get:JvmName("appComponent")
val appComponent: AppComponent get() = AppComponentHolder.component
