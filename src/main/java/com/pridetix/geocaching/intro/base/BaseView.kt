/*
 * Lets implementing views observe a StateFlow on the main dispatcher within their own scope.
 */
package com.pridetix.geocaching.intro.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

//region BaseViewUtil
interface BaseViewUtil {
    val scope: CoroutineScope

    /**
     * StateFlow collection never completes, so this Job runs until cancelled directly or through
     * scope; the current state arrives first.
     */
    fun <T> StateFlow<T>.subscribe(onNewState: (newState: T) -> Unit): Job =
        scope.launch(Dispatchers.Main) {
            collect {
                onNewState(it)
            }
        }
}
//endregion
