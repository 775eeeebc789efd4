/*
 * Composables for the hide-a-cache form: select fields styled like outlined text fields, read-only
 * fields, section cards, attribute pills, an attribute picker sheet, difficulty and terrain rating
 * sheets, and a list of coordinate errors. None of them stores form data; callers pass values in
 * and receive changes through callbacks. The attribute sheet edits its own copy of the selection
 * map, sends each row change through handleAttributeSelection, and hands the map back only on
 * Apply. The difficulty and terrain sheets both use RatingSelectionBottomSheet, which turns a
 * half-step slider value into a list index with ratingIndex and confirms with that item's tag
 * parsed as an Int.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.experimentalfeatures.containsHyperlink
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheViewModel.AttributeSelection
import com.pridetix.geocaching.intro.types.AttributeMetadata
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.DrawErrorCheckingTextEntryField
import com.pridetix.geocaching.intro.ui.compose.textFieldColors
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkText
import kotlin.math.roundToInt
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.SingleSelectItem
import app.icons.difficultyLevels
import app.icons.terrainLevels

/**
 * Read-only field that looks like an outlined text field but works as a button: tapping it runs
 * onClick when enabled is true, and it never opens a keyboard. When showRating is true and rating
 * is non-null, the rating follows the value with one decimal, so 2.5 shows as "2.5". isError only
 * changes the value's text colour; the decoration and container are always drawn with isError =
 * false and enabled = true, so a disabled field keeps the enabled colours and only loses the
 * chevron.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HideCacheSelectField(
    labelText: String,
    value: String,
    enabled: Boolean,
    onClick: () -> Unit,
    rating: Double? = null,
    maxLines: Int = 5,
    isError: Boolean = false,
    showRating: Boolean = false
) {
    // Handed to the text field and its decoration, which read their visual state from it; the tap
    // handler below uses a separate source.
    val interactionSource = remember { MutableInteractionSource() }
    val colors = AppTheme.current.textFieldColors()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            // Clickable without ripple
            .composed {
                // Created inside composed so that each use of the modifier remembers its own
                // source, kept apart from the field's interactionSource.
                val clickInteractionSource = remember { MutableInteractionSource() }
                clickable(
                    interactionSource = clickInteractionSource,
                    indication = null,
                    onClick = {
                        if (enabled) {
                            // Taps still land on the Box when enabled is false; this check is what
                            // makes them do nothing.
                            onClick()
                        }
                    }
                )
            }
    ) {
        // enabled = false and readOnly = true keep the inner field from taking focus or accepting
        // input, so the outer Box receives the tap, and onValueChange can stay empty.
        BasicTextField(
            value = value,
            onValueChange = {},
            modifier = Modifier.fillMaxSize(),
            enabled = false,
            readOnly = true,
            textStyle = Style.body,
            interactionSource = interactionSource,
            decorationBox = { _ ->
                OutlinedTextFieldDefaults.DecorationBox(
                    value = value,
                    innerTextField = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f, fill = false) lets a long value shrink so the rating text
                            // next to it stays visible, without stretching a short value across
                            // the row.
                            Text(
                                text = value,
                                modifier = Modifier.weight(1f, fill = false),
                                color = if (isError) AppTheme.current.errorText.asColor() else Color.Unspecified,
                                maxLines = maxLines
                            )
                            // Both conditions must hold; a rating passed with showRating = false,
                            // or showRating without a rating, draws nothing extra.
                            if (showRating && rating != null) {
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(text = "%.1f".format(rating))
                            }
                        }
                    },
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = false,
                    label = {
                        Text(text = labelText)
                    },
                    trailingIcon = if (enabled) {
                        {
                            // The chevron is only drawn while the field is enabled, which is the
                            // only visual sign that a tap will do anything.
                            Icon(
                                painter = painterResource(id = R.drawable.chevron_down_medium),
                                contentDescription = null
                            )
                        }
                    } else {
                        null
                    },
                    colors = colors,
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                    container = {
                        OutlinedTextFieldDefaults.ContainerBox(
                            enabled = true,
                            isError = false,
                            interactionSource = interactionSource,
                            colors = colors
                        )
                    }
                )
            }
        )
    }
}

/**
 * Rounded, bordered card that fills the available width and stacks its content in a padded Column;
 * the caller's modifier is applied before fillMaxWidth.
 */
