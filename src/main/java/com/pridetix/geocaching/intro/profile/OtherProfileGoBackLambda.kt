/*
 * Holds one composable lambda that draws a back-arrow icon tinted with the contrast color, with
 * the go-back string as its content description for screen readers.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.MaterialDefaults

internal object OtherProfileGoBackLambda {
  /**
   * Both resources are looked up during composition, so the icon and label follow the current
   * configuration.
   */
  val goBackIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_arrow_back_white),
        tint = MaterialDefaults.colorsFor().contrastColor,
        contentDescription = stringResource(R.string.go_back)
    )
  }
}
