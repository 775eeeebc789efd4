/*
 * Supplies ViewModel creation extras from the given producer when one is set, and otherwise falls
 * back to the activity's default creation extras.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: CreationExtrasProducerFun?, private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = (extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras)
}

internal typealias CreationExtrasProducerFun = () -> CreationExtras
