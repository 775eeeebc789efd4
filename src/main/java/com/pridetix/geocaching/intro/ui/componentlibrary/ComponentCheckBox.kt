/*
 * Carries one checkbox's label, checked flag, optional icon and change callback; disabled is a
 * Compose MutableState, so setting its value recomposes whatever reads it.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ComponentCheckBox(
    val isChecked: Boolean,
    val text: String,
    val icon: Int? = null,
    val isRequired: Boolean = false,
    val disabled: MutableState<Boolean> = mutableStateOf(false),
    val onCheckChanged: (Boolean) -> Unit,
)
