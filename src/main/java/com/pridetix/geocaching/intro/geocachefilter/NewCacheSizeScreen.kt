/*
 * Shows a full-screen dialog where the user picks which geocache sizes a size filter accepts.
 * NewCacheSizeScreen builds the dialog around a ComposeView that runs CacheSizeFilterScreen. That
 * screen collects the FilterViewModel state, draws an inert header while the state is
 * Indeterminate, and otherwise hands the first GeocacheSizeFilter line item to CacheSizeContent.
 * CacheSizeContent copies the sizes into local checkbox state, which the rows, Select all and
 * Reset change. Nothing reaches the view model until Apply writes the checked flags back by index
 * through updateLineItem and then dismisses. The view model is scoped to the filters navigation
 * graph, so fragments asking for that graph id share one instance.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.app.Dialog
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.navigation.navGraphViewModels
import com.pridetix.geocaching.intro.R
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.graphics.RectangleShape
import app.icons.sizeLabel
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocachefilter.FilterViewModel.ViewState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.FlaggedValue
import java.util.Locale

/**
 * Builds its dialog in onCreateDialog with Compose content, rather than inflating a view in
 * onCreateView.
 */
class NewCacheSizeScreen : DialogFragment() {

    /**
     * Scoped to the filters graph, so fragments requesting the same graph id get this instance. No
     * factory is passed here.
     */
    val viewModel: FilterViewModel by navGraphViewModels(R.id.filters_nav_graph)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFull)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only valid while the fragment is attached; before attachment this throws instead of
        // building a dialog.
        val ctx = activity ?: throw IllegalStateException("Activity cannot be null")
        val dialog = Dialog(ctx, theme)

        val composeView =
            ComposeView(ctx).apply {
                id = R.id.compose_view
                // Disposes the composition when the lifecycle owner of the view tree is destroyed,
                // rather than when the view is detached.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // The dismiss callback closes the dialog directly, so both Back and Apply end
                    // here.
                    CacheSizeFilterScreen(viewModel = viewModel) { dialog.dismiss() }
                }
            }

        dialog.setContentView(composeView)

        return dialog
    }
}


/**
 * Owns the editable checkbox state for one size filter. The enabled flag decides whether rows
 * react to taps, and it applies to every row alike.
 */
