/*
 * Holds the app's single Dagger component, built lazily on first access from DaggerAppComponent
 * with an ApplicationModule that wraps GeoApplication.instance.
 */
package com.pridetix.geocaching.intro

import com.pridetix.geocaching.intro.injection.AppComponent
import com.pridetix.geocaching.intro.injection.ApplicationModule
import com.pridetix.geocaching.intro.injection.DaggerAppComponent

object AppComponentHolder {
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls still build only one
     * component.
     */
    @get:JvmName("component")
    val component: AppComponent by lazy { buildComponent() }

    /**
     * Returns the same lazily built instance as component and getComponent, so nothing is ever
     * rebuilt.
     */
    fun getAppComponent(): AppComponent = component

    // The form that many callers, Java and Kotlin, use.
    @JvmStatic
    fun getComponent(): AppComponent = component

    private fun buildComponent(): AppComponent = DaggerAppComponent
        .builder()
        .applicationModule(
            ApplicationModule(GeoApplication.instance)
        )
        .build()
}
