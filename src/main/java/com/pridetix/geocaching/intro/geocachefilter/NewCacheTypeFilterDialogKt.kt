/*
 * Renders the geocache-type filter screen in Compose and writes the user's choices back to
 * FilterViewModel. CacheTypeFilterScreen watches the view model's uiState. While it is
 * Indeterminate, the screen shows a placeholder header, a spinner and an Apply button that does
 * nothing. Once it is HasPreferences, the screen takes the first GeocacheTypeFilter and passes its
 * types to CacheTypeContent. CacheTypeContent keeps one CacheTypeItem per type in a remembered
 * state list, and the rows, select-all links, reset icon and Apply button all read and write those
 * shared checked flags. Apply copies the flags by position into viewModel.currentTypeFilter(),
 * saves the result with updateLineItem, then calls onDismiss.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.icons.style
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.GeocacheTypeFilter
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.FlaggedValue
import com.pridetix.geocaching.intro.R
import java.util.Locale

/**
 * Collection starts from Indeterminate, so the first frame shows the loading layout before the
 * flow emits. Any state other than Indeterminate and HasPreferences draws nothing.
 */
@Composable
fun CacheTypeFilterScreen(viewModel: FilterViewModel, onDismiss: () -> Unit) {
    val cacheTypeFilterState by viewModel.uiState.collectAsState(FilterViewModel.ViewState.Indeterminate)

    // Survives recomposition of this screen and is refilled by the LaunchedEffect below.
    // CacheTypeContent does not receive it; it builds its own list from filter.types.
    val cacheTypesWithCheckStates = remember { mutableStateListOf<CacheTypeItem>() }

    when (val state = cacheTypeFilterState) {
        is FilterViewModel.ViewState.Indeterminate -> {
            // Loading placeholder with the same header as CacheTypeContent. Here the back icon has
            // no click handler, and the reset image is fixed at the 0.3 alpha that
            // CacheTypeContent uses for its disabled look.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(AppTheme.colors.headerBackground.toColor())
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_back_white),
                        contentDescription = stringResource(id = R.string.arrow_back_desc),
                        modifier = Modifier,
                        tint = AppTheme.colors.onHeader.toColor()
                    )
                    Text(
                        text = stringResource(R.string.type),
                        color = AppTheme.colors.onHeader.toColor(),
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                        style = Style.headline
                    )
                    Image(
                        painter = painterResource(id = R.drawable.retry_reset),
                        contentDescription = stringResource(id = R.string.retry_desc),
                        modifier = Modifier,
                        alpha = 0.3f,
                        colorFilter = ColorFilter.tint(AppTheme.colors.onHeader.toColor())
                    )
                }
            }
            CircularProgressIndicator()
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Bottom
            ) {
                // The click handler is empty, so nothing can be saved until preferences have
                // loaded.
                Button(
                    onClick = {},
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.buttonBackground.toColor(),
                        contentColor = AppTheme.colors.onButton.toColor()
                    )
                ) {
                    Text(text = stringResource(id = R.string.apply))
                }
            }
        }

        is FilterViewModel.ViewState.HasPreferences -> {
            // If several GeocacheTypeFilter items exist, the first one is used. If there are none,
            // filter is null, the list below stays empty and nothing is drawn for this state.
            val filter = state.lineItems
                .filterIsInstance<GeocacheTypeFilter>()
                .firstOrNull()
            // Rebuilds the check states (without the Adventure Lab entry) whenever the filter changes
            LaunchedEffect(filter) {
                // Clearing first stops entries from piling up each time the effect reruns for a
                // new filter value.
                cacheTypesWithCheckStates.clear()
                filter?.let {
                    // Example: types A, LAB, B become two items, A and B. Each gets its own
                    // mutable checked flag seeded from type.enabled, and each receives
                    // filter.isEnabled.
                    cacheTypesWithCheckStates.addAll(
                        it.types
                            .filter { type -> type.value.id != CacheType.LAB.id }
                            .map { type -> CacheTypeItem(type.value, mutableStateOf(type.enabled), filter.isEnabled) }
                    )
                }
            }
            // CacheTypeContent gets the full type list, Adventure Lab entry included, which it
            // needs in order to build its Lab row.
            if (filter != null) {
                CacheTypeContent(
                    filter.types,
                    filter.isEnabled,
                    viewModel,
                    onDismiss
                )
            }
        }
        else -> {}
    }
}

/**
 * Holds an editable copy of the filter's types and derives the header and section states from it.
 * The view model is only written when Apply is pressed; the back icon leaves without saving.
 */
