/*
 * Shows a debug screen with an info banner at the top and controls below it that change how the
 * banner is drawn. The banner's state lives in remembered values inside DrawInfoBanner: whether it
 * is shown, its text, the icon and close-button flags, and the selected ComponentState. Each
 * switch, the text field and the dropdown write one of these values, and the resulting
 * recomposition redraws the banner with the new settings. The icon flag, the close-button flag and
 * the type are kept as MutableState holders, not delegated properties, because displayInfoBanner
 * receives the holders themselves.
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
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.displayInfoBanner
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

@Composable
fun DrawInfoBanner() {

    // These values are remembered, so they survive recomposition but reset whenever DrawInfoBanner
    // leaves the composition. menuExpanded starts false, so the type menu is closed on first draw.
    var menuExpanded by remember { mutableStateOf(false) }
    var bannerEnabled by remember { mutableStateOf(true)}
    // This sample text is only the starting value; the text field below replaces it on every edit.
    var bannerText by remember { mutableStateOf("Lorem ipsum dolor sit amet, consectetur adipisicing elit.")}
    // This is not unwrapped with `by` because the holder itself goes to displayInfoBanner. The
    // switch below writes `.value` on the same object the banner reads.
    val iconVisible = remember { mutableStateOf(true) }
    val closeButtonVisible = remember {  mutableStateOf(true) }

    // Selected type will be components default types
    val selectedType = remember { mutableStateOf<ComponentState>(ComponentState.Default) }


    // MaterialTheme is applied with its defaults, but the backgrounds here take their colors from
    // AppTheme instead.
    MaterialTheme {
        Column(
            modifier = Modifier
                .background(color = AppTheme.colors.background.asColor())
                .fillMaxSize()
        ) {
            // Banner content
            if (bannerEnabled) {
                // When bannerEnabled is false this Row leaves the composition. The text, flags and
                // type are remembered above it in DrawInfoBanner, so switching the banner back on
                // restores them.
                Row(
                    modifier = Modifier.background(color = AppTheme.colors.surface.asColor())
                ) {
                    // The text is passed as a plain String read from delegated state, so each
                    // keystroke in the text field recomposes the banner.
                    displayInfoBanner(
                        selectedType = selectedType,
                        visibilityIcon = iconVisible,
                        visibilityClose = closeButtonVisible,
                        text = bannerText
                    )
                }
            }

            // Banner Toggle
            Row(
                modifier = Modifier
                    .background(color = AppTheme.colors.surface.asColor())
                    .fillMaxWidth()
            ) {
                // Text content

                Text(text = stringResource(R.string.show_banner), modifier = Modifier
                    .weight(1f)
                    .padding(16.dp))

                // Flipping this switch only sets bannerEnabled. The next recomposition then adds
                // or removes the banner Row above.
                Switch(
                    checked = bannerEnabled,
                    onCheckedChange = {
                        bannerEnabled = it
                    },
                    modifier = Modifier
                        .padding(end = 16.dp)
                )
            }

            Divider()

            // Icon Switch
            Row(
                modifier = Modifier
                    .background(color = AppTheme.colors.surface.asColor())
                    .fillMaxWidth()
            ) {
                // Text content

                Text(text = stringResource(R.string.show_icon), modifier = Modifier
                    .weight(1f)
                    .padding(16.dp))

                // This switch writes the same holder that displayInfoBanner received as
                // visibilityIcon.
                Switch(
                    checked = iconVisible.value,
                    onCheckedChange = {
                        iconVisible.value = it
                    },
                    modifier = Modifier
                        .padding(end = 16.dp)
                )
            }

            Divider()

            // Close Button Switch
            Row(
                modifier = Modifier
                    .background(color = AppTheme.colors.surface.asColor())
                    .fillMaxWidth()
            ) {
                // Text content

                Text(text = stringResource(R.string.show_close_button), modifier = Modifier
                    .weight(1f)
                    .padding(16.dp))

                // This switch writes the holder passed as visibilityClose, in the same way as the
                // icon switch.
                Switch(
                    checked = closeButtonVisible.value,
                    onCheckedChange = {
                        closeButtonVisible.value = it
                    },
                    modifier = Modifier
                        .padding(end = 16.dp)
                )
            }

            Divider()

            // Change banner text
            OutlinedTextField(
                value = bannerText,
                onValueChange = { bannerText = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(color = AppTheme.colors.surface.asColor()),
                label = { Text(text = "Banner text") },
            )

            Divider()

            // Banner type selector
            Row(
                modifier = Modifier
                    .background(color = AppTheme.colors.surface.asColor())
                    .fillMaxWidth()
            ) {
                // Text
                Text(text = stringResource(R.string.choose_banner_type),
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp)
                )

                // wrapContentSize(Alignment.TopStart) keeps the Box no bigger than the icon
                // button. That lets the DropdownMenu inside it open anchored at the button.
                Box(modifier = Modifier
                    .wrapContentSize(Alignment.TopStart)
                ){
                    // The button only opens the menu. Closing happens either in onDismissRequest
                    // or in each item's onClick.
                    IconButton(onClick = { menuExpanded = true }) {
                        Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null)
                    }

                    // Dismissing the menu by tapping outside it closes the menu without changing
                    // selectedType.
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false }
                    ) {
                        // Each item sets the type and then resets menuExpanded. Without that reset
                        // the menu would stay open after a choice. This item maps to
                        // ComponentState.Default, the same value selectedType starts with.
                        DropdownMenuItem(text = { Text(text = "Light mode info") }, onClick = {
                            selectedType.value = ComponentState.Default
                            menuExpanded = false
                        })

                        Divider()

                        // This item selects ComponentState.Second.
                        DropdownMenuItem(text = { Text(text = "Light mode warning") }, onClick = {
                            selectedType.value = ComponentState.Second
                            menuExpanded = false
                        })

                        Divider()


                        // This item selects ComponentState.Third.
                        DropdownMenuItem(text = { Text(text = "Dark mode info") }, onClick = {
                            selectedType.value = ComponentState.Third
                            menuExpanded = false
                        })

                        Divider()

                        // This item selects ComponentState.Fourth and, like the others, closes the
                        // menu after setting it.
                        DropdownMenuItem(text = { Text(text = "Dark mode warning") }, onClick = {
                            selectedType.value = ComponentState.Fourth
                            menuExpanded = false
                        })
                    }

                }

            }

        }
    }
}