@Composable
fun HideSectionCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppTheme.current.surface.asColor(),
        border = BorderStroke(1.dp, AppTheme.current.border.asColor())
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            content()
        }
    }
}

/**
 * Shows a value that cannot be edited, with an optional caption above it and an optional 24 dp
 * icon before it. Values for which containsHyperlink reports true are drawn through
 * CreateMultiHyperLinkText in the theme's link colour; all other values are drawn as plain body
 * text.
 */
@Composable
fun HideCacheReadOnlyField(
    labelText: String?,
    value: String,
    @DrawableRes iconRes: Int? = null
) {
    // A null, empty or all-whitespace label skips the caption entirely, so no padding is left
    // above the box.
    if (!labelText.isNullOrBlank()) {
        Text(
            text = labelText,
            modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            style = Style.caption
        )
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = AppTheme.current.readOnlyFieldBackground.asColor(),
        border = BorderStroke(1.dp, AppTheme.current.border.asColor())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacer is drawn only together with the icon, so text without an icon starts
            // flush at the padding.
            if (iconRes != null) {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            if (value.containsHyperlink()) {
                CreateMultiHyperLinkText(
                    inputString = value,
                    textStyle = Style.body,
                    linkColor = AppTheme.current.link.asColor()
                )
            } else {
                Text(
                    text = value,
                    style = Style.body
                )
            }
        }
    }
}

/**
 * Chip for one chosen attribute. A NO selection overlays the strike image on the icon and shows
 * the attribute's negatedLabel instead of its label. When disabled is true, the pill is dimmed and
 * has no remove control, so onRemove cannot be reached.
 */
@Composable
fun SelectedAttributePill(
    attribute: AttributeMetadata,
    selection: AttributeSelection,
    onRemove: () -> Unit,
    disabled: Boolean = false
) {
    // One colour serves the border, label and close icon, so the whole pill dims together when
    // disabled.
    val contentColor = (if (disabled) {
        AppTheme.current.contentDisabled
    } else {
        AppTheme.current.contentSecondary
    }).asColor()
    Surface(
        modifier = Modifier.padding(end = 8.dp, bottom = 8.dp),
        shape = RoundedCornerShape(20.dp),
        color = Color.Transparent,
        border = BorderStroke(1.dp, contentColor)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(id = attribute.icon),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    alpha = if (disabled) 0.5f else 1f
                )
                // Both images are 18 dp in a centred Box, so the strike mark sits exactly over the
                // icon.
                if (selection == AttributeSelection.NO) {
                    Image(
                        painter = painterResource(id = R.drawable.attr_strike),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        alpha = if (disabled) 0.5f else 1f
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            val label = if (selection == AttributeSelection.NO) {
                attribute.negatedLabel
            } else {
                attribute.label
            }
            Text(
                text = stringResource(id = label),
                modifier = Modifier.weight(1f, fill = false),
                color = contentColor,
                style = Style.caption
            )
            // The close icon, its spacer and its click handler are all left out when disabled, so
            // the pill is narrower.
            if (!disabled) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(id = R.drawable.close_2),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .clickable { onRemove() },
                    tint = contentColor
                )
            }
        }
    }
}

