package com.pridetix.geocaching.intro

import com.pridetix.geocaching.intro.injection.AppComponent

/**
 * The app-wide graph of AppComponentHolder, in the forms the screens ask for it.
 */
object AppInjector {
    val component: AppComponent
        @JvmName("appComponent") get() = AppComponentHolder.component

    fun component(): AppComponent = AppComponentHolder.component

    fun getComponent(): AppComponent = AppComponentHolder.component
}
