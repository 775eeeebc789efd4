/*
 * A Compose filter screen shows a header and a lazy list of checkable attribute rows, working on
 * its own editable copy of the incoming items. Tapping a row or its checkbox goes through one
 * shared handler that swaps the matching item, found by id, for a copy with isChecked flipped. The
 * reset action works only while some item is checked; it unchecks every local item and then calls
 * onReset. The bottom button hands the current list to onApply, and the close icon calls
 * onDismiss.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

// Mock data items for attributes
private val attributeItems: List<SelectableRowData> = listOf(
    SelectableRowData(
        1,
        R.drawable.attr_dogs,
        "Wheelchair accessible",
        isChecked = false
    ),
    SelectableRowData(
        2,
        R.drawable.attr_bike,
        "Recommended for kids",
        isChecked = true
    ),
    SelectableRowData(
        3,
        R.drawable.attr_boat,
        "Stroller accessible",
        isChecked = false
    ),
    SelectableRowData(
        4,
        R.drawable.attr_camp,
        "Dogs allowed",
        isChecked = false
    ),
    SelectableRowData(
        5,
        R.drawable.attr_campfire,
        "Scenic view nearby",
        isChecked = true
    )
)

// Main composable; copies the items into a snapshot state list so that it can react to state changes
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttributeFilterScreen(
    items: List<SelectableRowData>,
    onDismiss: () -> Unit,
    onApply: (List<SelectableRowData>) -> Unit,
    onReset: () -> Unit
) {
    // With no keys, remember builds this list once, on first composition, so a later change to the
    // items parameter is not picked up while the screen stays composed.
    val selectedItems = remember { items.toMutableStateList() }
    // derivedStateOf reruns whenever selectedItems changes but only notifies readers when the
    // boolean flips; with items 2 and 5 checked, unchecking 2 keeps it true, and it turns false
    // only once 5 is unchecked too.
    val isResetEnabled by remember { derivedStateOf { selectedItems.any { it.isChecked } } }

    // Callback to handle item click logic
    val handleItemClick: (SelectableRowData) -> Unit = { clickedItem ->
        val index = selectedItems.indexOfFirst { it.id == clickedItem.id }
        if (index != -1) {
            // The flip is based on the clickedItem the row passed in, not on selectedItems[index];
            // keyed rows are recomposed after each replacement, so that item holds the current
            // state.
            val updatedItem = clickedItem.copy(
                isChecked = !clickedItem.isChecked
            )
            // Replacing the element by index is a write the snapshot list records, which
            // recomposes the row with that key and re-evaluates isResetEnabled.
            selectedItems[index] = updatedItem
        }
    }

    // The content lambda receives paddingValues from the Scaffold and applies them so the list is
    // not drawn under the top or bottom bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onDismiss) {
                        // With a null contentDescription, accessibility services get no label for
                        // the close button.
                        Icon(
                            painter = painterResource(R.drawable.ic_close_dialog),
                            contentDescription = null
                        )
                    }
                },
                actions = {
                    Image(
                        painter = painterResource(R.drawable.retry_reset),
                        contentDescription = stringResource(R.string.retry_desc),
                        modifier = Modifier
                            .padding(12.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = isResetEnabled,
                                onClick = {
                                    selectedItems.replaceAll { it.copy(isChecked = false) }
                                    onReset()
                                }
                            ),
                        alpha = if (isResetEnabled) 1f else 0.3f,
                        colorFilter = ColorFilter.tint(AppTheme.colors.onPrimary.asColor())
                    )
                },
                modifier = Modifier.height(52.dp),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppTheme.colors.primary.asColor())
            )
        },
        bottomBar = {
            Button(
                onClick = { onApply(selectedItems) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp),
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.surfaceVariant.asColor()),
            ) {
                // onApply receives the live snapshot list itself, not a copy, so toggles made
                // afterwards on this screen also show up in any reference the receiver keeps.
                Text("Show Results")
            }
        },
        containerColor = AppTheme.colors.background.asColor(),
        contentColor = AppTheme.colors.onBackground.asColor(),
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Evergreen filters header
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surface.asColor()),
                verticalAlignment = Alignment.CenterVertically,
            )
            {
                // The header is a fixed string resource and does not depend on the items.
                Text(
                    text = stringResource(R.string.attribute_filter_evergreen),
                    style =  Style.bodyEmphasis,
                    color = AppTheme.colors.onSurfaceVariant.asColor(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                )
            }

            // List of Rows
            LazyColumn {
                // Keying by id keeps each row's identity when its element is replaced at the same
                // index; ids must be unique, since LazyColumn rejects duplicate keys, and the
                // click handler would also only ever update the first match.
                items(
                    selectedItems,
                    key = { it.id },
                    contentType = { "SelectableRow" }
                ) { item ->
                    SelectableRow(
                        item = item,
                        onClick = handleItemClick
                    )
                    // A divider is emitted after every row, including the last one.
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = AppTheme.colors.outline.asColor()
                    )
                }
            }

        }
    }
}

/**
 * SelectableRow is stateless: it draws the given item and reports taps through onClick, leaving
 * any change to the caller. padding is applied before clickable, so the tappable area excludes the
 * 8dp vertical padding. Both the row's click and the checkbox's onCheckedChange call
 * onClick(item). The checkbox discards the new value it is given and relies on the caller's
 * handler to flip the state.
 */
@Composable
fun SelectableRow(
    item: SelectableRowData,
    onClick: (SelectableRowData) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp)
            .padding(vertical = 8.dp)
            .clickable { onClick(item) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon
        Image(
            painter = painterResource(id = item.iconResId),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .padding(start = 12.dp)
        )
        // Fixed 8dp gap between the icon and the label.
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the label all remaining width, which pushes the checkbox to the row's
        // end.
        Text(
            text = item.label,
            modifier = Modifier
                .weight(1f),
            style =  Style.footnoteEmphasis,
            )
        // A tap on the checkbox fires once through onCheckedChange rather than the row's
        // clickable, so each tap toggles the item exactly once.
        Checkbox(
            checked = item.isChecked,
            onCheckedChange = {
                onClick(item)
            },
            modifier = Modifier.alpha(0.8f), // Apply transparency here
            colors = CheckboxDefaults.colors(
                checkedColor = AppTheme.colors.icon.asColor(),
                uncheckedColor = AppTheme.colors.secondary.asColor()
            )
        )
    }
}
