/*
 * Shows one attribute's details in a modal sheet, stacked in a padded column: an icon and title in
 * a row, with the explanation below.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A bottom sheet explaining one geocache attribute: its icon and title, then the longer text.
 * Swiping it away or tapping outside calls onClose.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowAttributeInfoBottomSheet(
    title: String,
    icon: Int,
    moreInfo: String,
    onClose: () -> Unit
) {
    // The sheet stays in composition until the caller stops calling this function, so onClose has
    // to clear whatever state shows it.
    ModalBottomSheet(onDismissRequest = onClose) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // icon must be a drawable resource id that painterResource can load; with no
                // content description, screen readers skip the icon and rely on the title.
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
                Spacer(modifier = Modifier.width(12.dp))
                // Both texts use MaterialTheme typography, not the app's own styles.
                Text(text = title, style = MaterialTheme.typography.titleMedium)
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = moreInfo, style = MaterialTheme.typography.bodyMedium)
            // Extra space after the text keeps it clear of the sheet's bottom edge.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
