/*
 * Holds a composable lambda that lays out a scan button's row: an icon padded on its end away from
 * the label, then a bold 16 sp label with small top and bottom padding. All spacing comes from
 * SpaceSize values converted to dp.
 */
package com.pridetix.geocaching.intro.profile.qr

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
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
 * Because the lambda is a val on an object, it is created once and every caller receives the same
 * instance.
 */
internal object QRCodeComposableSingletons {
  // Content of the outlined scan button: the scan icon followed by its label
  internal val scanCodeButtonContent: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.scan),
        contentDescription = "@null",
        modifier = Modifier.padding(end = SpaceSize.medium.spaceSizeToDp())
    )
    Text(
        text = stringResource(id = R.string.scan_code),
        modifier = Modifier.padding(
            top = SpaceSize.small.spaceSizeToDp(),
            bottom = SpaceSize.small.spaceSizeToDp()
        ),
        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp)
    )
  }
}
