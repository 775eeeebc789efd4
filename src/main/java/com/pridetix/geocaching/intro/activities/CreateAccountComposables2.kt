/*
 * Supplies a Compose content lambda, run in an animated-visibility scope, that stacks a map
 * illustration above a create-account message in a column aligned to the top and centred
 * horizontally. Both drawing calls get the column scope passed in, so the shared component library
 * can lay them out inside that column.
 */
package com.pridetix.geocaching.intro.activities

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageLabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginComposables
import com.pridetix.geocaching.intro.ui.componentlibrary.UiText

/**
 * Holds no state; the lambda is built once when the object is first used and reused on every
 * composition.
 */
object CreateAccountComposables2 {

    /**
     * The receiver is AnimatedVisibilityScope, so this lambda can only be invoked where that scope
     * is available, such as inside an AnimatedVisibility block.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image label passes null as its second argument; the illustration spans the
                // full width with 16 dp of top padding.
                SignUpLoginComposables.DrawIllustration(
                    this@Column,
                    ImageLabelState.ImageLabel(R.drawable.login_map, null),

                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                )

                // stringResource reads the message during composition, so it follows the current
                // locale and configuration.
                SignUpLoginComposables.DrawDirectionText(
                    this@Column,
                    text = UiText.Text(stringResource(R.string.create_account_message))

                )


            }
        }

}
