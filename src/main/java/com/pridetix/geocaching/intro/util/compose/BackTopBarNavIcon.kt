/*
 * Returns a composable icon button that calls onNavigateBack when tapped and draws goBackIcon.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.foundation.Image
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R

internal fun BackTopBarNavIcon(onNavigateBack: () -> Unit): @Composable () -> Unit = {
    IconButton(onClick = onNavigateBack) {
        // The go_back string resource gives the image its accessibility label.
        Image(
            painter = goBackIcon,
            contentDescription = stringResource(id = R.string.go_back)
        )
    }
}
