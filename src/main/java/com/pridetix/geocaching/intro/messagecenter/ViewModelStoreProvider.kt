/*
 * Supplies the activity's ViewModelStore, reading it from the activity on each call rather than at
 * construction.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
