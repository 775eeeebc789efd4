/*
 * Renders the component library's row models in Compose. DrawRowComponent stacks, from top to
 * bottom, a display line, a three-slot row, the expandables and a divider. Each part is a sealed
 * model passed by `when` to a private Draw function, and its Hidden case draws nothing. A
 * ComponentState is checked throughout, and only Default counts as enabled; it picks the painters
 * and the text colours, and for the display line and the right control it also decides whether tap
 * handlers are attached. pick is the shared rule for choosing between a component's two painters.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.icons.sizeLabel
import coil.compose.AsyncImage
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import java.util.Locale

/**
 * Draws a component-library row: an optional [display] line above, the [row]'s left graphic,
 * middle content and right control side by side, then the [expandables] below it and the
 * [divider] last. With [clickable] set the whole row takes taps and calls [onClick]; a
 * [selected] row is drawn on the theme's selected background.
 */
@Composable
fun DrawRowComponent(
    row: ThreeSlotRow,
    modifier: Modifier = Modifier,
    display: ComponentDisplay = ComponentDisplay.Hidden,
    expandables: List<ExpandableItems> = emptyList(),
    divider: ComponentDivider = ComponentDivider.Hidden,
    background: ComponentBackground = ComponentBackground.Hidden,
    clickable: Boolean = false,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Built in steps because the background and the click handling are each optional.
    var rowModifier = modifier.fillMaxWidth()
    // selected wins over a coloured background, so a selected row with ComponentBackground.Colored
    // still shows selectedBackground.
    rowModifier = when {
        selected -> rowModifier.background(AppTheme.colors.selectedBackground)
        background is ComponentBackground.Colored -> rowModifier.background(background.color)
        else -> rowModifier
    }
    // Both are needed: clickable without a handler makes nothing tappable, and a handler with
    // clickable false is ignored.
    if (clickable && onClick != null) {
        rowModifier = rowModifier.clickable(onClick = onClick)
    }
    Column(rowModifier) {
        DrawDisplay(display)
        // When row.isDefaultLayout() is true, the three-slot line is skipped and only the display
        // line, the expandables and the divider are drawn.
        if (!row.isDefaultLayout()) {
            // heightIn(min = 48.dp) keeps a row with short content at least 48 dp tall.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                DrawLeftGraphic(row.leftGraphic)
                // The middle column takes the width the left graphic and the right control leave,
                // so the right control stays at the end.
                Column(Modifier.weight(1f)) {
                    DrawMiddleContent(row.middleContent)
                }
                DrawRightControl(row.rightControl)
            }
        }
        // Drawn in list order; an empty list adds nothing between the row and the divider.
        expandables.forEach { DrawExpandable(it) }
        DrawDivider(divider)
    }
}

@Composable
private fun DrawDisplay(display: ComponentDisplay) {
    // Hidden returns before any layout, so a hidden display line adds no padding.
    val (text, painter, onClick) = when (display) {
        is ComponentDisplay.LabelItem -> Triple(display.text, display.painter, display.onClick)
        is ComponentDisplay.StatefulLabelItem -> Triple(display.text, display.painter, display.onClick)
        ComponentDisplay.Hidden -> return
    }
    // Any state other than Default greys the text and drops the tap handler.
    val enabled = display.state == ComponentState.Default
    var lineModifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 12.dp, end = 16.dp)
    if (onClick != null && enabled) lineModifier = lineModifier.clickable(onClick = onClick)
    Row(lineModifier, verticalAlignment = Alignment.CenterVertically) {
        painter?.let {
            Image(it, contentDescription = null, modifier = Modifier.padding(end = 8.dp).size(16.dp))
        }
        Text(
            text = text,
            style = Style.caption,
            color = if (enabled) AppTheme.colors.sectionHeader else AppTheme.colors.disabledText
        )
    }
}

/** The enabled painter while the component is in its default state, else the disabled one. */
private fun pick(state: ComponentState, enabledPainter: Painter?, disabledPainter: Painter?): Painter? =
    if (state == ComponentState.Default) enabledPainter ?: disabledPainter else disabledPainter ?: enabledPainter

