/*
 * Returns the activity's ViewModelStore on each call, for use as the store producer of a
 * ViewModelLazy.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
