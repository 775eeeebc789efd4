/*
 * Shows a scrollable dialog body with a title, an intro, five bulleted format lines, an italic
 * note, a tip, a tappable link and an OK button, all stacked top to bottom in one column. The link
 * opens a URI read from a string resource through the injected UriHandler. The OK button calls
 * onDismiss. The class keeps no state of its own, and invoke only forwards to Content so an
 * instance can be called like a composable function.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.R

/**
 * Holds only the two callbacks. Every string is re-resolved from resources on each composition, so
 * a locale change shows up without rebuilding the instance.
 */
internal class AcceptedFormatsDialogContent(
    private val uriHandler: UriHandler,
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Content()
    }

    @Composable
    fun Content() {
        // verticalScroll lets the whole body scroll when the text outgrows the dialog, for example
        // on a small screen or with a large font scale. rememberScrollState keeps the scroll
        // position across recompositions.
        Column(
            Modifier
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                stringResource(id = R.string.coord_formats_title),
                style = Style.headline
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(id = R.string.coord_formats_intro),
                style = Style.body
            )

            Spacer(Modifier.height(12.dp))
            // The order of this list is the order shown on screen. Adding a format means adding a
            // string resource and a matching entry here.
            val bullets = listOf(
                stringResource(id = R.string.coord_formats_bullet_ddm1),
                stringResource(id = R.string.coord_formats_bullet_ddm2),
                stringResource(id = R.string.coord_formats_bullet_dms),
                stringResource(id = R.string.coord_formats_bullet_hdd),
                stringResource(id = R.string.coord_formats_bullet_dd)
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The bullet glyph and the space are added in code, so the translated bullet
                // strings must not carry their own bullet or it will appear twice.
                bullets.forEach { line ->
                    Text("• $line", style = Style.body)
                }
            }

            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(id = R.string.coord_formats_symbols_optional),
                style = Style.caption.copy(fontStyle = FontStyle.Italic)
            )

            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(id = R.string.coord_formats_best_results),
                style = Style.body
            )
            Spacer(modifier = Modifier.height(16.dp))

            // Both strings are resolved here because stringResource is composable and cannot be
            // called from inside the non-composable clickable lambda below.
            val formatsLink = stringResource(R.string.coordinate_formats)
            val learnLabel = stringResource(R.string.learn_more_coords)
            Text(
                text = learnLabel,
                style = Style.caption.copy(
                    color = AppTheme.colors.linkText.asColor(),
                    textDecoration = TextDecoration.Underline
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 16.dp)
                    .background(Color.Transparent)
                    .clickable {
                        // The resource value goes to openUri unchanged, so it must hold a complete
                        // URI. How it opens depends on the UriHandler that was passed in.
                        uriHandler.openUri(formatsLink)
                    }
            )

            // Tapping OK only reports the dismissal through onDismiss. The dialog closes only if
            // the owner hides it in response.
            ComponentButton(
                ComponentTextButton(
                    label = R.string.ok,
                    type = ButtonType.Primary,
                    interaction = {
                        (onDismiss)()
                    }
                )
            )
        }
    }
}
