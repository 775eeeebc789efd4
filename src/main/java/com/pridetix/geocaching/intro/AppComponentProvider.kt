package com.pridetix.geocaching.intro

import com.pridetix.geocaching.intro.injection.AppComponent

/**
 * The app-wide graph of AppComponentHolder, in the forms the screens ask for it.
 */
object AppComponentProvider {
    val component: AppComponent get() = AppComponentHolder.component

    fun component(): AppComponent = AppComponentHolder.component

    @JvmStatic
    fun getAppComponent(): AppComponent = AppComponentHolder.component
}
