package com.pridetix.geocaching.intro

import android.os.Looper
import android.view.Choreographer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.core.os.HandlerCompat
import androidx.work.impl.WorkManagerImpl
import app.state.CacheDownloader
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import kotlinx.coroutines.flow.MutableStateFlow
import com.google.firebase.FirebaseApp
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.injection.ApplicationModule
import com.pridetix.geocaching.intro.injection.DaggerAppComponent
import com.pridetix.geocaching.intro.location.LocationMonitor
import java.util.concurrent.atomic.AtomicBoolean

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
        // The app's database is opened once a process (GeoDatabase.getInstance): the last test's rows and its
        // application's watchers (the sync queues that enqueue workers) would stay in it; each test opens its own.
        GeoDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // So is the last location fix (LocationMonitor's companion): a new process knows none.
        LocationMonitor::class.java.getDeclaredField("lastLocation").apply { isAccessible = true }.set(null, null)
        // Compose's main-thread dispatcher (and the snapshot manager that runs on it) is made once a process, bound
        // to the first test's main looper; a task it had posted when that test ended is dropped with the looper's
        // queue, and the dispatcher then waits for it forever: each test starts them anew, as a process would.
        val main = AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
        val dispatcher = AndroidUiDispatcher::class.java.declaredConstructors.first { it.parameterCount == 3 }.apply { isAccessible = true }
            .newInstance(Choreographer.getInstance(), HandlerCompat.createAsync(Looper.getMainLooper()), null) as AndroidUiDispatcher
        main.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(main, dispatcher + dispatcher.frameClock)
        // Its global write observer (registered once a process, and kept by the global snapshot taken then) would
        // still send to the last test's channel, whose reader ran on the dropped dispatcher, and keep `sent` set for
        // good: a new process has none (a new global snapshot is taken without it).
        Class.forName("androidx.compose.runtime.snapshots.SnapshotKt").getDeclaredField("globalWriteObservers").apply { isAccessible = true }.set(null, emptyList<Any>())
        Snapshot.registerGlobalWriteObserver {}.dispose()
        listOf("started", "sent").forEach {
            (Class.forName("androidx.compose.ui.platform.GlobalSnapshotManager").getDeclaredField(it).apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        }
        super.onCreate()
        // So is the map's download state (CacheDownloader, an object): a new process has nothing downloading or selected.
        CacheDownloader.apply { mapMode = MapMode.FlagMode(); selectedCache = null; refCode = null; cacheId = null; selectedLatLng = null; destination = null; downloadPending = false; cacheName = null }
        @Suppress("UNCHECKED_CAST")
        (CacheDownloader::class.java.getDeclaredField("_downloadState").apply { isAccessible = true }.get(null) as MutableStateFlow<Any>).value = CacheDownloader.CacheDownloadState.Idle
    }
}
