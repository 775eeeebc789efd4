/*
 * Supplies a composable lambda, with l3_2 as receiver, that calls MessageUserButton.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.layout.l3_2
import androidx.compose.runtime.Composable

object OtherProfileComposables {

    val wideButtonContent: @Composable l3_2.() -> Unit =
        { MessageUserButton() }
}
