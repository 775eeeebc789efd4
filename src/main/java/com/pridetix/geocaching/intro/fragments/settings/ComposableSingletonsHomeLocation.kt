/*
 * Holds the composable content of the home location screen's save button in an object, so the same
 * lambda instance is reused on every recomposition instead of being rebuilt.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

object ComposableSingletonsHomeLocation {
    // Content of the save text button on the home location screen
    val saveButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.save).uppercase(), color = AppTheme.colors.primary.asColor())
    }
}
