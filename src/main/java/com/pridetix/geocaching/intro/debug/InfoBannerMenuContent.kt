/*
 * Supplies the two items of the debug banner-type menu. Each click stores a banner type in the
 * shared state and closes the menu by clearing the open flag it was given.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType

internal class InfoBannerMenuContent(
    private val bannerType: MutableState<BannerType>,
    private val isMenuOpen: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            text = { Text("Default") },
            onClick = {
                bannerType.value = BannerType.Default
                isMenuOpen.value = false
            })
        HorizontalDivider()
        // This item stores BannerType.Info, so picking it switches the banner to that type.
        DropdownMenuItem(
            text = { Text("Alternate") },
            onClick = {
                bannerType.value = BannerType.Info
                isMenuOpen.value = false
            })
    }
}
