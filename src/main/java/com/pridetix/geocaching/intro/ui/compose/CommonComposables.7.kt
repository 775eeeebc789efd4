package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R

// Top bar with a back button; the back button and the actions use the content color.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Material3BackTopBar(
    title: String = "",
    onBackPress: () -> Unit,
    containerColor: Color = asColor(ThemeColors.current.topBarBackground),
    contentColor: Color = asColor(ThemeColors.current.topBarContent),
    actions: @Composable RowScope.() -> Unit = {}
) {
    TopAppBar(
        title = {
            Text(
                text = title,
                color = contentColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        modifier = Modifier.fillMaxWidth(),
        navigationIcon = {
            IconButton(onClick = onBackPress) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = contentColor
                )
            }
        },
        actions = { actions() },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = containerColor,
            navigationIconContentColor = contentColor,
            actionIconContentColor = contentColor
        )
    )
}

// Dialog body: title, optional message and a single button that dismisses the dialog.
@Composable
fun MessageDialogContent(
    title: String,
    message: String?,
    dismiss: () -> Unit,
    buttonText: String = stringResource(id = R.string.ok)
) {
    // The background is applied before the padding, so the rounded shape covers the padded area.
    // The bottom padding is only 3dp because the button text carries its own 12dp padding.
    Column(
        modifier = Modifier
            .background(
                color = asColor(ThemeColors.current.dialogBackground),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 3.dp)
    ) {
        Text(
            text = title,
            style = AppTypography.dialogTitle
        )
        // When message is null, both the text and its 8dp spacer are skipped, so the title sits
        // directly above the 3dp spacer. An empty string still gets the spacer.
        if (message != null) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = message,
                style = AppTypography.body
            )
        }
        // This gap is kept even without a message, so the button never touches the title.
        Spacer(Modifier.height(3.dp))
        // End arrangement keeps the single button at the right edge of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // Clickable comes after the padding, so only the area inside the 12dp padding reacts
            // to taps, and indication = null means no ripple is drawn on press.
            Text(
                text = buttonText,
                modifier = Modifier
                    .height(48.dp)
                    .padding(12.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = dismiss
                    ),
                style = AppTypography.actionBody
            )
        }
    }
}