@Composable
internal fun CacheSizeContent(
    initialSizes: List<FlaggedValue<CacheSize>>,
    enabled: Boolean,
    viewModel: FilterViewModel,
    onDismiss: () -> Unit
) {
    // Remembered with no keys, so the list is seeded from initialSizes only on first composition.
    // Later values of initialSizes do not reset the checkboxes while this stays composed.
    val cacheSizes = remember {
        mutableStateListOf(
            *initialSizes.map { CacheSizeItem(it.value, mutableStateOf(it.enabled), enabled) }
                .toTypedArray()
        )
    }
    // Recomputed only when a checked flag changes. On an empty list all() is true, so the header
    // then offers Deselect all.
    val allCheckState = remember { derivedStateOf { cacheSizes.all { it.checked.value } } }
    // False on an empty list and whenever no size is checked. This dims the reset icon to 0.3
    // alpha and disables its click.
    val anyCheckState = remember { derivedStateOf { cacheSizes.any { it.checked.value } } }
    Scaffold { paddingValues ->
        Column(
            Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(AppTheme.colors.background.asColor())
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(AppTheme.colors.surface.asColor())
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = stringResource(R.string.back),
                    modifier = Modifier.clickable {
                        // Back leaves without writing anything to the view model, so local
                        // checkbox changes are dropped.
                        onDismiss()
                    },
                    tint = AppTheme.colors.onSurface.asColor()
                )
                Text(
                    text = stringResource(R.string.size),
                    color = AppTheme.colors.onSurface.asColor(),
                    style = Style.subheadline
                )
                Image(
                    painter = painterResource(R.drawable.retry_reset),
                    contentDescription = stringResource(R.string.retry_desc),
                    alpha = if (anyCheckState.value) 1f else 0.3f,
                    contentScale = ContentScale.None,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = anyCheckState.value
                    ) {
                        // Reset clears every selected size
                        if (anyCheckState.value) {
                            cacheSizes.forEach { it.checked.value = false }
                        }
                    }
                )
            }

            // Select all toggles by the current state. With 3 of 5 sizes checked, allCheckState is
            // false, so all 5 become checked. With all 5 checked, all 5 become unchecked.
            CacheSizeSectionTitle(
                allSelected = allCheckState.value,
                onSelectAll = {
                    val select = !allCheckState.value
                    cacheSizes.forEach { it.checked.value = select }
                }
            )

            // Weight 1 lets the list take the remaining height, so the Apply row stays at the
            // bottom. Keys come from size names, so two items with the same name would make
            // LazyColumn throw.
            LazyColumn(Modifier.weight(1f)) {
                // Each row's toggle lambda is remembered per item, so CacheSizeRow gets the same
                // callback across recompositions.
                items(
                    items = cacheSizes,
                    key = { it.size.name },
                    itemContent = { item ->
                        val onCheckedChange: (Boolean) -> Unit =
                            remember(item) { { item.checked.value = it } }

                        CacheSizeRow(item, onCheckedChange)
                    }
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Remembered per viewModel and onDismiss. It reads the filter from the view model
                // at click time, not the filter this screen was built from.
                val select = remember(viewModel, onDismiss) {
                    {
                        val filter = viewModel.currentSizeFilter()
                        if (filter != null) {
                            // Matches by position, so cacheSizes must be in the same order as
                            // filter.sizes and at least as long. For example, with sizes A, B, C
                            // and checks true, false, true, A and C end up enabled and B disabled.
                            val sizes = filter.sizes.mapIndexed { index, size ->
                                size.copy(enabled = cacheSizes[index].checked.value)
                            }
                            // Saving also sets isEnabled to true, so applying turns the size
                            // filter on even when every size is unchecked.
                            viewModel.updateLineItem(
                                filter.copy(
                                    isEnabled = true,
                                    sizes = sizes
                                )
                            )
                        }
                        // Runs whether or not a filter was found, so Apply always closes the
                        // dialog; with no filter, nothing is saved.
                        onDismiss()
                    }
                }
                // Always enabled, so Apply can be pressed with any selection, including none.
                Button(
                    onClick = select,
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.primary.asColor(),
                        contentColor = AppTheme.colors.disabled.asColor()
                    ),
                    enabled = true,
                    content = {
                        Text(text = stringResource(R.string.apply))
                    }
                )
            }
        }
    }
}

/**
 * Chooses what to show from the view model state. Only HasPreferences with a size filter present
 * shows the editable list; any other state draws nothing.
 */
@Composable
fun CacheSizeFilterScreen(viewModel: FilterViewModel, onDismiss: () -> Unit) {
    // Starts as Indeterminate until the flow emits, so the first frame shows the placeholder
    // header.
    val data = viewModel.uiState.collectAsState(ViewState.Indeterminate)

    val sizes = remember {
        mutableStateListOf<CacheSizeItem>()
    }
    when (val selected = data.value) {
        is ViewState.Indeterminate -> {
            // Placeholder header whose icons have no click handlers, so Back and Reset do nothing
            // until preferences load.
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(AppTheme.colors.surface.asColor())
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_back_white),
                        contentDescription = stringResource(id = R.string.arrow_back_desc),
                        modifier = Modifier,
                        tint = AppTheme.colors.onSurface.asColor()
                    )
                    Text(
                        text = stringResource(id = R.string.size),
                        color = AppTheme.colors.onSurface.asColor(),
                        style = Style.subheadline,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                    Image(
                        painter = painterResource(id = R.drawable.retry_reset),
                        contentDescription = stringResource(id = R.string.retry_desc),
                        modifier = Modifier,
                        alpha = 0.3f,
                        colorFilter = ColorFilter.tint(AppTheme.colors.onSurface.asColor())
                    )
                }
            }
        }
        is ViewState.HasPreferences -> {
            // Takes the first size filter among the line items. If there is none, nothing is drawn
            // for this state.
            val filter = selected.lineItems.filterIsInstance<GeocacheFilterItem.FilterSetting.GeocacheSizeFilter>()
                .firstOrNull()
            LaunchedEffect(filter) {
                sizes.clear()
                if (filter != null) {
                    sizes.addAll(filter.sizes.map {
                        CacheSizeItem(
                            it.value,
                            mutableStateOf(it.enabled),
                            filter.isEnabled
                        )
                    })
                }
            }
            // Receives filter.sizes directly. Because CacheSizeContent remembers its state without
            // keys, later emissions do not reset checkboxes already shown while it stays composed.
            if (filter != null) CacheSizeContent(
                filter.sizes, filter.isEnabled,
                viewModel, onDismiss
            )
        }
        else -> Unit
    }
}

