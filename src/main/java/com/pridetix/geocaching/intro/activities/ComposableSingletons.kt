/*
 * Holds composable lambdas as private fields of nested objects, so each lambda is created once and
 * every read of a `lambda-N` getter hands back that same instance. The create-account lambda runs
 * inside an AnimatedVisibilityScope and stacks a map illustration above the create-account
 * message. The find-geocache group offers one lambda that draws nothing and one list-item lambda
 * that adds a gap.
 */
package com.pridetix.geocaching.intro.activities

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginImage
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginText
import com.pridetix.geocaching.intro.ui.componentlibrary.drawDirectionText
import com.pridetix.geocaching.intro.ui.componentlibrary.drawIllustration

object ComposableSingletons {
    object CreateAccountActivityKt {
        // Map illustration above the create-account message
        private val createAccountLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
            Column {
                drawIllustration(
                    illustration = SignUpLoginImage.DrawableImage(resId = R.drawable.login_map, null)
                )
                // stringResource resolves the message text during composition.
                drawDirectionText(
                    content = SignUpLoginText.Resource(
                        text = stringResource(
                            id = R.string.create_account_message
                        )
                    )
                )
            }
        }

        @Suppress("ktlint:standard:function-naming")
        public val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit
            get() = createAccountLambda
    }

    object FindGeocacheActivityKt {
        /**
         * Its body is empty, so invoking it emits no UI.
         */
        private val findGeocacheLambda1: @Composable () -> Unit = {
        }

        @Suppress("ktlint:standard:function-naming")
        public val `lambda-1`: @Composable () -> Unit
            get() = findGeocacheLambda1


        /**
         * As a lazy list item this gives a full-width 32 dp vertical gap between neighbouring
         * items.
         */
        private val findGeocacheLambda2: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.fillMaxWidth().height(32.dp))
        }

        @Suppress("ktlint:standard:function-naming")
        public val `lambda-2`: @Composable LazyItemScope.() -> Unit
            get() = findGeocacheLambda2


    }
}
