@file:JvmName("AppComponentAccess")

package com.pridetix.geocaching.intro

import com.pridetix.geocaching.intro.injection.AppComponent

/**
 * The app-wide graph of AppComponentHolder, in the call form that screens and services use
 * (appComponent()); the property form appComponent is in GeoApplicationKt.kt.
 */
fun appComponent(): AppComponent = AppComponentHolder.component
