/*
 * A row-scoped composable slot for a reset image that appears only when visible is true, and whose
 * picture and clickability both follow the enabled flag. invoke takes the caller's RowScope and
 * runs content on it, so the image becomes a child of that row.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

class CommonComposablesResetTopBar33(
  private val visible: Boolean,
  private val onClick: () -> Unit,
  private val flags: Int,
  private val enabled: Boolean
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {

  @Composable
  private fun RowScope.content() {
    // When visible is false, nothing is emitted whatever the value of enabled, and no 8 dp gap is
    // left behind.
    if (visible) {
      Image(
        painter = painterResource(id = if (enabled) R.drawable.reset else R.drawable.reset_disabled),
        contentDescription = stringResource(id = R.string.reset_filters),
        modifier = Modifier
          .padding(end = 8.dp)
          .clickable(enabled = enabled, onClick = onClick)
      )
    }
  }

  override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
    p1.content()
  }
}
