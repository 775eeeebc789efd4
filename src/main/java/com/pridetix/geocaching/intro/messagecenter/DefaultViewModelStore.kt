/*
 * Returns the given activity's own ViewModelStore each time it is called.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultViewModelStore(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
