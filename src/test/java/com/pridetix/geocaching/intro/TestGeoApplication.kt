package com.pridetix.geocaching.intro

import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.pridetix.geocaching.intro.injection.ApplicationModule
import com.pridetix.geocaching.intro.injection.DaggerAppComponent

// Robolectric (the host here) starts none of the manifest's content providers; a device starts FirebaseInitProvider
// before the Application. Robolectric takes this class for the manifest's .GeoApplication by its name. It also keeps
// a library's statics from one test to the next, where a device starts each process with no WorkManager (which
// GeoApplication initializes by hand). Its application info names no process, where a device's names the package's
// own (WorkManager's scheduler ignores work in any other process).
class TestGeoApplication : GeoApplication() {

    override fun onCreate() {
        applicationInfo.processName = packageName
        FirebaseApp.initializeApp(this)
        WorkManagerImpl.setDelegate(null)
        // initialize() would hand back the last test's instance (its context, database and trackers) as the default.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // The app's graph is built once a process (AppComponentHolder); each test's application gets its own.
        val graph = AppComponentHolder::class.java.getDeclaredField("component\$delegate").apply { isAccessible = true }.get(null)
        graph.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(graph, DaggerAppComponent.builder().applicationModule(ApplicationModule(this)).build())
        super.onCreate()
    }
}
