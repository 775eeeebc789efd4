/*
 * Keeps one shared composable lambda that draws TextBannerComponents, reachable through a static
 * field or a getter that returns that same instance.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.runtime.Composable

import com.pridetix.geocaching.intro.ui.componentlibrary.TextBannerComponents

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsUtilKt {
  /**
   * JvmField makes this a static field with no generated getter.
   */
  @JvmField
  val bannerLambda: @Composable () -> Unit = { TextBannerComponents() }

  fun getBannerLambda(): @Composable () -> Unit = bannerLambda
}