/**
 * Full-height sheet for choosing YES, NO or blank for each attribute, with search. Edits go to a
 * local copy of selectedAttributes and reach the caller only when Apply calls onAttributesSelected
 * followed by onDismiss. Cancel, the close icon and dismissing the sheet all call onDismiss and
 * discard the copy. Attributes in disabledAttributes are shown but cannot be changed, and adding a
 * new attribute past the limit calls onAttributeLimitReached instead of changing anything.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttributeSelectionBottomSheet(
    onDismiss: () -> Unit,
    selectedAttributes: Map<AttributeMetadata, AttributeSelection>,
    onAttributesSelected: (Map<AttributeMetadata, AttributeSelection>) -> Unit,
    onAttributeInfoClick: (AttributeMetadata) -> Unit = {},
    onAttributeLimitReached: () -> Unit = {},
    disabledAttributes: Set<AttributeMetadata> = emptySet()
) {
    // skipPartiallyExpanded = true opens the sheet straight to full height rather than stopping at
    // a half-open state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val searchQuery = remember { mutableStateOf("") }
    // Seeded once from selectedAttributes; later changes to that parameter while the sheet is open
    // do not reach this copy.
    val selections = remember { mutableStateOf(selectedAttributes) }
    val context = LocalContext.current

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = AppTheme.current.background.asColor(),
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(48.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.close_2),
                        contentDescription = null
                    )
                }
                Text(
                    text = stringResource(R.string.select_attributes),
                    style = Style.headline
                )
            }

            // Recomputed only when the query text changes. Attributes flagged hideForHides never
            // appear. Matching is a case-insensitive substring test on the label in the current
            // locale, so an empty query matches every remaining attribute.
            val searchResults = remember(searchQuery.value) {
                AttributeMetadata.entries.filter { attribute ->
                    !attribute.hideForHides &&
                        context.getString(attribute.label).contains(searchQuery.value, ignoreCase = true)
                }
            }
            // Searching switches off the intro text, the recommended section and the "all" header,
            // leaving a flat list of matches.
            val isSearching = searchQuery.value.isNotEmpty()
            // While not searching, searchResults holds every attribute that is not hidden, so this
            // keeps mostHelpfulAttributes in their own order minus any hideForHides entries.
            val recommendedAttributes = remember(isSearching, searchResults) {
                if (isSearching) {
                    emptyList()
                } else {
                    AttributeMetadata.mostHelpfulAttributes.filter { searchResults.contains(it) }
                }
            }
            // Sorted alphabetically by the localized label, so the order follows the device
            // language.
            val sortedResults = remember(searchResults) {
                searchResults.sortedBy { context.getString(it.label) }
            }

            val searchLabel = stringResource(R.string.search)
            val searchHint = stringResource(R.string.search)
            // The clear button exists only while there is text; tapping it empties the query,
            // which also recomputes searchResults.
            val clearSearch: (@Composable () -> Unit)? = if (searchQuery.value.isNotEmpty()) {
                {
                    IconButton(onClick = { searchQuery.value = "" }) {
                        Icon(
                            painter = painterResource(id = R.drawable.close_2),
                            contentDescription = null
                        )
                    }
                }
            } else {
                null
            }
            // The field writes into the same searchQuery state that keys searchResults, so each
            // keystroke refilters the list.
            DrawErrorCheckingTextEntryField(
                    placeholder = searchHint,
                    trailingIcon = clearSearch,
                    label = searchLabel,
                    textState = searchQuery,
                    onTextChanged = { searchQuery.value = it },
                    fieldState = remember { mutableStateOf(TextEntryFieldState.ENABLED) },
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
            )

            // weight(1f) gives the list all the height left between the search field and the
            // button row, so the buttons stay visible.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(bottom = 16.dp)
            ) {
                // Item keys are fixed strings, so the header rows stay stable when the sections
                // above or below them change.
                if (!isSearching) {
                    item(key = "attributes_subtext") {
                        Text(
                            text = stringResource(R.string.attributes_subtext),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            style = Style.caption
                        )
                    }
                }
                if (recommendedAttributes.isNotEmpty()) {
                    item(key = "recommended_header") {
                        Text(
                            text = stringResource(R.string.recommended),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            style = Style.caption
                        )
                    }
                    // A recommended attribute also appears in the full list below, so the two
                    // sections use "recommended_" and "all_" key prefixes to keep LazyColumn keys
                    // unique. Both rows read the same entry in selections, so changing one updates
                    // the other.
                    items(recommendedAttributes, key = { "recommended_" + it.name }) { attribute ->
                        AttributeSelectionRow(
                            attribute = attribute,
                            selection = selections.value[attribute] ?: AttributeSelection.LEAVE_BLANK,
                            onSelectionChanged = { newSelection ->
                                handleAttributeSelection(
                                    attribute = attribute,
                                    selection = newSelection,
                                    selectedAttributes = selections.value,
                                    onLimitReached = onAttributeLimitReached,
                                    onSelectionChanged = { changed, changedSelection ->
                                        selections.value = if (changedSelection == AttributeSelection.LEAVE_BLANK) {
                                            // Choosing the blank option removes the key instead of
                                            // storing LEAVE_BLANK, so the map only holds YES and
                                            // NO entries and its key count matches what
                                            // handleAttributeSelection counts against the limit.
                                            selections.value - changed
                                        } else {
                                            selections.value + (changed to changedSelection)
                                        }
                                    },
                                    disabled = attribute in disabledAttributes
                                )
                            },
                            onInfoClick = { onAttributeInfoClick(attribute) },
                            disabled = attribute in disabledAttributes
                        )
                    }
                }
                // When not searching and nothing matches, no message is shown; "no results"
                // appears only for a non-empty query.
                if (sortedResults.isNotEmpty()) {
                    if (!isSearching) {
                        item(key = "all_header") {
                            Text(
                                text = stringResource(R.string.all_attributes),
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                style = Style.caption
                            )
                        }
                    }
                    // Row wiring matches the recommended section, so both lists follow the same
                    // limit and disabled rules.
                    items(sortedResults, key = { "all_" + it.name }) { attribute ->
                        AttributeSelectionRow(
                            attribute = attribute,
                            selection = selections.value[attribute] ?: AttributeSelection.LEAVE_BLANK,
                            onSelectionChanged = { newSelection ->
                                handleAttributeSelection(
                                    attribute = attribute,
                                    selection = newSelection,
                                    selectedAttributes = selections.value,
                                    onLimitReached = onAttributeLimitReached,
                                    onSelectionChanged = { changed, changedSelection ->
                                        selections.value = if (changedSelection == AttributeSelection.LEAVE_BLANK) {
                                            selections.value - changed
                                        } else {
                                            selections.value + (changed to changedSelection)
                                        }
                                    },
                                    disabled = attribute in disabledAttributes
                                )
                            },
                            onInfoClick = { onAttributeInfoClick(attribute) },
                            disabled = attribute in disabledAttributes
                        )
                    }
                } else if (isSearching) {
                    // Shown only when a non-empty query matched no visible attribute.
                    item(key = "no_results") {
                        Text(
                            text = stringResource(id = R.string.no_results),
                            modifier = Modifier.padding(16.dp),
                            style = Style.caption
                        )
                    }
                }
            }

            // Two equal-width buttons; only Apply sends the edited map back, and it then closes
            // the sheet itself.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                ComponentButton(
                    ComponentTextButton(
                        label = R.string.cancel,
                        type = ButtonType.Secondary,
                        interaction = onDismiss
                    ),
                    modifier = Modifier.weight(1f)
                )
                ComponentButton(
                    ComponentTextButton(
                        label = R.string.apply,
                        type = ButtonType.Primary,
                        interaction = {
                            onAttributesSelected(selections.value)
                            onDismiss()
                        }
                    ),
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * One attribute row: icon, label, an optional help icon and a dropdown offering blank, yes and,
 * unless positiveOnlyForHides is set, no. The row is dimmed to half alpha when the attribute is
 * disableForHides or when disabled is true. In either of those cases tapping the row calls
 * onInfoClick instead of opening the menu. Choices are reported through onSelectionChanged; the
 * row never changes selection itself.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AttributeSelectionRow(
    attribute: AttributeMetadata,
    selection: AttributeSelection,
    onSelectionChanged: (AttributeSelection) -> Unit,
    onInfoClick: () -> Unit = {},
    showStrikeThrough: Boolean = true,
    disabled: Boolean = false
) {
    // Open or closed state of this row's dropdown, kept per row.
    val expanded = remember { mutableStateOf(false) }
    // Taken from the attribute itself, unlike disabled, which the caller passes; both dim the row,
    // but only this one removes the dropdown entirely.
    val isReadOnly = attribute.disableForHides
    val alpha = if (!isReadOnly && !disabled) 1f else 0.5f
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clickable {
                // Enabled rows ignore taps on the row body; only the selector box opens the menu.
                if (isReadOnly || disabled) {
                    onInfoClick()
                }
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(id = attribute.icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                alpha = alpha
            )
            // showStrikeThrough lets callers turn off the strike mark that otherwise overlays the
            // icon for NO.
            if (showStrikeThrough && selection == AttributeSelection.NO) {
                Image(
                    painter = painterResource(id = R.drawable.attr_strike),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    alpha = alpha
                )
            }
        }
        Spacer(modifier = Modifier.width(16.dp))
        // FlowRow lets the help icon wrap under a long label instead of squeezing it.
        FlowRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(id = attribute.label),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f, fill = false),
                color = AppTheme.current.contentPrimary.asColor().copy(alpha = alpha),
                style = Style.body
            )
            // The help icon appears only for attributes with a moreInfoString, and it calls
            // onInfoClick whatever the row's state.
            if (attribute.moreInfoString != null) {
                Icon(
                    painter = painterResource(id = R.drawable.help_center),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(24.dp)
                        .align(Alignment.CenterVertically)
                        .clickable { onInfoClick() },
                    tint = AppTheme.current.iconSecondary.asColor().copy(alpha = alpha)
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        Box {
            Surface(
                modifier = Modifier
                    .widthIn(min = 48.dp)
                    .heightIn(min = 48.dp),
                shape = RoundedCornerShape(8.dp),
                color = Color.Transparent,
                border = BorderStroke(1.dp, AppTheme.current.outline.asColor().copy(alpha = alpha))
            ) {
                // The selector only opens the menu when the attribute is neither read-only nor
                // disabled, so a disabled row never shows the menu even though one is composed for
                // it.
                Row(
                    modifier = Modifier
                        .clickable(enabled = !isReadOnly && !disabled) { expanded.value = true }
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (selection == AttributeSelection.YES) {
                        Icon(
                            painter = painterResource(id = R.drawable.check),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = AppTheme.current.positive.asColor().copy(alpha = alpha)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    } else if (selection == AttributeSelection.NO) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_prohibited),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = AppTheme.current.negative.asColor().copy(alpha = alpha)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // The blank choice shows "---" here and in the menu, so the selector always
                    // has visible text.
                    val label = when (selection) {
                        AttributeSelection.YES -> stringResource(id = R.string.yes)
                        AttributeSelection.NO -> stringResource(id = R.string.no)
                        AttributeSelection.LEAVE_BLANK -> "---"
                    }
                    Text(
                        text = label,
                        color = AppTheme.current.contentPrimary.asColor().copy(alpha = alpha),
                        style = Style.body
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.chevron_down_medium),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = AppTheme.current.contentPrimary.asColor().copy(alpha = alpha)
                    )
                }
            }
            // Read-only attributes get no menu at all.
            if (!isReadOnly) {
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier.background(AppTheme.current.surface.asColor())
                ) {
                    DropdownMenuItem(
                        text = { Text(text = "---") },
                        onClick = {
                            onSelectionChanged(AttributeSelection.LEAVE_BLANK)
                            expanded.value = false
                        }
                    )
                    DropdownMenuItem(
                        text = { Text(text = stringResource(id = R.string.yes)) },
                        onClick = {
                            onSelectionChanged(AttributeSelection.YES)
                            expanded.value = false
                        }
                    )
                    // Attributes marked positiveOnlyForHides can only be set to yes or left blank.
                    if (!attribute.positiveOnlyForHides) {
                        DropdownMenuItem(
                            text = { Text(text = stringResource(id = R.string.no)) },
                            onClick = {
                                onSelectionChanged(AttributeSelection.NO)
                                expanded.value = false
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Difficulty picker built on RatingSelectionBottomSheet. Each item's tag is its string resource id
 * as text, so selectedDifficulty and the value passed to onConfirm are such ids, not rating
 * numbers. With no matching selection the slider starts at 1.0, which is index 0.
 */
