/*
 * Supplies one composable row-content lambda that renders the localized remote-config clear-all
 * label in the theme's button-text colour.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

object RemoteConfigDebugLambdas {

    /**
     * Adds 8 dp above and below the label itself, on top of any padding the hosting row applies;
     * the string and colour resolve at composition time.
     */
    val clearAllLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.remote_config_clear_all),
            modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
            color = AppTheme.colors().buttonText().asColor(),
            style = MaterialTheme.typography.c()
        )
    }

}