@Composable
private fun DrawLeftGraphic(image: ImageState) {
    // Every painter case except IconImage and UrlImage goes through pick. In the Default state the
    // leading or enabled painter is used, falling back to the other one; in any other state the
    // order is reversed. For example, a disabled PainterImageFixed with no trailingPainter still
    // shows its leadingPainter. When both painters are null, nothing is drawn.
    when (image) {
        ImageState.HiddenImage -> {}
        is ImageState.IconImage -> image.painter?.let {
            // When startDp or endDp is null, the padding is 0 dp at the start and 16 dp at the
            // end; the size is always 24 dp.
            Image(
                it, image.contentDescription,
                Modifier
                    .padding(start = image.startDp ?: 0.dp, end = image.endDp ?: 16.dp)
                    .size(24.dp)
            )
        }
        is ImageState.PainterImageFixed -> pick(image.state, image.leadingPainter, image.trailingPainter)?.let {
            Image(it, image.contentDescription, Modifier.padding(end = 16.dp).size(image.size))
        }
        is ImageState.PainterImageWithModifier -> pick(image.state, image.leadingPainter, image.trailingPainter)?.let {
            Image(it, image.contentDescription, image.modifier.padding(end = 16.dp).size(image.size))
        }
        is ImageState.PainterImageSized -> pick(image.state, image.leadingPainter, image.trailingPainter)?.let {
            Image(
                it, image.contentDescription, Modifier.padding(end = 16.dp).size(image.size),
                colorFilter = image.colorFilter
            )
        }
        is ImageState.PainterOnlyImage -> pick(image.state, image.leadingPainter, image.trailingPainter)?.let {
            // No size modifier here, so the image takes its painter's own size.
            Image(it, image.contentDescription, Modifier.padding(end = 16.dp))
        }
        is ImageState.EnabledPainterImage -> pick(image.state, image.enabledImage, image.disabledImage)?.let {
            Image(it, image.contentDescription, Modifier.padding(end = 16.dp).size(image.size))
        }
        is ImageState.UrlImage -> {
            // width is used for both sides and the image is clipped to a circle with Crop, so a
            // non-square image is cropped to fill the circle.
            var imageModifier = Modifier
                .padding(end = 16.dp)
                .size(image.width.dp)
                .clip(CircleShape)
            image.onClick?.let { imageModifier = imageModifier.clickable(onClick = it) }
            AsyncImage(
                model = image.url,
                contentDescription = image.contentDescription,
                modifier = imageModifier,
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
private fun DrawTag(tag: Tag) {
    // Hidden and ImageTag leave this function early; a TextTag shows its own text, and every other
    // tag kind shows the string at its resId.
    val text = when (tag) {
        Tag.Hidden -> return
        is Tag.TextTag -> tag.text
        is Tag.ImageTag -> {
            Image(
                painterResource(tag.imageRes), stringResource(tag.labelRes),
                Modifier.padding(horizontal = 4.dp).size(16.dp)
            )
            // Leaves after the image, so an image tag never gets the text pill below.
            return
        }
        else -> stringResource(tag.resId)
    }
    // Only a Tag.Sized carries a style; every other tag is drawn as Neutral.
    val style = (tag as? Tag.Sized)?.style ?: Tag.TagStyle.Neutral
    val color = when (style) {
        Tag.TagStyle.Info -> AppTheme.colors.link
        Tag.TagStyle.Neutral -> AppTheme.colors.secondaryText
        Tag.TagStyle.Destructive -> AppTheme.colors.destructive
    }
    // The padding before the background leaves a 4 dp gap outside the pill, and the padding after
    // it gives the text room inside the rounded corners.
    Text(
        text = text.uppercase(Locale.getDefault()),
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp),
        style = Style.footnote,
        color = color
    )
}

@Composable
private fun DrawTitle(title: RowTitle, state: ComponentState) {
    val enabled = state == ComponentState.Default
    var titleModifier: Modifier = Modifier
    // The title's handler is attached whatever the state, unlike the display line, which drops its
    // handler when not Default.
    title.onClick?.let { titleModifier = titleModifier.clickable(onClick = it) }
    Row(titleModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (title.centered) Arrangement.Center else Arrangement.Start) {
        DrawTag(title.prefix)
        // For example, "FIND A CACHE" becomes "Find a cache" when forceSentenceCase is set.
        val text = if (title.forceSentenceCase) {
            title.title.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
        } else title.title
        Text(
            text = text,
            style = if (title.style == TitleStyle.Bold) Style.body.copy(fontWeight = FontWeight.Bold) else Style.body,
            color = when {
                // A disabled state beats DeEmphasized, so disabled titles always use disabledText.
                !enabled -> AppTheme.colors.disabledText
                title.style == TitleStyle.DeEmphasized -> AppTheme.colors.secondaryText
                else -> AppTheme.colors.text
            },
            textAlign = if (title.centered) TextAlign.Center else TextAlign.Start
        )
        DrawTag(title.suffix)
    }
}

@Composable
private fun DrawSecondLine(text: String, state: ComponentState) {
    Text(
        text = text,
        style = Style.footnoteEmphasis,
        color = if (state == ComponentState.Default) AppTheme.colors.secondaryText else AppTheme.colors.disabledText
    )
}

@Composable
private fun DrawLabel(label: LabelConfig?) {
    // A null label draws nothing.
    label ?: return
    var labelModifier = label.modifier
    // The test tag is appended after the caller's modifier.
    label.testTag?.let { labelModifier = labelModifier.testTag(it) }
    Row(labelModifier, verticalAlignment = Alignment.CenterVertically) {
        label.iconRes?.let {
            Image(painterResource(it), null, Modifier.padding(end = 4.dp).size(16.dp))
        }
        Text(label.text, style = Style.footnoteEmphasis, color = AppTheme.colors.secondaryText)
    }
}

@Composable
private fun DrawBodyText(body: BodyText, state: ComponentState) {
    when (body) {
        is BodyText.TaggedText -> Row(verticalAlignment = Alignment.CenterVertically) {
            DrawTag(body.tag)
            DrawSecondLine(body.text, state)
        }
        is BodyText.Composite -> Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // spacedBy(8.dp) spaces every child, so each icon is also 8 dp from its own text.
            body.content.forEach {
                Image(it.icon, null, Modifier.size(16.dp))
                DrawSecondLine(it.text, state)
            }
        }
    }
}

@Composable
private fun DrawMiddleContent(header: HeaderState) {
    // The state is read once before the `when`, so each branch draws all of its parts in the same
    // state.
    val state = header.state
    when (header) {
        HeaderState.Hidden -> {}
        is HeaderState.TitleOnly -> DrawTitle(header.title, state)
        is HeaderState.WithSubtitle -> {
            DrawTitle(header.title, state)
            DrawSecondLine(header.subtitle, state)
        }
        is HeaderState.WithImage -> {
            DrawTitle(header.title, state)
            var lineModifier: Modifier = Modifier
            header.onAction?.let { lineModifier = lineModifier.clickable(onClick = it) }
            // The painter comes from pick; when both of its painters are null, iconRes is loaded
            // instead, and with none of them the text line stands alone.
            Row(lineModifier, verticalAlignment = Alignment.CenterVertically) {
                (pick(state, header.painter, header.secondaryPainter)
                    ?: header.iconRes?.let { painterResource(it) })?.let {
                    Image(it, null, Modifier.padding(end = 4.dp).size(16.dp))
                }
                DrawSecondLine(header.textBelow, state)
            }
        }
        is HeaderState.WithContent -> {
            var columnModifier: Modifier = Modifier
            header.onAction?.let { columnModifier = columnModifier.clickable(onClick = it) }
            Column(columnModifier) {
                DrawBodyText(header.contentAbove, state)
                DrawTitle(header.title, state)
                DrawBodyText(header.contentBelow, state)
            }
        }
        is HeaderState.WithButtons -> {
            DrawTitle(header.title, state)
            Spacer(Modifier.height(8.dp))
            // The caller's button slot is composed after an 8 dp gap under the title.
            header.buttons()
        }
        is HeaderState.WithTrailing -> Column(Modifier.padding(end = header.trailing ?: 0.dp)) {
            // The trailing end padding (0 dp when null) stops the title and the label short of the
            // right control.
            DrawTitle(header.title, state)
            DrawLabel(header.label)
        }
        is HeaderState.WithRating -> {
            DrawTitle(header.title, state)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // One decimal in the device locale, so 4.0 shows as "4.0", or "4,0" where the
                // comma is the decimal sign.
                DrawSecondLine(String.format(Locale.getDefault(), "%.1f", header.rating), state)
                Spacer(Modifier.width(8.dp))
                DrawLabel(header.label)
            }
        }
        is HeaderState.WithCacheSize -> {
            DrawTitle(header.title, state)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The size name comes from the label resource that sizeLabel() gives for the cache
                // size.
                DrawSecondLine(stringResource(header.size.sizeLabel().labelRes), state)
                Spacer(Modifier.width(8.dp))
                DrawLabel(header.label)
            }
        }
        is HeaderState.WithTextAbove -> {
            DrawSecondLine(header.textAbove, state)
            DrawTitle(header.title, state)
        }
    }
}

