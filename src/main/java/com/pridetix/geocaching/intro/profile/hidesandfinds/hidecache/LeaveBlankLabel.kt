/*
 * Draws the "leave blank" option label for an attribute choice. The row holds a 16dp leading slot,
 * a 16dp gap and the label text, which fills the remaining width. The slot shows a tinted check
 * icon only when the given selection is LEAVE_BLANK.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.resolveColor

/**
 * selection is compared against LEAVE_BLANK alone; any other value leaves the slot empty.
 */
private class LeaveBlankLabel(
    private val selection: HideCacheViewModel.AttributeSelection
) {
    @Composable
    operator fun invoke() {
        // Centers the icon or spacer vertically against the text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A check mark marks the current choice; otherwise an empty slot keeps the text aligned.
            if (selection == HideCacheViewModel.AttributeSelection.LEAVE_BLANK) {
                // The null contentDescription keeps this decorative icon out of accessibility
                // output, leaving the label text to be read.
                Icon(
                    painter = painterResource(R.drawable.check),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = resolveColor(AppTheme.colors.iconTint)
                )
            } else {
                // Same 16dp as the icon, so the text starts 32dp from the row's start in both
                // branches.
                Spacer(modifier = Modifier.size(16.dp))
            }
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the text all the width left after the 32dp of slot and gap.
            Text(
                text = stringResource(R.string.leave_blank),
                modifier = Modifier.weight(1.0f),
                style = Style.body
            )
        }
    }
}