@Composable
fun CacheTypeContent(
    initialTypes: List<FlaggedValue<CacheType>>,
    enabled: Boolean,
    viewModel: FilterViewModel,
    onDismiss: () -> Unit
) {
    // Built once from initialTypes on first composition. Because remember has no key, a later
    // initialTypes or enabled value does not reset the checks while this composable stays in the
    // composition. Entries keep the order of initialTypes, which Apply depends on.
    val cacheTypesWithCheckStates = remember {
        mutableStateListOf(
            *initialTypes.map { CacheTypeItem(it.value, mutableStateOf(it.enabled), enabled) }.toTypedArray()
        )
    }
    // The Adventure Lab entry must be present
    val labItemState = cacheTypesWithCheckStates.find { it.type.id == CacheType.LAB.id }!!

    // Covers every item whose type is not an event, which is the same set the cache section's
    // select-all toggles. With no such items it reports true, so the link offers deselect, and
    // tapping it changes nothing because the set is empty.
    val areCacheTypesAllChecked by remember {
        derivedStateOf {
            val cacheTypes = cacheTypesWithCheckStates.filterNot { it.type.isEvent }
            if (cacheTypes.isEmpty()) {
                true
            } else {
                cacheTypes.all { it.checked.value }
            }
        }
    }
    // Same rule for event types: true when there are none, otherwise true only if every event item
    // is checked. Both the event title and the EndType title read this flag.
    val areEventTypesAllChecked by remember {
        derivedStateOf {
            val eventTypes = cacheTypesWithCheckStates.filter { it.type.isEvent }
            if (eventTypes.isEmpty()) {
                true
            } else {
                eventTypes.all { it.checked.value }
            }
        }
    }
    // False when nothing is checked, and also for an empty list. The reset icon uses this flag to
    // decide whether it is clickable and how opaque it is.
    val hasAnyItemChecked by remember {
        derivedStateOf {
            if (cacheTypesWithCheckStates.isEmpty()) {
                false
            } else {
                cacheTypesWithCheckStates.any { it.checked.value }
            }
        }
    }

    Scaffold { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(AppTheme.colors.screenBackground.toColor()),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(AppTheme.colors.headerBackground.toColor())
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back only calls onDismiss. The local checks are dropped and the view model is
                // left as it was.
                Icon(
                    painter = painterResource(id = R.drawable.arrow_back_white),
                    contentDescription = stringResource(id = R.string.arrow_back_desc),
                    modifier = Modifier.clickable { onDismiss() },
                    tint = AppTheme.colors.onHeader.toColor()
                )
                Text(
                    text = stringResource(R.string.type),
                    color = AppTheme.colors.onHeader.toColor(),
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    style = Style.headline
                )
                // Reset clears every item, including events and the Adventure Lab entry. It is
                // clickable and fully opaque only while at least one item is checked: one checked
                // item gives alpha 1.0 and a working click, none gives 0.3 and no click.
                Image(
                    painter = painterResource(id = R.drawable.retry_reset),
                    contentDescription = stringResource(id = R.string.retry_desc),
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = hasAnyItemChecked
                    ) {
                        if (hasAnyItemChecked) {
                            cacheTypesWithCheckStates.forEach { it.checked.value = false }
                        }
                    },
                    alpha = if (hasAnyItemChecked) 1.0f else 0.3f,
                    colorFilter = ColorFilter.tint(AppTheme.colors.onHeader.toColor())
                )
            }
            // weight(1f) gives the list the space between the header and the Apply row, which
            // keeps the button at the bottom however many types there are.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
                horizontalAlignment = Alignment.Start
            ) {
                item {
                    CacheTypeSectionTitle(
                        sectionType = FilterViewModel.SectionType.CacheTypes,
                        allChecked = areCacheTypesAllChecked
                    ) {
                        // The new state is the inverse of the derived flag. A partly checked
                        // section becomes fully checked, and a fully checked one becomes fully
                        // unchecked. Example: with 3 of 4 checked the flag is false, so newState
                        // is true and all 4 become checked.
                        val newState = !areCacheTypesAllChecked
                        cacheTypesWithCheckStates
                            .filterNot { it.type.isEvent }
                            .forEach { it.checked.value = newState }
                    }
                }
                // The Adventure Lab entry is left out here because it has its own row after the
                // regular cache types. The rows share the CacheTypeItem objects with the state
                // list, so toggling one updates the derived flags and the reset icon.
                val cacheTypes = cacheTypesWithCheckStates
                    .filter { it.type.id != CacheType.LAB.id }
                    .filterNot { it.type.isEvent }
                items(cacheTypes) { item ->
                    CacheTypeRow(
                        item,
                        item.enabled
                    ) { newValue -> item.checked.value = newValue }
                }
                item {
                    // Looked up inside the item so the row reads the current checked value. first
                    // throws NoSuchElementException if the entry is missing, but the find above
                    // already fails earlier in that case.
                    val labItem = cacheTypesWithCheckStates.first { it.type.id == CacheType.LAB.id }
                    AdventureLabRow(
                        labItem.checked.value
                    ) { newValue -> labItem.checked.value = newValue }
                }
                item {
                    CacheTypeSectionTitle(
                        sectionType = FilterViewModel.SectionType.EventTypes,
                        allChecked = areEventTypesAllChecked
                    ) {
                        // Same inversion as the cache section, applied only to event items, so the
                        // Adventure Lab entry and the non-event rows are left as they are.
                        val newState = !areEventTypesAllChecked
                        cacheTypesWithCheckStates
                            .filter { it.type.isEvent }
                            .forEach { it.checked.value = newState }
                    }
                }
                val eventTypes = cacheTypesWithCheckStates.filter { it.type.isEvent }
                items(eventTypes) { item ->
                    CacheTypeRow(
                        item,
                        item.enabled
                    ) { newValue -> item.checked.value = newValue }
                }
                // EndType closes the list. CacheTypeSectionTitle draws no select-all link for it
                // and gives it a 32 dp minimum height, so in practice it is trailing space under
                // the event rows.
                item {
                    CacheTypeSectionTitle(
                        sectionType = FilterViewModel.SectionType.EndType,
                        allChecked = areEventTypesAllChecked
                    ) {
                        val newState = !areEventTypesAllChecked
                        cacheTypesWithCheckStates
                            .filter { it.type.isEvent }
                            .forEach { it.checked.value = newState }
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The screen is dismissed after Apply even when viewModel.currentTypeFilter() is null,
                // in which case nothing is saved.
                Button(
                    onClick = {
                        val cacheTypeFilter = viewModel.currentTypeFilter()
                        if (cacheTypeFilter != null) {
                            // Entries are paired by position, so cacheTypesWithCheckStates must
                            // list the same types in the same order as
                            // viewModel.currentTypeFilter().types. If the local list is shorter, this
                            // throws IndexOutOfBoundsException. If it is longer, the extra entries
                            // are dropped.
                            val updatedTypes = cacheTypeFilter.types
                                .mapIndexed { index, type ->
                                    type.copy(enabled = cacheTypesWithCheckStates[index].checked.value)
                                }
                                .map { it }
                            // isEnabled is set to true and isDefault to false whatever was
                            // checked. Even applying with every box cleared stores an enabled,
                            // non-default filter.
                            viewModel.updateLineItem(
                                cacheTypeFilter.copy(isEnabled = true, isDefault = false, types = updatedTypes)
                            )
                        }
                        onDismiss()
                    },
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.buttonBackground.toColor(),
                        contentColor = AppTheme.colors.onButton.toColor()
                    )
                ) {
                    Text(text = stringResource(id = R.string.apply))
                }
            }
        }
    }
}

