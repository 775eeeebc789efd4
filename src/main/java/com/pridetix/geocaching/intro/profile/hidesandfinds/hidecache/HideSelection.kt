/*
 * Builds four single-choice screens, for difficulty, terrain, size and cache type, and routes
 * between them through SelectionContent according to the mode. Each list turns a fixed set of
 * options into SingleSelectItem rows and seeds a mutable selected-index state from the caller's
 * selection string. It then hands both to SingleSelectTemplate, which owns the continue and back
 * controls. On continue, a list reports a display title and an id. The id is the string resource
 * id as text for difficulty and terrain, and the enum name for size and type. The type list
 * reports back only for Traditional; the other types open a view intent instead.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.icons.difficultyLevels
import app.icons.sizeDescription
import app.icons.style
import app.icons.terrainLevels
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import java.util.Locale

@Composable
private fun DifficultyList(
    selected: String?,
    onBack: () -> Unit,
    onSelected: (title: String, id: String) -> Unit,
) {
    val levels = remember { difficultyLevels }
    // The selection is matched against the resource id rendered as text, the same form that
    // onContinue reports. A value saved from an earlier pick therefore restores that row, and
    // anything else leaves no row selected.
    val selectedIndex = remember(selected) {
        levels.indexOfFirst { it.resId.toString() == selected }.takeIf { it >= 0 }
    }
    // The state is seeded once from the initial index and is not keyed. After first composition,
    // user taps drive it, and a later change to selected does not reset it.
    val selectedState = remember { mutableStateOf<Int?>(selectedIndex) }
    // Items are rebuilt on every recomposition rather than remembered, because stringResource may
    // only be called during composition.
    val items = levels.map { level ->
        SingleSelectItem(
            title = stringResource(level.resId),
            body = stringResource(level.descriptionRes),
        )
    }
    SingleSelectTemplate(
        title = stringResource(R.string.choose_difficulty),
        items = items,
        selectedIndex = selectedState,
        onContinue = { index ->
            val level = levels[index]
            onSelected(items[index].title, level.resId.toString())
        },
        onBack = onBack,
    )
}

@Composable
private fun TerrainList(
    selected: String?,
    onBack: () -> Unit,
    onSelected: (title: String, id: String) -> Unit,
) {
    val levels = remember { terrainLevels }
    val selectedIndex = remember(selected) {
        levels.indexOfFirst { it.resId.toString() == selected }.takeIf { it >= 0 }
    }
    val selectedState = remember { mutableStateOf<Int?>(selectedIndex) }
    val items = levels.map { level ->
        val banner = when (level.resId) {
            R.string.dt_10 -> stringResource(R.string.terrain_accessibility_message)
            else -> null
        }
        SingleSelectItem(
            title = stringResource(level.resId),
            body = stringResource(level.descriptionRes),
            warning = banner,
        )
    }
    SingleSelectTemplate(
        title = stringResource(R.string.choose_terrain),
        items = items,
        selectedIndex = selectedState,
        onContinue = { index ->
            val level = levels[index]
            onSelected(items[index].title, level.resId.toString())
        },
        onBack = onBack,
    )
}

@Composable
private fun SizeList(
    selected: String?,
    onBack: () -> Unit,
    onSelected: (title: String, id: String) -> Unit,
) {
    val sizes = remember {
        // NOT_CHOSEN and VIRTUAL are never offered here, so an id equal to either name matches no
        // row and preselects nothing.
        CacheSize.entries.filter {
            it != CacheSize.NOT_CHOSEN && it != CacheSize.VIRTUAL
        }
    }
    val locale = Locale.getDefault()
    // Enum name lowercased with the first letter in title case, e.g. "SMALL" -> "Small".
    fun displayName(size: CacheSize): String =
        size.name.lowercase(locale).replaceFirstChar { it.titlecase(locale) }

    // Pre-select the size whose name matches the given selection; null when none matches.
    val selectedIndex = remember(selected) {
        sizes.indexOfFirst { it.name == selected }.takeIf { it >= 0 }
    }
    val selectedState = remember { mutableStateOf<Int?>(selectedIndex) }
    val items = sizes.map { size ->
        SingleSelectItem(
            title = displayName(size),
            body = stringResource(size.sizeDescription().shortRes),
        )
    }
    SingleSelectTemplate(
        title = stringResource(R.string.choose_size),
        items = items,
        selectedIndex = selectedState,
        onContinue = { index ->
            val size = sizes[index]
            onSelected(displayName(size), size.name)
        },
        onBack = onBack,
    )
}

@Composable
private fun TypeList(
    selected: String?,
    onBack: () -> Unit,
    onSelected: (title: String, id: String) -> Unit,
    onStartHide: (typeName: String) -> Unit,
) {
    val types = remember {
        // The list order fixes both the display order and the index mapping that types[index]
        // relies on.
        listOf(
            CacheType.TRADITIONAL,
            CacheType.MULTI,
            CacheType.MYSTERY,
            CacheType.EARTH_CACHE,
            CacheType.LETTERBOX,
            CacheType.WHERE_I_GO,
        )
    }
    // Non-traditional types carry a "Web Only" badge.
    val items = types.map { type ->
        val style = type.style()
        SingleSelectItem(
            title = stringResource(style.labelRes),
            body = stringResource(style.detailRes ?: style.descriptionRes),
            iconResId = style.mapMarkerRes ?: R.drawable.traditional_cache_icon,
            tag = if (type == CacheType.TRADITIONAL) null else stringResource(R.string.web_only),
        )
    }
    // Pre-select the item whose title matches the given selection, falling back to Traditional.
    val selectedIndex = remember(selected, items) {
        // Unlike the other lists, this matches on the localized title, not on an id. A null or
        // unknown selection falls back to Traditional, index 0, so this list always starts with a
        // row selected.
        items.indexOfFirst { it.title == selected }.takeIf { it >= 0 }
            ?: types.indexOf(CacheType.TRADITIONAL)
    }
    val selectedState = remember { mutableStateOf<Int?>(selectedIndex) }
    val context = LocalContext.current
    // This is derived from the live state, so the button label and banner switch as soon as the
    // user picks a non-Traditional row.
    val isWebOnly =
        selectedState.value.let { it != null && types[it] != CacheType.TRADITIONAL }
    SingleSelectTemplate(
        title = stringResource(R.string.type),
        items = items,
        selectedIndex = selectedState,
        onContinue = { index ->
            val type = types[index]
            onStartHide(type.name)
            if (type == CacheType.TRADITIONAL) {
                onSelected(items[index].title, type.name)
            } else {
                // For non-Traditional types, onSelected is never called. The caller gets only
                // onStartHide, and the URL is read from a string resource and opened with
                // ACTION_VIEW.
                val hideUrl = context.getString(R.string.hide_cache_type)
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(hideUrl))
                )
            }
        },
        onBack = onBack,
        // "Continue" for traditional, "Continue on Web" for other types (opens the hide URL).
        continueTextRes = if (isWebOnly) R.string.continue_on_web else R.string.continue1,
        // Web-only notice for non-traditional types.
        bannerMessage = if (isWebOnly) R.string.type_continue_on_web_message else null,
    )
}

@Composable
fun SelectionContent(
    mode: HideSelectionFragment.Mode,
    selected: String?,
    onBack: () -> Unit,
    onStartHide: (typeName: String) -> Unit,
    onSelected: (title: String, id: String) -> Unit,
) {
    // The when covers every Mode value, and only Type receives onStartHide.
    when (mode) {
        HideSelectionFragment.Mode.Difficulty -> DifficultyList(selected, onBack, onSelected)
        HideSelectionFragment.Mode.Terrain -> TerrainList(selected, onBack, onSelected)
        HideSelectionFragment.Mode.Size -> SizeList(selected, onBack, onSelected)
        HideSelectionFragment.Mode.Type -> TypeList(selected, onBack, onSelected, onStartHide)
    }
}
