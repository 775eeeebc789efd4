/*
 * Supplies ViewModel creation extras, using the optional provider's result when it is non-null and
 * otherwise the activity's default extras.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtras(
    private val provider: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {

    override operator fun invoke(): CreationExtras {
        val creationExtras = provider?.invoke()
        return creationExtras ?: activity.defaultViewModelCreationExtras
    }
}
