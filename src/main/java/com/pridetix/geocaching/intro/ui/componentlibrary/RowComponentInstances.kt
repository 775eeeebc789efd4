package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.util.GeocacheTypeOnboardingMetadata
import com.pridetix.geocaching.intro.util.shimmerLoadingAnimation

/** [labeledOption] in the value.labeledOption(label) form. */
fun <T> T.labeledOption(label: String) = LabeledValue(label, this)

/** The section title drawn above a row: a small caption line, a large title, or none. */
sealed class SectionTitleState {
    class Small(val title: String) : SectionTitleState()
    class Large(val title: String) : SectionTitleState()
    data object Hidden : SectionTitleState()
}

/** The row's left graphic. */
sealed class ImageComponentState {
    /** One image drawn at [width] by [height], whatever the painter's own size. */
    class Image(val value: Painter, val width: Dp, val height: Dp) : ImageComponentState()

    /** A 24 dp icon: [primaryImage] while the row is enabled, [secondaryImage] while it is disabled. */
    class TwoImage(val primaryImage: Painter, val secondaryImage: Painter) : ImageComponentState()
    data object Hidden : ImageComponentState()
}

/** The row's right control. */
sealed class IconComponentState {
    class Chevron(val value: Painter, val state: ComponentState = ComponentState.Default) : IconComponentState()
    class Check(val value: Painter, val state: ComponentState = ComponentState.Default) : IconComponentState()
    data object Hidden : IconComponentState()
}

/** How much of the width of the row it sits in the component takes. */
sealed class ComponentWidth {
    /** The whole width (a layout weight of 1). */
    data object Default : ComponentWidth()

    /** A share of the width, weighed against the other components of the row. */
    class Fixed(val fixedWidth: Float) : ComponentWidth()
}

/** The middle text: a title with an optional badge after it. */
class RowItem(
    val title: String,
    val badge: Badge? = null,
    val width: ComponentWidth = ComponentWidth.Default,
) {
    class Badge(val text: String)
}

/** What the middle text shows under its title. */
sealed class RowContent {
    /** A body line under the title; a [condensed] body shows its first line only. */
    class Body(val text: String, val condensed: Boolean) : RowContent()

    /** The onboarding video of a cache [type], drawn as its thumbnail below the row; tapping it calls [onTap]. */
    class Video(val videoUrl: String, val type: CacheType, val onTap: () -> Unit) : RowContent()
    data object Hidden : RowContent()
}

/** The row's middle text. */
sealed class RowComponentState {
    class Visible(val primaryRow: RowItem, val content: List<RowContent> = emptyList()) : RowComponentState()

    /** A title with its prefix and suffix tags, and an optional body line under it. */
    class TwoLines(val title: RowTitle, val body: RowContent.Body?) : RowComponentState()
    data object Hidden : RowComponentState()
}

/**
 * Draws one row of the component library from the states given: the section title above, the left
 * graphic, the middle text (title, badge, body) and the right control, then the video, accessory and
 * explanation below it and the divider last, on the spacer's background. The row takes taps only while
 * [onRowClickable] is set and [onRowTap] is given. The states are read each composition, so a state
 * changed elsewhere redraws the row.
 */
