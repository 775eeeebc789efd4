/*
 * Calls AnimatedVisibilityContent from an AnimatedVisibility scope, passing both arguments through
 * and using nothing from the scope.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun AnimatedVisibilityScope.TabHeaderContent(showSubmitText: Boolean, tabState: MutableState<LogActivityTab>) {
    AnimatedVisibilityContent(showSubmitText, tabState)
}
