/*
 * Holds one shared composable that stacks the login map illustration above the login instruction
 * text, for use as animated-visibility content.
 */
package com.pridetix.geocaching.intro.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginImage
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginText
import com.pridetix.geocaching.intro.ui.componentlibrary.drawDirectionText
import com.pridetix.geocaching.intro.ui.componentlibrary.drawIllustration

object ComposableSingletons {
    /**
     * Kept in an object property, so every use gets the same lambda instance; the receiver means
     * it can only be invoked within AnimatedVisibilityScope.
     */
    val loginInstructions: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column {
            drawIllustration(SignUpLoginImage.DrawableImage(R.drawable.login_map, null))
            // stringResource resolves during composition, so the text follows the current
            // configuration's locale.
            drawDirectionText(SignUpLoginText.Resource(stringResource(R.string.login_instructions)))
        }
    }
}
