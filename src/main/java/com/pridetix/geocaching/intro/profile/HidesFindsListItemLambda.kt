/*
 * Holds one composable lambda that shows the paged loading indicator as an item inside a lazy
 * list.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.util.pagedLoading

internal object HidesFindsListItemLambda {
  val loadingItem: @Composable LazyItemScope.() -> Unit = {
    pagedLoading()
  }
}