/**
 * One size row. checked is observable state, so changing it recomposes whatever reads it, and
 * enabled gates whether the row accepts taps.
 */
data class CacheSizeItem(
    val size: CacheSize,
    val checked: MutableState<Boolean>,
    val enabled: Boolean,
)

/**
 * The whole row is the touch target. The Checkbox has no onCheckedChange, so it only displays
 * item.checked.
 */
@Composable
fun CacheSizeRow(
    item: CacheSizeItem,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(AppTheme.colors.itemBackground.asColor())
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = item.enabled
            ) {
                // Passes the flipped value, so a tap on a checked row unchecks it and the reverse.
                // No tap registers when item.enabled is false.
                onCheckedChange(!item.checked.value)
            }
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is drawn only when the size's label has an icon resource; otherwise the row
        // starts with the name.
        if (item.size.sizeLabel().iconRes != null) {
            Image(
                painter = painterResource(item.size.sizeLabel().iconRes!!),
                contentDescription = null,
                modifier = Modifier
                    .width(36.dp)
                    .height(36.dp),
                contentScale = ContentScale.Fit
            )
        }
        // Lowercases the size's name and capitalises its first letter with the default locale, so
        // a name of LARGE reads as Large.
        Text(
            modifier = Modifier.weight(1f),
            text = item.size.name.lowercase()
                .replaceFirstChar { it.titlecase(Locale.getDefault()) },
            style = Style.bodyEmphasis,
            fontWeight = FontWeight.Medium
        )
        Checkbox(
            checked = item.checked.value,
            onCheckedChange = null,
            modifier = Modifier.padding(end = 16.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = AppTheme.colors.checkedThumb.asColor(),
                uncheckedColor = AppTheme.colors.checkedTrack.asColor(),
                checkmarkColor = AppTheme.colors.itemBackground.asColor()
            )
        )
    }
}

/**
 * The link text follows allSelected, while onSelectAll decides on its own whether to check or
 * clear every size.
 */
@Composable
fun CacheSizeSectionTitle(
    allSelected: Boolean,
    onSelectAll: () -> Unit
) {
    Row(
        modifier = Modifier
            .heightIn(min = 64.dp)
            .fillMaxWidth()
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.Top

    ) {
        Row(
            modifier = Modifier
                .widthIn(min = 271.dp)
                .heightIn(min = 32.dp)
                .weight(1f)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.size),
                fontWeight = FontWeight.Normal,
                style = Style.subheadline
            )
        }

        Row(
            modifier = Modifier
                .heightIn(min = 48.dp)
                .widthIn(min = 88.dp)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (allSelected) stringResource(R.string.deselect_all) else
                    stringResource(R.string.select_all), modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    onSelectAll()
                },
                color = AppTheme.colors.accent.asColor(),
                fontWeight = FontWeight.Normal,
                style = Style.button
            )
        }
    }
}
