/*
 * Registers a usage attribution id with the Maps SDK once per process on an IO coroutine, and
 * exposes completion as Compose state that UI can observe.
 */
package com.google.maps.android.compose.internal

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.maps.MapsApiSettings
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object MapsApiAttribution {

    private val hasBeenCalled = AtomicBoolean(false)
    private val _isInitialized = mutableStateOf(false)
    val isInitialized: State<Boolean>
        get() = _isInitialized

    fun addAttributionId(context: Context) {
        // compareAndSet lets only the first caller, even across threads, launch the registration;
        // later calls return at once.
        if (hasBeenCalled.compareAndSet(false, true)) {
            CoroutineScope(Dispatchers.IO).launch {
                MapsApiSettings.addInternalUsageAttributionId(
                    context,
                    "gmp_git_androidmapscompose_v6.7.2"
                )
                _isInitialized.value = true
            }
        }
    }
}
