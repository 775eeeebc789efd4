/*
 * Draws one tab of a tab row: a label centred between two equal-weight slots, sitting above a
 * divider line. When selected, the label turns bold in the accent colour and the divider gets
 * thicker and accent-coloured. The left slot can hold a dot marking new items, and showing it
 * never shifts the label. A click anywhere in the column calls the interaction lambda.
 */
package com.pridetix.geocaching.intro.ui.compose.buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

@Composable
fun TabButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    label: String,
    showNewIndicator: Boolean = false,
    interaction: () -> Unit,
) {
    // The caller's modifier is chained after clickable, so any padding it adds lies inside the
    // touch area rather than around it.
    Column(
        modifier = Modifier
            .clickable(onClick = interaction::invoke)
            .then(modifier),
        verticalArrangement = Arrangement.Top
    ) {
        // The row takes the column's remaining height, which keeps the divider at the bottom edge.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both branches fill a weight-1 slot that matches the trailing spacer, so the label
            // stays centred. The dot is end-aligned so that it sits right against the label's left
            // side.
            if (showNewIndicator) {
                Box(modifier = Modifier.weight(1f)) {
                    Icon(
                        painter = painterResource(id = R.drawable.dot_new),
                        contentDescription = stringResource(R.string.user_new_requests_indicator),
                        modifier = Modifier.align(Alignment.CenterEnd),
                        tint = Color.Unspecified
                    )
                }
            } else {
                Spacer(modifier = Modifier.weight(1f))
            }
            Text(
                text = label,
                color = asColor(if (selected) AppTheme.colors.accent else AppTheme.colors.text),
                fontSize = 14.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.weight(1f))
        }
        // Selected tabs get a 2dp accent underline; all others get a 1dp line in the divider
        // colour.
        if (selected) HorizontalDivider(Modifier.height(2.dp), color = asColor(AppTheme.colors.accent)) else HorizontalDivider(
            Modifier.height(1.dp),
            color = asColor(AppTheme.colors.divider)
        )
    }
}
