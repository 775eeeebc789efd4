/*
 * Holds one shared composable lambda that draws the recovery illustration centered in a Column.
 * Because it is a property of an object, the lambda is created once and then reused.
 */
package com.pridetix.geocaching.intro.recovery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageLabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawIllustration

internal object RecoveryComposableSingletons {
    /**
     * The receiver type means this lambda can only be invoked inside an AnimatedVisibilityScope,
     * although the body never uses that scope itself.
     */
    val recoveryComposable: @Composable() (AnimatedVisibilityScope.() -> Unit) = { // this: AnimatedVisibilityScope
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // DrawIllustration is an extension on the enclosing Column scope.
            DrawIllustration(
                ImageLabelState.ImageLabel(R.drawable.send_recover_password, null)
            )
        }
    }
}
