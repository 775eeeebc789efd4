package com.pridetix.geocaching.intro

import com.pridetix.geocaching.intro.injection.AppComponent
import com.pridetix.geocaching.intro.injection.AppComponentFactory
import com.pridetix.geocaching.intro.injection.AppModule

/**
 * Built on first read of appComponent, so GeoApplication.getInstance() must already work by then.
 */
private val appComponentLazy = lazy {
    AppComponentFactory.factory().appModule(AppModule(GeoApplication.getInstance())).build()
}

val appComponent: AppComponent
    get() {
        return appComponentLazy.value
    }
