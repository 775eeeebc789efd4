/*
 * Hands out the given activity's own ViewModelStore whenever it is invoked, as a store-producer
 * function.
 */
package com.pridetix.geocaching.intro.navigationmap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