/**
 * Minimum height is 64 dp for EventTypes, 48 dp for CacheTypes and 32 dp for every other type.
 * EventTypes alone also gets 16 dp of top padding, which separates it from the rows above.
 */
@Composable
fun CacheTypeSectionTitle(
    sectionType: FilterViewModel.SectionType,
    allChecked: Boolean,
    onSelectAll: () -> Unit,
) {
    Row(
        modifier = Modifier
            .heightIn(
                min = (if (sectionType == FilterViewModel.SectionType.EventTypes) {
                    64
                } else if (sectionType == FilterViewModel.SectionType.CacheTypes) {
                    48
                } else {
                    32
                }).dp
            )
            .fillMaxWidth()
            .padding(top = if (sectionType == FilterViewModel.SectionType.EventTypes) 16.dp else 0.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the title all the width left over, so the select-all link keeps its
        // minimum width at the right edge.
        Row(
            modifier = Modifier
                .widthIn(min = 271.dp)
                .heightIn(min = 32.dp)
                .weight(1f)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The when is an expression with no else, so every SectionType value needs a branch
            // here. CacheTypes and EndType use the empty_string resource; the other titles are
            // uppercased with the device's default locale.
            val titleText = when (sectionType) {
                FilterViewModel.SectionType.CacheTypes -> stringResource(R.string.empty_string)
                FilterViewModel.SectionType.EventTypes ->
                    stringResource(R.string.cache_section_events).uppercase(Locale.getDefault())
                FilterViewModel.SectionType.EndType -> stringResource(R.string.empty_string)
                FilterViewModel.SectionType.LegacyHeader ->
                    stringResource(R.string.geocaches_pl).uppercase(Locale.getDefault())
                FilterViewModel.SectionType.Other -> stringResource(R.string.other).uppercase(Locale.getDefault())
            }
            Text(
                text = titleText,
                color = AppTheme.colors.primaryText.toColor(),
                fontWeight = FontWeight(400),
                style = Style.caption
            )
        }
        // No link is drawn for EndType, so the onSelectAll passed with that type is never called
        // from here.
        if (sectionType != FilterViewModel.SectionType.EndType) {
            Row(
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .widthIn(min = 88.dp)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.End),
                verticalAlignment = Alignment.Bottom
            ) {
                // allChecked only picks the label. The caller's lambda decides which state to
                // apply.
                Text(
                    text = stringResource(
                        id = if (allChecked) {
                            R.string.deselect_all
                        } else {
                            R.string.select_all
                        }
                    ),
                    modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        onSelectAll()
                    },
                    color = AppTheme.colors.linkText.toColor(),
                    fontWeight = FontWeight(400),
                    style = Style.captionEmphasis
                )
            }
        }
    }
}

