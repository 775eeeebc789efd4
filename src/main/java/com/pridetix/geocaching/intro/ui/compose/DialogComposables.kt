/*
 * Two dialog composables. DrawDialogWithDarkenedBackground tints its parent with a scrim colour
 * and opens a Material3 BasicAlertDialog holding caller-supplied content. OKAlertDialog shows a
 * themed card, 280dp wide, with an optional title, an optional message and a single button.
 * Neither dialog hides itself: visibility stays with the caller, who must stop composing the
 * dialog when the dismiss callback runs.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.buttons.BaseTextButton
import com.pridetix.geocaching.intro.util.ThemedContent

/**
 * The opt-in is required because BasicAlertDialog is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DrawDialogWithDarkenedBackground(
    darkOverlayColor: Color = asColor(AppTheme.colors.dialogScrim()),
    dismiss: () -> Unit,
    content: @Composable () -> Unit) {
    // The tint covers only the area that fillMaxSize gets from the parent, so a caller placed in a
    // smaller container darkens only that region.
    Column(modifier = Modifier
        .background(color = darkOverlayColor)
        .fillMaxSize()) {
        // The dismiss callback is only forwarded as onDismissRequest; the dialog stays on screen
        // until the caller removes this composable from composition.
        BasicAlertDialog(
            onDismissRequest = dismiss,
            content = {
                content()
            })
    }
}

/**
 * With the default properties, both a back press and a tap outside call onDismiss. The default
 * onDismiss does nothing, so the dialog can only close if the caller handles it.
 */
@Composable
fun OKAlertDialog(
    modifier: Modifier = Modifier,
    title: String = "",
    message: String = "",
    buttonText: String = stringResource(id = R.string.ok),
    properties: DialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
    ),
    onDismiss: () -> Unit = { }
) {
    // Every colour below is read from AppTheme inside this wrapper.
    ThemedContent {
        Dialog(
            onDismissRequest = { onDismiss() },
            properties = properties,
        ) {
            // The caller's modifier is applied before the fixed 280dp width and the shadow, so
            // those two always follow it.
            Surface(
                modifier = modifier
                    .width(280.dp)
                    .shadow(8.dp),
                shape = RoundedCornerShape(16.dp),
                color = asColor(AppTheme.colors.dialogSurface()),
                content = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()) {
                        // isNotBlank treats a whitespace-only title as missing. In that case the
                        // 10dp spacer takes the place of the title and divider, keeping a gap at
                        // the top.
                        if (title.isNotBlank()) {
                            Text(
                                text = title,
                                modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                                color = asColor(AppTheme.colors.dialogText()),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyLarge
                            )
                            HorizontalDivider()
                        } else {
                            Spacer(modifier = Modifier.height(10.dp))
                        }
                        // A blank message adds nothing, so the card can hold only the title and
                        // the button.
                        if(message.isNotBlank()) {
                            Text(
                                text = message,
                                modifier = Modifier
                                    .padding(horizontal = 24.dp, vertical = 10.dp)
                                    .wrapContentWidth(Alignment.CenterHorizontally),
                                color = asColor(AppTheme.colors.dialogText()),
                                fontSize = 14.sp,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }

                        // Arrangement.End pushes the single button to the right edge of the card.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 7.dp, bottom = 18.dp),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            // The button and the outside and back-press dismissals all call the
                            // same onDismiss.
                            BaseTextButton(
                                onClick = { onDismiss() }
                            ) {
                                // The default parameter applies only when the argument is omitted.
                                // This fallback also covers an explicit blank value, so passing "
                                // " still shows the ok string.
                                Text(text = buttonText.ifBlank { stringResource(id = R.string.ok) })
                            }
                        }
                    }
                }
            )
        }
    }
}