@Composable
private fun DrawRightControl(accessory: CategoryAccessory) {
    // Worked out before the `when`, so every accessory kind uses the same enabled rule.
    val enabled = accessory.state == ComponentState.Default
    when (accessory) {
        CategoryAccessory.Hidden -> {}
        is CategoryAccessory.IconAction -> Row(verticalAlignment = Alignment.CenterVertically) {
            accessory.label?.let {
                Text(
                    it,
                    style = if (accessory.emphasized) Style.bodyEmphasis else Style.body,
                    color = if (enabled) AppTheme.colors.link else AppTheme.colors.disabledText
                )
            }
            var iconModifier = Modifier.padding(start = 8.dp).size(24.dp)
            // The handler is attached only when it exists and the state is Default; a disabled
            // icon still shows but ignores taps.
            accessory.onClick?.takeIf { enabled }?.let { iconModifier = iconModifier.clickable(onClick = it) }
            Image(accessory.icon, null, iconModifier)
        }
        is CategoryAccessory.IconWithProgress -> {
            var boxModifier = Modifier.padding(start = 8.dp).size(32.dp)
            accessory.onClick?.takeIf { enabled }?.let { boxModifier = boxModifier.clickable(onClick = it) }
            Box(boxModifier, contentAlignment = Alignment.Center) {
                // Draws a determinate ring at accessory.progress, 32 dp wide, with the 16 dp icon
                // centred inside it.
                CircularProgressIndicator(
                    progress = accessory.progress,
                    modifier = Modifier.size(32.dp),
                    strokeWidth = 2.dp
                )
                Image(accessory.icon, null, Modifier.size(16.dp))
            }
        }
        is CategoryAccessory.Checked -> Switch(
            checked = accessory.checked,
            onCheckedChange = accessory.onToggle,
            enabled = enabled,
            modifier = Modifier.padding(start = 8.dp)
        )
        is CategoryAccessory.Unchecked -> Spacer(Modifier.padding(start = 8.dp).size(24.dp))
        is CategoryAccessory.Icon -> Image(accessory.icon, null, Modifier.padding(start = 8.dp).size(24.dp))
    }
}

