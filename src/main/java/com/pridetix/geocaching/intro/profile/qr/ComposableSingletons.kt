/*
 * Supplies a composable lambda that fills a row with a scan image and a text label. A medium gap
 * separates the image from the label, and a small gap pads the label above and below. The lambda
 * is stored in a val of an object, so one instance is built and shared by every caller.
 */
package com.pridetix.geocaching.intro.profile.qr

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
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.spaceSizeToDp

/**
 * The lambda's RowScope receiver means it can only be passed where row content is expected. Its
 * gaps come from spaceSizeToDp, so changing SpaceSize values changes this layout.
 */
object ComposableSingletons {

    /** Content of the outlined "scan code" button: scan icon followed by its label. */
    val scanCodeButtonContent: @Composable RowScope.() -> Unit = {
        Image(
            painterResource(R.drawable.scan),
            "@null",
            Modifier.padding(end = spaceSizeToDp(SpaceSize.medium))
        )
        Text(
            stringResource(R.string.scan_code),
            Modifier.padding(
                top = spaceSizeToDp(SpaceSize.small),
                bottom = spaceSizeToDp(SpaceSize.small)
            ),
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.n.f(),
                lineHeight = 20.sp
            )
        )
    }
}
