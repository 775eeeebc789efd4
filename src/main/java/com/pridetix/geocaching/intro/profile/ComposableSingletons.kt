/*
 * Holds composable lambdas as @JvmField vars on nested objects, so Java sees each as a static
 * field and any caller can replace it. One is empty content, one draws the QR code icon beside the
 * my_code label, and one renders MessageUserButtonContent.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R

// Composable lambdas shared by the profile screens.
object ComposableSingletons {
    object ProfileComposablesKt {
        @JvmField
        var lambda1: @Composable () -> Unit = {}

        /**
         * Has a RowScope receiver, so the image and text are laid out side by side, as in button
         * content.
         */
        @JvmField
        var lambda2: @Composable RowScope.() -> Unit = {
            Image(
                painter = painterResource(id = R.drawable.qr_code),
                contentDescription = null,
                modifier = Modifier.padding(end = 9.5.dp)
            )
            Text(
                text = stringResource(id = R.string.my_code),
                style = TextStyle(
                    fontWeight = FontWeight.W500, fontSize = 14.sp, lineHeight = 18.sp
                )
            )
        }
    }

    object OtherProfileKt {
        /**
         * Delegates to MessageUserButtonContent, also with a RowScope receiver, so it can fill a
         * row slot.
         */
        @JvmField
        var lambda1: @Composable RowScope.() -> Unit = {
            MessageUserButtonContent()
        }
    }
}
