/*
 * Builds a single-button alert dialog in Compose: OKAlertDialog puts a Dialog inside a
 * ComposableUtil block and fills it with a 280 dp wide, rounded, shadowed Surface holding a Column
 * with an optional title, optional body text and a button row. One onDismissRequest callback
 * serves both the dialog's own dismissal and the button click, so the caller cannot tell the two
 * apart and must hide the dialog itself through state.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.ComposableUtil
import com.pridetix.geocaching.intro.util.ThemeColors

/**
 * Composable for Alert Dialogs displaying a single button with the text (Normally OK)
 * @property modifier — optional compose modifier for the dialog surface
 * @property title — optional title for the dialog popup
 * @property text — optional alert text for dialog popup
 * @property buttonText — defaults to the OK string resource
 * @property properties — optional DialogProperties
 * @property onDismissRequest — callback when the dialog is dismissed or the user confirms OK
 */
@Composable
fun OKAlertDialog(
    modifier: Modifier = Modifier,
    title: String = "",
    text: String = "",
    buttonText: String = stringResource(id = R.string.ok),
    properties: DialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true
    ),
    onDismissRequest: () -> Unit = { }
) {
    ComposableUtil {
        // Compose keeps the Dialog on screen for as long as it stays in composition. Back press or
        // an outside tap only calls this lambda, and only when properties allow it; the default
        // properties allow both.
        Dialog(
            onDismissRequest = { onDismissRequest() },
            properties = properties,
            content = {
                Surface(
                    modifier = modifier
                        .width(280.dp)
                        .shadow(elevation = 8.dp),
                    shape = RoundedCornerShape(4.dp),
                    color = ThemeColors().background()
                ) {
                    // The Column fills the Surface's fixed 280 dp width, and its children line up
                    // at the start edge.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Because the check is isNotBlank, a whitespace-only title such as "   "
                        // is treated like the default "", and no title row is drawn.
                        if (title.isNotBlank()) {
                            Text(
                                text = title,
                                modifier = Modifier
                                    .padding(horizontal = 18.dp, vertical = 10.dp),
                                color = ThemeColors().textColor(),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.e(),
                                style = MaterialTheme.typography.body1
                            )
                            // The divider appears only under a real title, separating it from the
                            // body.
                            Divider()
                        } else {
                            // With no title, this 10 dp spacer keeps the body or button from
                            // touching the Surface's top edge.
                            Spacer(modifier = Modifier.height(10.dp))
                        }
                        // The same blank rule applies to the body. If both title and text are
                        // blank, the dialog shows only the spacer and the button.
                        if (text.isNotBlank()) {
                            // The body is inset 24 dp horizontally, against 18 dp for the title,
                            // so it sits slightly indented under the heading.
                            Text(
                                text = text,
                                modifier = Modifier
                                    .padding(horizontal = 24.dp, vertical = 10.dp)
                                    .wrapContentSize(Alignment.Center),
                                color = ThemeColors().textColor(),
                                fontSize = 14.sp,
                                style = MaterialTheme.typography.body1
                            )
                        }
                        // Arrangement.End places the button at the end edge, which follows layout
                        // direction. The 18 dp bottom padding sets the dialog's bottom margin.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 7.dp, bottom = 18.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            // A click calls the same callback as a dismissal. Nothing here closes
                            // the dialog on its own.
                            baseTextButton(
                                onClick = { onDismissRequest() }
                            ) {
                                // buttonText defaults to the R.string.ok resource. The default is
                                // resolved through stringResource at the call site, so it follows
                                // the current locale.
                                Text(text = buttonText)
                            }
                        }
                    }
                }
            }
        )
    }
}
