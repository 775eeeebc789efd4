package com.pridetix.geocaching.intro

import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp

// Robolectric (the host here) starts none of the manifest's content providers; a device starts FirebaseInitProvider
// before the Application. Robolectric takes this class for the manifest's .GeoApplication by its name. It also keeps
// a library's statics from one test to the next, where a device starts each process with no WorkManager (which
// GeoApplication initializes by hand).
class TestGeoApplication : GeoApplication() {

    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        WorkManagerImpl.setDelegate(null)
        super.onCreate()
    }
}