@Composable
fun DifficultySelectionBottomSheet(
    onDismiss: () -> Unit,
    selectedDifficulty: Int?,
    onConfirm: (Int) -> Unit
) {
    RatingSelectionBottomSheet(
        title = stringResource(id = R.string.difficulty_rating),
        onDismiss = onDismiss,
        selectedValue = selectedDifficulty,
        data = difficultyLevels.map { SingleSelectItem(stringResource(it.resId), tag = it.resId.toString()) },
        onConfirm = onConfirm,
        initialRating = 1f
    )
}

/**
 * Turns a slider value into a position in data: 1.0 gives 0, 1.5 gives 1 and 3.0 gives 4. The
 * result is clamped so a list shorter than the slider range still yields a valid index; an empty
 * data list has lastIndex -1, which makes coerceIn throw.
 */
private fun ratingIndex(
    data: List<SingleSelectItem>,
    rating: Float
): Int {
    // toInt truncates, so only snapped half-point values land exactly on a step; 2.4 would give 2,
    // the same as 2.0.
    val index = ((rating - 1f) / 0.5f).toInt()
    return index.coerceIn(0, data.lastIndex)
}

/**
 * Half-step slider sheet from 1 to 5 whose position selects an entry in data. The current entry is
 * drawn by itemContent and confirmed by Apply as its tag parsed to Int. selectedValue is found by
 * comparing its text form with each tag, and the matching index is turned back into a rating as
 * index * 0.5 + 1, the inverse of ratingIndex. A tag that is null or not numeric makes Apply
 * throw.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RatingSelectionBottomSheet(
    title: String,
    onDismiss: () -> Unit,
    selectedValue: Int?,
    data: List<SingleSelectItem>,
    onConfirm: (Int) -> Unit,
    initialRating: Float = 1f,
    itemContent: @Composable (Int) -> Unit = { index ->
        Text(
            text = data[index].title,
            modifier = Modifier.padding(bottom = 12.dp),
            style = Style.caption
        )
    }
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // indexOfFirst returns -1 when no tag matches, so an unknown selectedValue behaves like null
    // and the sheet falls back to initialRating.
    val selectedIndex = remember(selectedValue) {
        selectedValue?.let { value ->
            data.indexOfFirst { it.tag == value.toString() }
        } ?: -1
    }
    // Not keyed, so the starting rating is fixed when the sheet first composes. With index 3 it is
    // 3 * 0.5 + 1 = 2.5.
    val currentRating = remember {
        mutableStateOf(
            if (selectedIndex >= 0) selectedIndex * 0.5f + 1f else initialRating
        )
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = AppTheme.current.surface.asColor(),
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        val scrollState = rememberScrollState()
        val theme = AppTheme.current
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // Uses the default locale, so the decimal separator follows the device; a rating
                // of 3.5 gives a title such as "Difficulty 3.5".
                val formattedRating = remember(currentRating.value) {
                    String.format("%.1f", currentRating.value)
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "$title $formattedRating",
                        style = Style.headline
                    )
                }
                // Recomputed on each slider step so itemContent always gets an in-range index for
                // the current value.
                val index = remember(currentRating.value) {
                    ratingIndex(data, currentRating.value)
                }
                itemContent(index)
                // With the range 1 to 5 and 7 intermediate steps, Material's slider has 9 stops at
                // every half point. onValueChange also rounds, so a raw 2.3 becomes (1.3 / 0.5) =
                // 2.6, rounds to 3, and 3 * 0.5 + 1 = 2.5.
                Slider(
                    value = currentRating.value,
                    onValueChange = { newValue ->
                        // Snap to half-point steps between 1 and 5
                        val snapped = (((newValue - 1f) / 0.5f).roundToInt() * 0.5f + 1f).coerceIn(1f, 5f)
                        if (currentRating.value != snapped) {
                            // Writing only on a real change means dragging within one half-step
                            // leaves the state alone.
                            currentRating.value = snapped
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    valueRange = 1f..5f,
                    steps = 7,
                    colors = SliderDefaults.colors(
                        thumbColor = theme.primary.asColor(),
                        activeTrackColor = theme.primary.asColor(),
                        activeTickColor = theme.border.asColor(),
                        inactiveTrackColor = theme.inactive.asColor(),
                        inactiveTickColor = theme.border.asColor()
                    )
                )
                // Five labels spread with SpaceBetween so they line up under the whole-number
                // stops at 1, 2, 3, 4 and 5.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    listOf(
                        R.string.dt_10,
                        R.string.dt_20,
                        R.string.dt_30,
                        R.string.dt_40,
                        R.string.dt_50
                    ).forEach {
                        Text(
                            text = stringResource(id = it),
                            style = Style.footnote
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                ComponentButton(
                    ComponentTextButton(
                        label = R.string.cancel,
                        type = ButtonType.Ghost,
                        state = ButtonState.ENABLED,
                        interaction = {
                            onDismiss()
                        }
                    ),
                    modifier = Modifier.weight(1f)
                )
                // Uses the same ratingIndex as the preview, so the confirmed tag always matches
                // the text the user saw; onDismiss runs after onConfirm.
                ComponentButton(
                    ComponentTextButton(
                        label = R.string.apply,
                        type = ButtonType.Primary,
                        state = ButtonState.ENABLED,
                        interaction = {
                            onConfirm(data[ratingIndex(data, currentRating.value)].tag!!.toInt())
                            onDismiss()
                        }
                    ),
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Lists coordinate error messages given as string resource ids, one row each; an empty list draws
 * nothing. onEnterCoordinates, when given, makes only the enter_valid_coords message tappable.
 */
