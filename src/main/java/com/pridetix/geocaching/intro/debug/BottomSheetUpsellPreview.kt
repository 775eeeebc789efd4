/*
 * Shows a debug screen where a row of buttons picks a BottomSheetPreviewVariant and the matching
 * BottomSheetUpsell is drawn at the bottom of the screen. The chosen variant is held in one piece
 * of remembered state. Each button click writes that state, and the recomposition that follows
 * re-colours the buttons and swaps the preview in one pass.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.componentlibrary.BottomSheetUpsell
import com.pridetix.geocaching.intro.ui.compose.AppTheme

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BottomSheetUpsellPreview() {
    // The selection starts at HERO_UPSELL_A and survives recomposition through remember, but it is
    // not saved across configuration changes because rememberSaveable is not used.
    var selectedVariant by remember { mutableStateOf(BottomSheetPreviewVariant.HERO_UPSELL_A) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Debug controls at the top
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Select Preview Variant:",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(bottom = 4.dp)
            )

            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            ) {
                // One button is emitted per enum entry, in declaration order, and FlowRow wraps
                // the buttons onto new lines when they do not fit the width.
                BottomSheetPreviewVariant.entries.forEach { variant ->
                    val isSelected = selectedVariant == variant
                    // The selected button gets the primary container with the default content
                    // colour, while the others use secondaryContainer and onSecondaryContainer, so
                    // the current choice stands out.
                    val buttonColors = if (isSelected) {
                        ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                    } else {
                        ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.secondaryContainer,
                            contentColor = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                    }

                    // Clicking only assigns the state, and Compose then re-runs this block to
                    // reflect the new variant.
                    Button(
                        onClick = { selectedVariant = variant },
                        colors = buttonColors
                    ) {
                        Text(text = variant.displayName)
                    }
                }
            }
        }

        // Inside a Column, weight(1f) takes all leftover height, which pushes the preview Box to
        // the bottom edge beneath the controls.
        Spacer(modifier = Modifier.weight(1f))

        // Preview area for the bottom sheet
        Box {
            // Each hero variant maps to a fixed imageVariant number, so HERO_UPSELL_B, for
            // example, renders BottomSheetUpsell(imageVariant = 2).
            when (selectedVariant) {
                BottomSheetPreviewVariant.HERO_UPSELL_A -> BottomSheetUpsell(imageVariant = 1)
                BottomSheetPreviewVariant.HERO_UPSELL_B -> BottomSheetUpsell(imageVariant = 2)
                BottomSheetPreviewVariant.HERO_UPSELL_C -> BottomSheetUpsell(imageVariant = 3)
                BottomSheetPreviewVariant.CACHE_DETAILS_UPSELL -> {
                    // Nothing is shown for this variant
                }
            }
        }
    }
}
