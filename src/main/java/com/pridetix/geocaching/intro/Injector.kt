package com.pridetix.geocaching.intro

import com.pridetix.geocaching.intro.injection.AppComponent

/**
 * The app-wide graph of AppComponentHolder, in the forms the screens ask the Injector for it.
 */
object Injector {
    val component: AppComponent
        @JvmName("appComponent") get() = AppComponentHolder.component

    fun component(): AppComponent = AppComponentHolder.component

    @JvmStatic
    fun getComponent(): AppComponent = AppComponentHolder.component

    fun buildComponent(): AppComponent = AppComponentHolder.component
}
