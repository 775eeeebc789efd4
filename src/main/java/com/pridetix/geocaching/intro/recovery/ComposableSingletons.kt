/*
 * Holds one shared composable lambda that draws the password-recovery image inside a column.
 * Because it lives in an object, every caller in an animated-visibility scope reuses the same
 * lambda instance.
 */
package com.pridetix.geocaching.intro.recovery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.Illustration
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginImage

internal object ComposableSingletons {
    // Password recovery illustration shown inside an AnimatedVisibility block
    val recoverPasswordIllustration: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column {
            // The drawable is wrapped in Illustration.Drawable, with null as the second argument.
            SignUpLoginImage(Illustration.Drawable(R.drawable.send_recover_password, null))
        }
    }
}
