/*
 * Holds one prebuilt composable lambda for a dialog's confirm action, so every dialog can pass the
 * same OK label as row content without building a new lambda at each call site.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R

internal object DialogComposableSingletons {
    /**
     * Shows the localized OK text in the current AppTheme's dialog action colour; the explicit
     * 14sp size and medium weight override the values in labelLarge, and the end padding keeps the
     * label off the row's trailing edge.
     */
    val okButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.ok),
            color = AppTheme.current().dialogActionTextColor().asColor(),
            style = MaterialTheme.typography.labelLarge,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(end = 10.dp)
        )
    }
}