@Composable
fun DrawCoordinateValidationErrors(
    errors: List<Int>,
    modifier: Modifier = Modifier,
    onEnterCoordinates: (() -> Unit)? = null
) {
    // The early return also skips the caller's modifier, so no padding or space is taken when
    // there are no errors.
    if (errors.isEmpty()) {
        return
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        errors.forEach { errorResId ->
            CoordinateValidationRow(
                errorResId = errorResId,
                onEnterCoordinates = onEnterCoordinates
            )
        }
    }
}

/**
 * One error line: a 16 dp icon tinted with the error colour, then the message.
 */
@Composable
private fun CoordinateValidationRow(
    @StringRes errorResId: Int,
    onEnterCoordinates: (() -> Unit)? = null
) {
    val errorColor = AppTheme.current.errorText.asColor()
    // The two location messages get a warning icon; every other id, including unknown ones, gets
    // the close icon.
    val iconRes = when (errorResId) {
        R.string.location_too_far_desc,
        R.string.location_unavailable_desc -> R.drawable.warning
        else -> R.drawable.close_2
    }
    val errorText = stringResource(id = errorResId)

    Row {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(errorColor)
        )

        Spacer(modifier = Modifier.width(4.dp))

        // The link style is used only when this message and a callback are both present; otherwise
        // the same text is shown plain.
        if (errorResId == R.string.enter_valid_coords && onEnterCoordinates != null) {
            Text(
                text = errorText,
                modifier = Modifier.clickable { onEnterCoordinates() },
                style = Style.caption.copy(color = errorColor, textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline)
            )
        } else {
            Text(
                text = errorText,
                style = Style.caption.copy(color = errorColor)
            )
        }
    }
}

