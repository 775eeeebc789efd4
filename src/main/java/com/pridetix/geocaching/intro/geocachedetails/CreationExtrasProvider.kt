/*
 * Function object that supplies CreationExtras to ViewModelLazy and falls back to the activity's
 * defaults.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // A null producer, which GeocacheDetailsActivity2 passes, always yields the activity's
        // default extras.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