@Composable
fun RowScope.ComponentInstances(
    sectionTitleState: MutableState<SectionTitleState>,
    imageState: MutableState<ImageComponentState>,
    rowState: MutableState<RowComponentState>,
    checkRowState: MutableState<IconComponentState>,
    accessoryState: MutableState<ExpandableItems>,
    rowVisibilityState: MutableState<ExpandableItems>,
    dividerStyle: MutableState<ComponentDivider>,
    spacer: MutableState<ComponentBackground>,
    explanationState: MutableState<ExpandableItems>,
    onRowClickable: MutableState<Boolean>,
    onRowTap: (() -> Unit)?,
) {
    val row = rowState.value as? RowComponentState.Visible
    val width = row?.primaryRow?.width ?: ComponentWidth.Default
    Column(
        Modifier.weight(
            when (width) {
                ComponentWidth.Default -> 1f
                is ComponentWidth.Fixed -> width.fixedWidth
            }
        )
    ) {
        // A large title is drawn here; a small one is the row's own caption line.
        (sectionTitleState.value as? SectionTitleState.Large)?.let {
            Text(
                text = it.title,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                style = Style.headline,
                color = AppTheme.colors.sectionHeader
            )
        }
        val display = when (val title = sectionTitleState.value) {
            is SectionTitleState.Small -> ComponentDisplay.LabelItem(title.title)
            is SectionTitleState.Large, SectionTitleState.Hidden -> ComponentDisplay.Hidden
        }
        val left = when (val image = imageState.value) {
            is ImageComponentState.Image -> ImageState.PainterImageWithModifier(
                image.value,
                image.value,
                size = image.width,
                modifier = Modifier.height(image.height)
            )

            is ImageComponentState.TwoImage -> ImageState.PainterImageSized(image.primaryImage, image.secondaryImage)
            ImageComponentState.Hidden -> ImageState.HiddenImage
        }
        val (title, body) = when (val middleText = rowState.value) {
            is RowComponentState.Visible -> RowTitle(
                title = middleText.primaryRow.title,
                suffix = middleText.primaryRow.badge?.let { Tag.TextTag(it.text) } ?: Tag.Hidden
            ) to middleText.content.filterIsInstance<RowContent.Body>().firstOrNull()

            is RowComponentState.TwoLines -> middleText.title to middleText.body
            RowComponentState.Hidden -> null to null
        }
        val middle = when {
            title == null -> HeaderState.Hidden
            body == null -> HeaderState.TitleOnly(title)
            else -> HeaderState.WithSubtitle(
                title,
                if (body.condensed) body.text.lineSequence().first() else body.text
            )
        }
        val right = when (val icon = checkRowState.value) {
            is IconComponentState.Chevron -> CategoryAccessory.Icon(icon.value, icon.state)
            is IconComponentState.Check -> CategoryAccessory.Icon(icon.value, icon.state)
            IconComponentState.Hidden -> CategoryAccessory.Hidden
        }
        val videos = row?.content.orEmpty().filterIsInstance<RowContent.Video>().map { video ->
            val metadata = GeocacheTypeOnboardingMetadata.findByTypeId(video.type.id)
            ExpandableItems.Video(
                videoUrl = video.videoUrl,
                thumbnailUrl = if (metadata.screenshotUrlId != 0) stringResource(metadata.screenshotUrlId) else "",
                title = stringResource(metadata.titleResId),
                onClick = video.onTap
            )
        }
        DrawRowComponent(
            display = display,
            row = ThreeSlotRow(leftGraphic = left, middleContent = middle, rightControl = right),
            expandables = videos + listOf(accessoryState.value, rowVisibilityState.value, explanationState.value),
            divider = dividerStyle.value,
            background = spacer.value,
            clickable = onRowClickable.value,
            onClick = if (onRowClickable.value) onRowTap else null
        )
    }
}

/** A video's place while it loads: a rounded shimmer that sweeps across it every [durationMillis]. */
@Composable
fun VideoComponent(modifier: Modifier = Modifier, durationMillis: Int) {
    Box(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .shimmerLoadingAnimation(durationMillis = durationMillis)
    )
}

/**
 * One log of a cache's activity: the logger's avatar (a tap calls [onProfileClick] with the name),
 * the name with a premium tag before it for a premium member and the find count after it, the log
 * type's icon and [logDescriptor] under it, and an overflow button ([onOverflowClick]) on the right;
 * below, the log text and, when there are any, the log's images (a tap calls [onImageClick] with the
 * images and the tapped index).
 */
@Composable
fun LogRow(
    userName: String,
    isPremium: Boolean,
    onOverflowClick: () -> Unit,
    findCount: Int,
    logDescriptor: String,
    logTypeIcon: Painter,
    logText: String,
    avatarUrl: String,
    images: List<ImageInfo>,
    onProfileClick: (String) -> Unit,
    onImageClick: (List<ImageInfo>, Int) -> Unit,
) {
    val main = ThreeSlotRow(
        leftGraphic = ImageState.UrlImage(
            url = avatarUrl,
            onClick = { onProfileClick(userName) }),
        middleContent = HeaderState.WithImage(
            title = RowTitle(
                title = userName,
                prefix = if (isPremium) Tag.Premium() else Tag.Hidden,
                suffix = Tag.TextTag(pluralStringResource(R.plurals.activity_finds, findCount, findCount)),
                style = TitleStyle.Bold
            ),
            textBelow = logDescriptor,
            painter = logTypeIcon
        ),
        rightControl = CategoryAccessory.IconAction(
            icon = painterResource(R.drawable.more_vert),
            onClick = onOverflowClick
        )
    )
    // The log text always comes first; the images follow only when the log has any.
    val bottom = mutableListOf<ExpandableItems>(ExpandableItems.TextItem(logText))
    if (images.isNotEmpty()) {
        bottom.add(ExpandableItems.ImageGrid(
            images = images,
            onImageClick = { onImageClick(images, it) },
            modifier = Modifier.padding(start = 56.dp)
        ))
    }
    DrawRowComponent(row = main, expandables = bottom)
}
