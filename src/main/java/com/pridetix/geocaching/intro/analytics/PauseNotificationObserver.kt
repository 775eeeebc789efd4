package com.pridetix.geocaching.intro.analytics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.pridetix.geocaching.intro.GeoApplication
import com.iterable.iterableapi.IterableApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Switches an Iterable SDK flag on when the owner resumes and, unless disabled, off again
 * shortly after it pauses.
 */
class PauseNotificationObserver: DefaultLifecycleObserver {

    /**
     * Only gates the switch-off in onPause; onResume always calls setAutoDisplayPaused(true).
     */
    private var enabled = true

    private var pendingJob: Job? = null

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        pendingJob?.cancel()
        IterableApi.getInstance()
            .getInAppManager()
            .setAutoDisplayPaused(true)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if(enabled) {
            // switched off after a short delay on the application scope
            IterableApi.getInstance()
                .getInAppManager().let { state ->
                pendingJob = GeoApplication.application.launch {
                    // The in-app manager is taken before launching; the application scope keeps
                    // the 200 ms wait running after the owner is gone.
                    delay(200)
                    state.setAutoDisplayPaused(false)
                }
            }
        }
    }

    fun setEnabled(enabled: Boolean){
        this.enabled = enabled
    }
}