/**
 * Checks one attribute choice against the disabled flag and the attribute limit before calling
 * onSelectionChanged. Nothing changes for a disabled attribute, or when a new non-wheelchair
 * attribute would push the count past 15; in the second case onLimitReached runs. Changing an
 * attribute that is already selected, clearing one, or selecting WHEELCHAIR_ACCESSIBLE always goes
 * through.
 */
internal fun handleAttributeSelection(
    attribute: AttributeMetadata,
    selection: AttributeSelection,
    selectedAttributes: Map<AttributeMetadata, AttributeSelection>,
    onLimitReached: () -> Unit,
    onSelectionChanged: (AttributeMetadata, AttributeSelection) -> Unit,
    disabled: Boolean
) {
    // Returns before the limit check, so a disabled attribute never triggers onLimitReached.
    if (disabled) {
        return
    }
    // Already-selected attributes may switch between YES and NO at the limit, because they do not
    // raise the count.
    val alreadySelected = selectedAttributes.containsKey(attribute)
    val isSelecting = selection != AttributeSelection.LEAVE_BLANK
    // Counts keys whatever their values, so the map should hold only real selections. Example: 15
    // other attributes plus wheelchair gives 15 here, so adding a 16th other attribute is blocked,
    // while adding wheelchair or clearing any entry still works.
    val selectedCount = selectedAttributes.keys.count { it != AttributeMetadata.WHEELCHAIR_ACCESSIBLE }
    // Wheelchair accessibility does not count towards the limit of 15 attributes
    if (isSelecting && !alreadySelected && selectedCount >= 15 &&
        attribute != AttributeMetadata.WHEELCHAIR_ACCESSIBLE
    ) {
        // The caller reports the limit; the selection map is left unchanged.
        onLimitReached()
        return
    }
    // Also used for LEAVE_BLANK; the caller decides whether that means removing the key.
    onSelectionChanged(attribute, selection)
}

