/*
 * Holds one shared composable lambda that draws the open_browser_small drawable, with the
 * open_in_browser string as its content description.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R

object ConsentBannerOverlaySingletons {
  /**
   * The lambda ignores the content lambda it is given and always draws the same 24 dp image.
   */
  val overlayLambda: @Composable (() -> Unit) -> Unit =
    {
      Image(
        painterResource(R.drawable.open_browser_small),
        contentDescription = stringResource(R.string.open_in_browser),
        modifier = Modifier.size(24.dp)
      )
    }
}
