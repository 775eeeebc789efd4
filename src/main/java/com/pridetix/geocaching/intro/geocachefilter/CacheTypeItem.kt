package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.runtime.g2_2
import com.pridetix.geocaching.intro.geocache.model.CacheType

/**
 * The checked state sits in a g2_2 holder, while isEnabled is a plain Boolean fixed at
 * construction.
 */
data class CacheTypeItem(val type: CacheType, val isChecked: g2_2<Boolean>,val isEnabled: Boolean)
