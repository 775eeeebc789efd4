/*
 * Draws a single fixed-height button whose enabled flag and click handler come from the caller.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R

/** Full-width apply button at the bottom of a filter screen. */
@Composable
fun ApplyFiltersBottomBar(enabled: Boolean, onClick: () -> Unit) {
    // When enabled is false, the button ignores taps and draws in Material's disabled colours;
    // RectangleShape gives it square corners at 48 dp tall.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RectangleShape
    ) {
        Text(stringResource(R.string.apply))
    }
}
