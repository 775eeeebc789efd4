/*
 * Lets implementers collect a StateFlow on the main dispatcher in their own coroutineScope,
 * passing each new state to a callback.
 */
package com.pridetix.geocaching.intro.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

interface BaseViewUtil {
    /**
     * Cancel the returned Job to stop collecting.
     */
    fun <T> StateFlow<T>.subscribe(onNewState: (T) -> Unit): Job {
        return coroutineScope.launch(Dispatchers.Main) {
            this@subscribe.collect { state ->
                onNewState(state)
            }
        }
    }

    val coroutineScope: CoroutineScope

}
