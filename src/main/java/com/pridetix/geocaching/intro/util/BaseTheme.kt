/*
 * Supplies a composable helper that returns zero letter spacing in sp.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

class BaseTheme private constructor() {
    companion object {
        @Composable
        fun zeroLetterSpacing() = 0.sp
    }
}
