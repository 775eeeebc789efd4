/*
 * Holds three lambdas, each made by passing a numeric key, false and one of the title, body or
 * photo-count content lambdas to d0.b_2.c.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.runtime.Composer

/**
 * Composable lambda instances used by the modal component.
 */
internal object ComposableSingletonsModalComponentKt {
  val titleLambda = d0.b_2.c(1108557934, false, titleContent) as (Composer, Int) -> Unit

  val bodyLambda = d0.b_2.c(904290789, false, bodyContent) as (Composer, Int) -> Unit

  val numberOfPhotosLambda = d0.b_2.c(-57334426, false, numberOfPhotosContent) as (Composer, Int) -> Unit
}
