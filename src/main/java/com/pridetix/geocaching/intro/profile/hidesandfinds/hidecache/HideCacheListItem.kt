/*
 * Draws one row of a single-choice list inside a lazy list, built from the item at the given
 * index. The row gets an optional icon, a header and a check accessory. The header is the title,
 * with a web-only tag when the item has a tag, plus the body as a trailing label when present. The
 * shared selectedIndex state decides which row shows the check. Tapping a row writes its index
 * into that state, so every row reading it recomposes and the check moves to the tapped row. An
 * optional warning caption and a divider follow each row.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.CategoryAccessory
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentDisplay
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextModel
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawRowComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.HeaderState
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageState
import com.pridetix.geocaching.intro.ui.componentlibrary.LabelConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.Tag
import com.pridetix.geocaching.intro.ui.componentlibrary.ThreeSlotRow
import com.pridetix.geocaching.intro.ui.componentlibrary.createTextModel
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.standardDivider

/**
 * selectedIndex is shared by all rows of the list; null means no row is selected, so every row
 * shows the unchecked accessory.
 */
class HideCacheListItem(
    private val items: List<SingleSelectItem>,
    private val selectedIndex: MutableState<Int?>
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // index must lie within items, or this lookup throws.
        val item = items[index]

        // Items without an icon resource get a hidden image slot instead of an empty one.
        val imageState: ImageState = item.iconResId?.let {
            ImageState.PainterImageSized(painterResource(it), painterResource(it))
        } ?: ImageState.HiddenImage

        // A body switches the header to the variant with a trailing label; without a body the
        // header is title only.
        val headerState: HeaderState = item.body?.let {
            // Items with a tag are marked as web-only
            val title = item.tag?.let {
                // Only the presence of a tag matters here; any non-null tag produces the same
                // web_only resource tag.
                item.title.createTextModel(
                    tag = Tag.ResourceTag(R.string.web_only)
                )
            } ?: item.title.createTextModel()

            HeaderState.WithTrailing(
                title = title,
                trailingUnderLineBehavior = true,
                label = LabelConfig(it)
            )

        } ?: run {
            val title = item.tag?.let {
                item.title.createTextModel(
                    tag = Tag.ResourceTag(R.string.web_only)
                )
            } ?: ComponentTextModel(item.title)
            HeaderState.TitleOnly(title = title, trailingUnderLineBehavior = true)
        }

        // The when branch compares index with the current selection; with selection 2, only row 2
        // is checked, and a null selection matches no row.
        val accessoryState: CategoryAccessory = when (index) {
            // The accessory is built non-clickable, so selection changes only through the row's
            // onClick.
            selectedIndex.value -> CategoryAccessory.Checked(painterResource(R.drawable.check), clickable = false)
            else -> CategoryAccessory.Unchecked(clickable = false)
        }

        DrawRowComponent(
            display = ComponentDisplay.HiddenState,
            rowState = ThreeSlotRow(imageState, headerState, accessoryState),
            onClick = { selectedIndex.value = index },
            clickable = true,
            selected = selectedIndex.value == index
        )

        // The warning caption appears under the row only when the item has warning text.
        item.warning?.let {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 8.dp),
                text = it,
                style = Style.caption.copy(
                    color = AppTheme.colors().warningTextColor().asColor()
                )
            )
        }

        // The divider comes after the warning, so the caption stays grouped with its row.
        standardDivider(false)
    }
}
