/*
 * A row-scoped composable slot that shows either an info image with padding and a click handler or
 * nothing, depending on the visible flag fixed at construction. invoke receives the caller's
 * RowScope and runs content on it, so the image is laid out as a child of that row.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.foundation.Image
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

class CommonComposablesInfoTopBar33(
  private val visible: Boolean,
  private val onClick: () -> Unit,
  private val flags: Int
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {

  @Composable
  private fun RowScope.content() {
    // When visible is false, no node is emitted, and no gap is left either, because the 8 dp
    // padding belongs to the image's own modifier.
    if (visible) {
      Image(
        painter = painterResource(id = R.drawable.outline_info_24),
        contentDescription = stringResource(id = R.string.info),
        modifier = Modifier
          .padding(end = 8.dp)
          .rippleClickable(false, onClick = onClick)
      )
    }
  }

  override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
    // Calls content with p1 as its receiver so that the Image is placed within the caller's row
    // scope.
    p1.content()
  }
}