/**
 * Tapping anywhere on the row toggles the item, but only when item.enabled is true. The checkbox
 * has a null onCheckedChange, so it only shows the state and does not take taps itself.
 */
@Composable
fun CacheTypeRow(
    item: CacheTypeItem,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .background(AppTheme.colors.rowBackground.toColor())
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = item.enabled
            ) {
                // Passes the inverse of the current value. The caller writes it into item.checked,
                // which recomposes the checkbox and the derived flags in CacheTypeContent.
                onCheckedChange(!item.checked.value)
            }
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The map marker is drawn only when the type's style defines one. Without it, the name
        // starts directly after the row's left padding.
        if (item.type.style().mapMarkerRes != null) {
            Image(
                painter = painterResource(id = item.type.style().mapMarkerRes!!),
                contentDescription = null,
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp),
                contentScale = ContentScale.None
            )
        }
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The enabled parameter only chooses which label resource is shown. Callers here pass
            // item.enabled, the same flag that gates the row's click.
            Text(
                text = getGetCacheName(item, enabled),
                color = AppTheme.colors.primaryText.toColor(),
                fontWeight = FontWeight(500),
                style = Style.body
            )
        }
        Checkbox(
            checked = item.checked.value,
            onCheckedChange = null,
            modifier = Modifier.padding(end = 16.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = AppTheme.colors.checkboxChecked.toColor(),
                uncheckedColor = AppTheme.colors.primaryText.toColor(),
                checkmarkColor = AppTheme.colors.rowBackground.toColor()
            )
        )
    }
}

/**
 * enabled is the Adventure Lab item's checked value. toggleable with Role.Checkbox makes the whole
 * row one accessible checkbox and passes the flipped value to onCheckedChange. Unlike
 * CacheTypeRow, it has no enabled gate, so this row always responds.
 */
@Composable
fun AdventureLabRow(
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .toggleable(
                value = enabled,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Checkbox,
                onValueChange = { newValue -> onCheckedChange(newValue) }
            )
            .background(AppTheme.colors.rowBackground.toColor())
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is a fixed drawable rather than the type's style marker, so this row always
        // shows it.
        Image(
            painter = painterResource(id = R.drawable.adventure_lab_icon),
            contentDescription = null,
            modifier = Modifier
                .width(20.dp)
                .height(20.dp),
            contentScale = ContentScale.None
        )
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.adventure_lab),
                color = AppTheme.colors.primaryText.toColor(),
                fontWeight = FontWeight(500),
                style = Style.body
            )
        }
        // Display only, like the checkbox in CacheTypeRow; taps are handled by the row's
        // toggleable.
        Checkbox(
            checked = enabled,
            onCheckedChange = null,
            modifier = Modifier.padding(end = 16.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = AppTheme.colors.checkboxChecked.toColor(),
                uncheckedColor = AppTheme.colors.primaryText.toColor(),
                checkmarkColor = AppTheme.colors.rowBackground.toColor()
            )
        )
    }
}

/**
 * Returns the style's labelRes when enabled is false. Otherwise it uses updatedTypeRes if the
 * style defines one and falls back to labelRes if not. Example: a style whose updatedTypeRes is
 * null shows labelRes whatever enabled is.
 */
@Composable
private fun getGetCacheName(item: CacheTypeItem, enabled: Boolean): String {
    return stringResource(
        id = if (!enabled) {
            item.type.style().labelRes
        } else {
            (item.type.style().updatedTypeRes ?: item.type.style().labelRes)
        }
    )
}