/**
 * Terrain picker on RatingSelectionBottomSheet. It starts at 1.5, index 1, when nothing is
 * selected, and uses resource-id tags like the difficulty sheet. Its item content swaps the label
 * for the highest level and adds an accessibility note under the lowest.
 */
@Composable
fun TerrainSelectionBottomSheet(
    onDismiss: () -> Unit,
    selectedTerrain: Int?,
    onConfirm: (Int) -> Unit
) {
    // The same list is passed as data and read by itemContent, so the index from the sheet always
    // points into it.
    val terrainOptions = terrainLevels.map { SingleSelectItem(stringResource(it.resId), tag = it.resId.toString()) }

    RatingSelectionBottomSheet(
        title = stringResource(id = R.string.terrain_rating),
        onDismiss = onDismiss,
        selectedValue = selectedTerrain,
        data = terrainOptions,
        onConfirm = onConfirm,
        initialRating = 1.5f,
        itemContent = { index ->
            val theme = AppTheme.current
            val item = terrainOptions[index]
            val label = if (item.tag == R.string.dt_50.toString()) {
                // Recognised by comparing the tag with the dt_50 id as text, the same form the
                // tags are built in; any other item keeps its own title.
                stringResource(R.string.terrain_50_for_hide)
            } else {
                item.title
            }
            Text(
                text = label,
                modifier = Modifier.padding(bottom = 8.dp),
                style = Style.caption
            )
            if (item.tag == R.string.dt_10.toString()) {
                // Only the dt_10 item shows this note in the negative colour. Other items get a 4
                // dp spacer, so the slider does not shift as the user moves across them.
                Text(
                    text = stringResource(R.string.terrain_accessibility_message),
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = Style.footnote.copy(color = theme.negative.asColor())
                )
            } else {
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    )
}
