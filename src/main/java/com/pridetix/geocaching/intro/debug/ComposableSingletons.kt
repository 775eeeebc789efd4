/*
 * Builds composable content blocks once and keeps each in a val, so callers pass the same lambda
 * instance on every composition instead of creating a new one. The info-banner debug screen gets
 * five string-resource texts and one icon, the remote-config debug screen gets one styled button
 * label, and a row preview gets one title text. Every block follows the same path: check the
 * $changed bits and the composer to decide whether to skip, otherwise open a trace section if
 * tracing is running, emit its single Text or Icon, and close the trace section. The blocks share
 * no state except the composer that the caller passes in.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.layout.d0_2
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.AppTheme

// Composable lambdas held in static fields and reused across compositions.
internal object ComposableSingletons {
  object InfoBannerDebugFragmentKt {
    /**
     * Each lambda in this file has its own integer key, which the composer uses to identify its
     * group. The false argument marks it as not tracked, which fits a body that captures no
     * outside values.
     */
    val `lambda-1`: (Composer, Int) -> Unit = composableLambdaInstance(
      1519453684, false,
      fun(
        `$composer`: Composer,
        `$changed`: Int,
      ) {
        // The body is skipped only when the masked bits equal 0b0010 and the composer is skipping.
        // For example, $changed = 2 gives 2 and 11 = 2, so it skips if the composer allows it.
        // $changed = 0 gives 0, which is not 2, so the text is always emitted.
        if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
          // traceEventStart is called only while isTraceInProgress() is true. It must stay paired
          // with the traceEventEnd check below in the same branch, or trace sections will not
          // balance.
          if (isTraceInProgress()) traceEventStart(
            1519453684, `$changed`, -1,
            "com.pridetix.geocaching.intro.debug.ComposableSingletons\$InfoBannerDebugFragmentKt.lambda-1.<anonymous> (InfoBannerDebugFragment.kt:121)"
          )
          // Only the string resource changes between this call and the other plain Text calls
          // here. Colour and sizes stay unspecified, so the surrounding theme and defaults apply.
          Text(
            stringResource(
              R.string.change_text,
              `$composer`,
              6,
            ),
            null, Color.Unspecified, 0.sp, null, null, null, 0.sp, null, null, 0.sp, 0,
            false, 0, 0, null, null, `$composer`, 0, 0, 131070
          )
          if (isTraceInProgress()) traceEventEnd()
        } else {
          // When skipping, the composer jumps past this group and keeps what it emitted last time,
          // so nothing is rebuilt.
          `$composer`.skipToGroupEnd()
        }
      }
    ) as (Composer, Int) -> Unit

    /**
     * This is the one non-text block in the info-banner group.
     */
    val `lambda-2`: (Composer, Int) -> Unit = composableLambdaInstance(
      -1813415282, false,
      fun(
        `$composer`: Composer,
        `$changed`: Int,
      ) {
        if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
          if (isTraceInProgress()) traceEventStart(
            -1813415282, `$changed`, -1,
            "com.pridetix.geocaching.intro.debug.ComposableSingletons\$InfoBannerDebugFragmentKt.lambda-2.<anonymous> (InfoBannerDebugFragment.kt:141)"
          )
          // Draws the vector that v.a_2.a picks from Icons.Default. It passes no content
          // description and an unspecified tint.
          Icon(
            v.a_2.a(Icons.Default), null, null,
            Color.Unspecified, `$composer`, 0b110000, 12
          )
          if (isTraceInProgress()) traceEventEnd()
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
    ) as (Composer, Int) -> Unit

    /**
     * Blocks lambda-3 through lambda-6 differ only in their string resource: light-mode info,
     * light-mode warning, dark-mode info and dark-mode warning. The key and the trace label must
     * stay unique for each one.
     */
    val `lambda-3`: (Composer, Int) -> Unit = composableLambdaInstance(
      298421608, false,
      fun(
        `$composer`: Composer,
        `$changed`: Int,
      ) {
        if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
          if (isTraceInProgress()) traceEventStart(
            298421608, `$changed`, -1,
            "com.pridetix.geocaching.intro.debug.ComposableSingletons\$InfoBannerDebugFragmentKt.lambda-3.<anonymous> (InfoBannerDebugFragment.kt:144)"
          )
          Text(
            stringResource(
              R.string.light_mode_info,
              `$composer`,
              6,
            ),
            null, Color.Unspecified, 0.sp, null, null, null, 0.sp, null, null, 0.sp, 0,
            false, 0, 0, null, null, `$composer`, 0, 0, 131070
          )
          if (isTraceInProgress()) traceEventEnd()
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
    ) as (Composer, Int) -> Unit

    val `lambda-4`: (Composer, Int) -> Unit = composableLambdaInstance(
      887024401, false,
      fun(
        `$composer`: Composer,
        `$changed`: Int,
      ) {
        if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
          if (isTraceInProgress()) traceEventStart(
            887024401, `$changed`, -1,
            "com.pridetix.geocaching.intro.debug.ComposableSingletons\$InfoBannerDebugFragmentKt.lambda-4.<anonymous> (InfoBannerDebugFragment.kt:149)"
          )
          Text(
            stringResource(
              R.string.light_mode_warning,
              `$composer`,
              6,
            ),
            null, Color.Unspecified, 0.sp, null, null, null, 0.sp, null, null, 0.sp, 0,
            false, 0, 0, null, null, `$composer`, 0, 0, 131070
          )
          if (isTraceInProgress()) traceEventEnd()
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
    ) as (Composer, Int) -> Unit

    val `lambda-5`: (Composer, Int) -> Unit = composableLambdaInstance(
      1411830512, false,
      fun(
        `$composer`: Composer,
        `$changed`: Int,
      ) {
        if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
          if (isTraceInProgress()) traceEventStart(
            1411830512, `$changed`, -1,
            "com.pridetix.geocaching.intro.debug.ComposableSingletons\$InfoBannerDebugFragmentKt.lambda-5.<anonymous> (InfoBannerDebugFragment.kt:154)"
          )
          Text(
            stringResource(
              R.string.dark_mode_info,
              `$composer`,
              6,
            ),
            null, Color.Unspecified, 0.sp, null, null, null, 0.sp, null, null, 0.sp, 0,
            false, 0, 0, null, null, `$composer`, 0, 0, 131070
          )
          if (isTraceInProgress()) traceEventEnd()
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
    ) as (Composer, Int) -> Unit

    val `lambda-6`: (Composer, Int) -> Unit = composableLambdaInstance(
      1936636623, false,
      fun(
        `$composer`: Composer,
        `$changed`: Int,
      ) {
        if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
          if (isTraceInProgress()) traceEventStart(
            1936636623, `$changed`, -1,
            "com.pridetix.geocaching.intro.debug.ComposableSingletons\$InfoBannerDebugFragmentKt.lambda-6.<anonymous> (InfoBannerDebugFragment.kt:159)"
          )
          Text(
            stringResource(
              R.string.dark_mode_warning,
              `$composer`,
              6,
            ),
            null, Color.Unspecified, 0.sp, null, null, null, 0.sp, null, null, 0.sp, 0,
            false, 0, 0, null, null, `$composer`, 0, 0, 131070
          )
          if (isTraceInProgress()) traceEventEnd()
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
    ) as (Composer, Int) -> Unit
  }

  /**
   * Holds the single block for the remote-config debug screen.
   */
  object RemoteConfigDebugFragmentKt {
    /**
     * Unlike the other blocks, this lambda takes a d0_2 value as its first parameter, which the
     * body never reads. Its function type therefore has three parameters and cannot be swapped
     * with the two-parameter blocks.
     */
    val `lambda-1`: (d0_2, Composer, Int) -> Unit = composableLambdaInstance(
      -1300717065, false,
      fun(
        `$this$WideButton`: d0_2,
        `$composer`: Composer,
        `$changed`: Int,
      ) {
        // This check uses a different mask. The body is skipped only when $changed and 81 equals
        // 16 and the composer is skipping. For example, $changed = 16 gives 16, which allows a
        // skip, while $changed = 0 gives 0, so the body always runs.
        if (`$changed` and 0b1010001 != 0b010000 || !`$composer`.skipping) {
          if (isTraceInProgress()) traceEventStart(
            -1300717065, `$changed`, -1,
            "com.pridetix.geocaching.intro.debug.ComposableSingletons\$RemoteConfigDebugFragmentKt.lambda-1.<anonymous> (RemoteConfigDebugFragment.kt:243)"
          )
          // Adds 8.dp above and below the label.
          val modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)
          // The typography is read from MaterialTheme during composition, so the label follows
          // theme changes. The label uses the style returned by g().
          val style = MaterialTheme.getTypography(
            `$composer`,
            MaterialTheme.`$stable`
          ).g()
          // The text colour comes from AppTheme.colors(...).textColor, which is also looked up
          // during composition rather than stored.
          val color = AppTheme.colors(
            false,
            `$composer`,
            0b110000,
            1
          ).textColor
          // Unlike the plain texts, this call sets a modifier, a colour and a style. Its trailing
          // integers differ from theirs, so they must be changed together with any change to these
          // arguments.
          Text(
            stringResource(
              R.string.remote_config_clear_all,
              `$composer`,
              6,
            ),
            modifier,
            color,
            0.sp,
              null, null, null, 0.sp, null, null, 0.sp, 0, false, 0, 0, null,
              style, `$composer`, 0b110000, 0, 65528
          )
          if (isTraceInProgress()) traceEventEnd()
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
    ) as (d0_2, Composer, Int) -> Unit
  }

  object RowComponentPreviewKt {
    /**
     * This block is the title for the row preview and follows the same skip and trace path as the
     * info-banner texts.
     */
    val `lambda-1`: (Composer, Int) -> Unit = composableLambdaInstance(
      -2020066713, false,
      fun(
        `$composer`: Composer,
        `$changed`: Int,
      ) {
        if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
          // The label is built by joining string literals, which yields one string equal to a
          // single literal.
          if (isTraceInProgress()) traceEventStart(
            -2020066713, `$changed`, -1,
            "com.pridetix.geocaching.intro." +
                    "debug." +
                    "ComposableSingletons" +
                    "\$RowComponentPreviewKt." +
                    "lambda-1.<anonymous> (RowComponentPreview.kt:217)"
          )
          // Shows the title_selection string with default styling.
          Text(
            stringResource(
              R.string.title_selection,
              `$composer`,
              6,
            ),
            null, Color.Unspecified, 0.sp, null, null, null, 0.sp, null, null, 0.sp, 0,
            false, 0, 0, null, null, `$composer`, 0, 0, 131070
          )
          if (isTraceInProgress()) traceEventEnd()
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
    ) as (Composer, Int) -> Unit
  }
}