@Composable
private fun DrawExpandable(item: ExpandableItems) {
    when (item) {
        // Placeholder adds full-width blank space of its own height.
        ExpandableItems.Hidden -> {}
        is ExpandableItems.Placeholder -> Spacer(item.modifier.fillMaxWidth().height(item.height))
        is ExpandableItems.TextItem -> {
            var textModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            item.onClick?.let { textModifier = textModifier.clickable(onClick = it) }
            Text(item.text, textModifier, style = Style.bodyEmphasis, color = AppTheme.colors.text)
        }
        is ExpandableItems.ExpandableText -> Column(item.modifier) {
            // The title is always tappable and shown in the link colour; the hideable content is
            // composed only while isExpanded is true.
            Text(
                item.title,
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = item.onClick)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                style = Style.body,
                color = AppTheme.colors.link
            )
            if (item.isExpanded) item.hideableContent()
        }
        is ExpandableItems.TextInfoSummary -> Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            // condensed limits the name to one line.
            Text(item.name, style = Style.body, color = AppTheme.colors.text, maxLines = if (item.condensed) 1 else Int.MAX_VALUE)
            // The reference code always uses Default-state colours.
            DrawSecondLine(item.refCode, ComponentState.Default)
        }
        is ExpandableItems.Video -> {
            var videoModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            item.onClick?.let { videoModifier = videoModifier.clickable(onClick = it) }
            Column(videoModifier) {
                AsyncImage(
                    model = item.thumbnailUrl,
                    contentDescription = item.title,
                    modifier = Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop
                )
                item.title?.let { Text(it, style = Style.footnote, color = AppTheme.colors.text) }
            }
        }
        is ExpandableItems.ImageGrid -> DrawImageRow(item.images, item.onImageClick, item.modifier)
        is ExpandableItems.ThreeImages -> DrawImageRow(item.images, item.onImageClick, item.modifier)
    }
}

@Composable
private fun DrawImageRow(images: List<ImageInfo>, onImageClick: (Int) -> Unit, modifier: Modifier) {
    Row(
        modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A single Row of 96 dp squares with 8 dp between them; the click callback receives the
        // image's index in the list.
        images.forEachIndexed { index, image ->
            AsyncImage(
                model = image.url,
                contentDescription = null,
                modifier = Modifier
                    .size(96.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onImageClick(index) },
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
private fun DrawDivider(divider: ComponentDivider) {
    // Full spans the whole width in the theme's divider colour; the padded kind is inset 16 dp on
    // both sides and uses its own colour.
    when (divider) {
        ComponentDivider.Hidden -> {}
        ComponentDivider.ComponentDividerFull -> HorizontalDivider(color = AppTheme.colors.divider)
        is ComponentDivider.DividerPadded16Px -> HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = divider.color
        )
    }
}
