/*
 * Provides a lazy-list item lambda that adds a full-width vertical gap 32 dp high.
 */
package com.pridetix.geocaching.intro.activities

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object FindGeocacheComposables {


    /**
     * The LazyItemScope receiver means this lambda has to be called inside a lazy list item.
     */
    val content: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(32.dp))
        }

}
