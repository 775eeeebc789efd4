/*
 * Builds a debug screen that shows an info banner above a set of controls for changing it live.
 * Six remembered state holders keep the banner's visibility, text, icon and close-button flags,
 * its type and whether the type menu is open. The switches, text field and dropdown write into
 * these holders, and each write recomposes the screen so the banner shows the new settings. The
 * banner type and menu flag are handed to InfoBannerMenuContent, whose items set the type and
 * close the menu.
 */
package com.pridetix.geocaching.intro.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.DisplayInfoBanner
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.invoke

/**
 * The opt-in lets this function use experimental Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DrawDebugInfoBanner() {
    // Each holder is created once when the screen enters composition and is reused on every
    // recomposition; the values start as shown and are forgotten when the screen leaves
    // composition.
    val isMenuOpen = remember { mutableStateOf(false) }
    val isBannerVisible = remember { mutableStateOf(true) }
    val bannerText =
        remember { mutableStateOf("Lorem ipsum dolor sit amet, consectetur adipisicing elit.") }
    val showIcon = remember { mutableStateOf(true) }
    val showCloseButton = remember { mutableStateOf(true) }
    // The explicit type argument keeps the holder typed as BannerType, so other types such as
    // Info, set from the menu, can be stored in it later.
    val bannerType = remember { mutableStateOf<BannerType>(BannerType.Default) }

    MaterialTheme {
        Column(
            Modifier
                .background(AppTheme.colors.screenBackground().asColor())
                .fillMaxSize()
        ) {
            // When the switch is off, the banner is not composed at all, so it takes no space and
            // the controls below move up.
            if (isBannerVisible.value) {
                Row(
                    Modifier
                        .background(AppTheme.colors.rowBackground().asColor())
                ) {

                    // The type, icon and close-button settings are passed as state holders rather
                    // than values, while the text is passed as its current string.
                    DisplayInfoBanner(
                        bannerType,
                        showIcon,
                        showCloseButton,
                        bannerText.value)
                }
            }

            Row(
                Modifier
                    .background(AppTheme.colors.rowBackground().asColor())
                    .fillMaxWidth()
            ) {
                val textColor = AppTheme.colors.primaryText().asColor()
                val text = stringResource(id = R.string.show_banner)
                // Weight 1 gives the label all the width left after the switch is measured, which
                // pushes the switch to the end of the row.
                Text(
                    text = text,
                    color = textColor,
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp)
                )
                // The switch only shows isBannerVisible, and the callback stores the new value
                // directly, so the switch moves only because that state changes.
                Switch(
                    checked = isBannerVisible.value,
                    onCheckedChange = { isBannerVisible.value = it }, modifier = Modifier
                        .padding(end = 16.dp)
                )
            }
            HorizontalDivider()
            Row(
                Modifier
                    .background(AppTheme.colors.rowBackground().asColor())
                    .fillMaxWidth()
            ) {
                val textColor = AppTheme.colors.primaryText().asColor()
                val text = stringResource(id = R.string.show_icon)
                Text(
                    text = text,
                    color = textColor,
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp)
                )
                Switch(
                    checked = showIcon.value,
                    onCheckedChange = { showIcon.value = it }, modifier = Modifier
                        .padding(end = 16.dp)
                )
            }
            HorizontalDivider()
            Row(
                Modifier
                    .background(AppTheme.colors.rowBackground().asColor())
                    .fillMaxWidth()
            ) {
                val textColor = AppTheme.colors.primaryText().asColor()
                val text = stringResource(id = R.string.show_close_button)
                Text(
                    text = text,
                    color = textColor,
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp)
                )
                Switch(
                    checked = showCloseButton.value,
                    onCheckedChange = { showCloseButton.value = it }, modifier = Modifier
                        .padding(end = 16.dp)
                )
            }
            HorizontalDivider()

            // Padding comes before background in the chain, so the row colour fills only the area
            // inside the 16 dp padding and not the margin around the field. Each keystroke
            // replaces bannerText, which recomposes the banner above with the new text.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(AppTheme.colors.rowBackground().asColor()),
                colors = ExposedDropdownMenuDefaults.textFieldColors(),
                value = bannerText.value,
                onValueChange = { bannerText.value = it },
                label = { Text("Banner text") }
            )
            HorizontalDivider()

            Row(
                Modifier
                    .background(AppTheme.colors.rowBackground().asColor())
                    .fillMaxWidth()
            ) {
                val textColor = AppTheme.colors.primaryText().asColor()
                Text(
                    text = stringResource(id = R.string.choose_banner_type),
                    color = textColor,
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp)
                )
                // Keeps the banner type menu anchored to its button
                Box(
                    Modifier.wrapContentSize(Alignment.TopStart)
                ) {
                    // Tapping the arrow only sets the open flag; the menu below reads that flag as
                    // its expanded state.
                    IconButton(
                        onClick = { isMenuOpen.value = true }
                    ) {
                        Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
                    }
                    // Tapping outside the menu clears the flag here, while choosing an item clears
                    // it inside InfoBannerMenuContent.
                    DropdownMenu(expanded = isMenuOpen.value,
                        onDismissRequest = { isMenuOpen.value = false }) {
                        // A new InfoBannerMenuContent is built each time the menu composes and is
                        // invoked with the menu's ColumnScope as its argument.
                        InfoBannerMenuContent(bannerType, isMenuOpen)(this)
                    }
                }
            }

        }
    }
}
