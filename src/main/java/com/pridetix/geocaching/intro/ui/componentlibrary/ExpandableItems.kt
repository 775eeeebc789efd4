/*
 * Describes the kinds of content an expandable section can hold as a sealed hierarchy, so code
 * that renders them can branch exhaustively over the subclasses. Each subtype only carries data
 * and click callbacks; none of them draws anything itself. Most subtypes accept a ComponentState
 * that defaults to ComponentState.Default, while Hidden, ExpandableText and TextInfoSummary always
 * pass Default.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class ExpandableItems(state: ComponentState) {
    /**
     * Singleton with no content; as a data object it prints as Hidden and equals only itself.
     */
    data object Hidden : ExpandableItems(ComponentState.Default)

    class Placeholder(
        val modifier: Modifier = Modifier,
        val height: Dp = 96.dp,
        state: ComponentState = ComponentState.Default,
    ) : ExpandableItems(state)

    class Video(
        val videoUrl: String,
        val thumbnailUrl: String,
        val title: String? = null,
        val onClick: (() -> Unit)? = null,
        val index: Int = 0,
        state: ComponentState = ComponentState.Default,
    ) : ExpandableItems(state)

    class ImageGrid(
        val images: List<ImageInfo>,
        val onImageClick: (Int) -> Unit,
        val modifier: Modifier = Modifier,
        private val columns: Int = 3,
        val spacing: Dp = 96.dp,
        state: ComponentState = ComponentState.Default,
    ) : ExpandableItems(state)

    class TextItem(
        val text: String,
        val onClick: (() -> Unit)? = null,
        state: ComponentState = ComponentState.Default,
    ) : ExpandableItems(state)

    /**
     * As a data class, equals also compares the onClick and hideableContent lambdas, so copies
     * built with different lambda instances are unequal.
     */
    data class ExpandableText(
        val title: String,
        val isExpanded: Boolean,
        val modifier: Modifier,
        val onClick: () -> Unit,
        val hideableContent: @Composable () -> Unit,
    ) : ExpandableItems(ComponentState.Default)

    data class TextInfoSummary(
        val refCode: String,
        val name: String,
        val condensed: Boolean,
        val condensedCount: Int
    ) : ExpandableItems(ComponentState.Default)

    class ThreeImages(
        val images: List<ImageInfo>,
        val onImageClick: (Int) -> Unit,
        val condensed: Boolean = true,
        val modifier: Modifier = Modifier,
        state: ComponentState = ComponentState.Default,
    ) : ExpandableItems(state) {

        init {
            // Any other count fails at construction: a list of 2 or 4 images throws
            // IllegalArgumentException before the object exists.
            if (images.size != 3) {
                throw IllegalArgumentException("must pass 3 image infos into this constructor.")
            }
        }
    }
}
