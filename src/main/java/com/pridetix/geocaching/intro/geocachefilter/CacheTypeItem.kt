package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.geocache.model.CacheType

/**
 * The checked state sits in a MutableState holder, while enabled is a plain Boolean fixed at
 * construction.
 */
data class CacheTypeItem(val type: CacheType, val checked: MutableState<Boolean>,val enabled: Boolean)
