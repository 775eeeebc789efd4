/*
 * Composable helpers that turn plain values, or MutableState holders, into the row library's slot
 * objects and hand them to DrawRowComponent or InfoBanner. Each row helper builds a ThreeSlotRow
 * from a left graphic, a middle header and a right control. It adds a leading display, a divider
 * and a background as needed, then draws it in one call. The helpers share no state, and none of
 * them needs another to be called first. Colors and strings come from the theme and resources
 * during composition.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * Each state is read through .value during composition, so a change to the banner type, the icon
 * flag or the close flag recomposes the banner. The default title and link are looked up with
 * stringResource when the call is made, not once.
 */
@Composable
fun DisplayInfoBanner(
    bannerType: MutableState<BannerType>,
    showIcon: MutableState<Boolean>,
    showClose: MutableState<Boolean>,
    title: String? = stringResource(R.string.lorem_ipsum_short),
    link: String? = stringResource(R.string.url_geocaching_help_center)
) {
    // The title is the banner text; a null title shows an empty text.
    InfoBanner(
        bannerType = bannerType.value,
        isVisible = showIcon.value,
        showClose = showClose.value,
        message = title.orEmpty()
    )
}

/**
 * Each MutableState feeds one DrawRowComponent parameter, so changing any holder redraws the row.
 * The sectionTitle holder supplies the leading display and spacer supplies the background. If
 * isClickable is true but onClick is null, the row is still clickable and the wrapping lambda does
 * nothing when tapped.
 */
@Composable
fun DisplayRowComponent(
    sectionTitle: MutableState<ComponentDisplay>,
    leftGraphic: MutableState<ImageState>,
    middleContent: MutableState<HeaderState>,
    rightControl: MutableState<CategoryAccessory>,
    contentBelow: MutableState<ExpandableItems>,
    imageBelow: MutableState<ExpandableItems>,
    componentDivider: MutableState<ComponentDivider>,
    spacer: MutableState<ComponentBackground>,
    explanation: MutableState<ExpandableItems>,
    isClickable: MutableState<Boolean>,
    onClick: (() -> Unit)? = null
) {
    // The contentBelow value, the imageBelow value and the explanation are drawn below the row, in that order.
    DrawRowComponent(
            display = sectionTitle.value,
            row = ThreeSlotRow(leftGraphic = leftGraphic.value,
                    middleContent = middleContent.value,
                    rightControl = rightControl.value),
            expandables = listOf(contentBelow.value, imageBelow.value, explanation.value),
            divider = componentDivider.value,
            background = spacer.value,
            // The row only gets a click handler when it is marked clickable
            clickable = isClickable.value,
            onClick = if (isClickable.value) { { onClick?.invoke() } } else null)
}

/**
 * Draws a settings entry with no leading label and no divider, always in ComponentState.Default.
 */
@Composable
fun SettingsRow(
    titleText: String,
    subtitleEnabled: Boolean = false,
    leftGraphicEnabled: Painter?,
    leftGraphicDisabled: Painter?,
    rightControlIcon: Painter,
    highlight: Boolean,
    hide: Boolean,
    onClick: (() -> Unit)?
) {
    // One fixed state is shared by every slot, so the icon, title and right icon render alike.
    val state = ComponentState.Default
    val leading = ComponentDisplay.Hidden
    val left = ImageState.PainterImageSized(
            leftGraphicEnabled,
            leftGraphicDisabled,
            null,
            state = state)
    // When subtitleEnabled is set, the title is marked enabled (indicator) in the same state.
    val middleTitle = RowTitle(
            title = titleText,
            state = state,
            enabled = subtitleEnabled
    )
    val middle = HeaderState.TitleOnly(title = middleTitle, state = state)
    // With hide set, the right slot is CategoryAccessory.Hidden and rightControlIcon is not used.
    val right = if (!hide) CategoryAccessory.Icon(icon = rightControlIcon,
            state = state) else CategoryAccessory.Hidden
    val main = ThreeSlotRow(
            leftGraphic = left,
            middleContent = middle,
            rightControl = right
    )
    val divider = ComponentDivider.Hidden
    // The highlight background takes its color from the current theme, so it follows theme changes
    // on recomposition.
    val spacer = if (highlight) ComponentBackground.Colored(AppTheme.colors.highlight.asColor()) else ComponentBackground.Hidden
    // Whether the row is clickable follows only from whether onClick is given; passing null gives
    // a non-clickable row.
    DrawRowComponent(
            display = leading,
            row = main,
            divider = divider,
            background = spacer,
            clickable = onClick != null,
            onClick = onClick
    )
}

/**
 * The caller's state is passed to every slot, so one value controls how the label, image, title
 * and icon render together.
 */
@Composable
fun GuideTypeRow(
    title: String?,
    titleText: String,
    leftGraphicEnabled: Painter?,
    leftGraphicDisabled: Painter?,
    rightControlIcon: Painter,
    highlight: Boolean,
    multiline: Boolean,
    state: ComponentState,
    onClick: (() -> Unit)?
) {
    // A null title drops the leading label; any non-null title, even an empty one, shows a
    // StatefulLabelItem.
    val leading = if (title != null) ComponentDisplay.StatefulLabelItem(title, state)  else ComponentDisplay.Hidden
    val left = ImageState.PainterImageSized(
            leftGraphicEnabled,
            leftGraphicDisabled,
            null,
            state = state)
    val middleTitle = RowTitle(
            title = titleText,
            state = state
    )
    val middle = HeaderState.TitleOnly(title = middleTitle, state = state)
    val right = CategoryAccessory.Icon(
            icon = rightControlIcon, state = state)
    val main = ThreeSlotRow(
            leftGraphic = left,
            middleContent = middle,
            rightControl = right
    )
    // multiline only selects the divider: ComponentDividerFull when true, no divider when false.
    val divider = if (multiline) ComponentDivider.ComponentDividerFull else ComponentDivider.Hidden
    val spacer = if (highlight) ComponentBackground.Colored(AppTheme.colors.highlight.asColor()) else ComponentBackground.Hidden

    DrawRowComponent(
            display = leading,
            row = main,
            divider = divider,
            background = spacer,
            clickable = onClick != null,
            onClick = onClick
    )
}

/**
 * Builds a row with the same slot layout and rules as GuideTypeRow, except that both left painters
 * must be non-null here.
 */
@Composable
fun CacheTypesRow(
    title: String?,
    titleText: String,
    leftGraphicPainterEnabled: Painter,
    leftGraphicPainterDisabled: Painter,
    rightControlIcon: Painter,
    highLightTitle: Boolean,
    multiLine: Boolean,
    state: ComponentState,
    onClick: (() -> Unit)?
) {
    // A non-null title adds a leading label drawn in the same state as the row.
    val leading = if (title != null) ComponentDisplay.StatefulLabelItem(title, state)  else ComponentDisplay.Hidden

    val left = ImageState.PainterImageSized(
            leftGraphicPainterEnabled,
            leftGraphicPainterDisabled,
            null,
            state = state)

    val middleTitle = RowTitle(
            title = titleText,
            state = state
    )
    val middle = HeaderState.TitleOnly(title = middleTitle, state = state)
    val right = CategoryAccessory.Icon(
            icon = rightControlIcon, state = state)
    val main = ThreeSlotRow(
            leftGraphic = left,
            middleContent = middle,
            rightControl = right
    )
    // multiLine only chooses between the full divider and none; highLightTitle colors the
    // background of the whole row, not just the title.
    val divider = if (multiLine) ComponentDivider.ComponentDividerFull else ComponentDivider.Hidden
    val spacer = if (highLightTitle) ComponentBackground.Colored(AppTheme.colors.highlight.asColor()) else ComponentBackground.Hidden

    DrawRowComponent(
            display = leading,
            row = main,
            divider = divider,
            background = spacer,
            clickable = onClick != null,
            onClick = onClick
    )
}

/**
 * Shows a title with a description below it, with no right control. The divider and background are
 * left at DrawRowComponent's defaults.
 */
@Composable
fun FindGeocacheRow(
        titleText: String,
        descriptionText: String,
        xLeftGraphicEnabled: Painter?,
        xLeftGraphicDisabled: Painter?,
        state: ComponentState,
        onClick: (() -> Unit)?
) {
    val leading = ComponentDisplay.Hidden
    // The enabled and disabled painters may both be null; which one applies is decided inside
    // PainterImageSized from state.
    val graph = ImageState.PainterImageSized(
            xLeftGraphicEnabled,
            xLeftGraphicDisabled,
            null,
            state = state)
    val title = RowTitle(
            title = titleText,
            state = state
    )
    val description = descriptionText
    // The description becomes the subtitle under the title, and both share the row's state.
    val middle = HeaderState.WithSubtitle(title = title, subtitle = description, state = state)
    val right = CategoryAccessory.Hidden

    val content = ThreeSlotRow(leftGraphic = graph, middleContent = middle, rightControl = right)

    DrawRowComponent(
            display = leading,
            row = content,
            clickable = onClick != null,
            onClick = onClick
    )
}

/**
 * Only the title carries the click handler; the row itself gets no clickable flag or onClick.
 */
@Composable
fun DrawGzHelpRow(
    title: String,
    descriptionText: String,
    onTitleClick: (() -> Unit)?,
    graphic: Painter
) {
    val state = ComponentState.Default

    val titleText = RowTitle(
            title = title,
            state = state,
            style = TitleStyle.Bold,
            onClick = onTitleClick
    )

    val subtitle = descriptionText

    // The same painter is passed twice, so the graphic looks the same whatever it is used for.
    val graphicDisplay = ImageState.PainterOnlyImage(graphic, graphic)

    // No state is given here, so the header uses its own default.
    val middle = HeaderState.WithSubtitle(title = titleText,
            subtitle = subtitle)

    val mainContent = ThreeSlotRow(
            leftGraphic = graphicDisplay,
            middleContent = middle)

    // Everything except the row content is left at DrawRowComponent's defaults.
    DrawRowComponent(
            row = mainContent
    )

}

/**
 * The row is always drawn clickable. With the default onClick, a tap does nothing.
 */
@Composable
fun MapSettingsRow(
    title: String?,
    titleText: String,
    subtitleEnabled: Boolean = false,
    leftGraphicPainter: Painter,
    middleText: String,
    rightControl: CategoryAccessory,
    iconUrl: String?,
    iconBackground: ComponentDivider = ComponentDivider.DividerPadded16Px.White,
    highLightTitle: Boolean,
    multiLine: Boolean,
    onClick: () -> Unit = {}
) {
    val state = ComponentState.Default

    // The label is shown only for a non-null title and is always in the default state.
    val leading =
        if (title != null) ComponentDisplay.StatefulLabelItem(title, state) else ComponentDisplay.Hidden

    // A fixed 12 by 12 dp icon, or the image at iconUrl when there is one.
    val left = iconUrl?.let { ImageState.UrlImage(url = it, width = 12, state = state) }
        ?: ImageState.PainterImageFixed(
            leadingPainter = leftGraphicPainter,
            trailingPainter = leftGraphicPainter,
            state = state,
            size = 12.dp
        )

    // subtitleEnabled is passed as the title's enabled flag, and middleText is the subtitle.
    val middle = HeaderState.WithSubtitle(
        title = RowTitle(
            title = titleText,
            state = state,
            enabled = subtitleEnabled
        ),
        subtitle = middleText,
        state = state
    )

    // Arguments are positional, in left, middle, right order.
    val main = ThreeSlotRow(left, middle, rightControl)

    // highLightTitle and multiLine have no counterpart in DrawRowComponent.
    DrawRowComponent(display = leading,
        row = main,
        divider = iconBackground,
        background = ComponentBackground.Hidden,
        clickable = true,
        onClick = onClick,
    )
}

/**
 * Builds a log entry from a profile photo, the user name with a find count, the log type icon and
 * descriptor. The log text and optional thumbnails go below it.
 */
@Composable
fun DrawActivityLogsRow(
    userName: String,
    findCount: Int,
    logDescriptor: String,
    logTypeIcon: Int,
    logText: String,
    profilePhoto: String,
    thumbnails: List<ImageInfo>,
    clickProfile: (String) -> Unit,
    viewImage: (List<ImageInfo>, Int) -> Unit
) {
    // Tapping the photo passes userName, not the photo URL, to clickProfile.
    val main = ThreeSlotRow(
        leftGraphic = ImageState.UrlImage(
            url = profilePhoto,
            onClick = { clickProfile(userName) }),
        middleContent = HeaderState.WithImage(
            title = RowTitle(
                title = userName,
                suffix = Tag.TextTag(pluralStringResource(
                    R.plurals.activity_finds,
                    findCount,
                    findCount
                )),
                style = TitleStyle.Bold
            ),
            textBelow = logDescriptor,
            painter = painterResource(logTypeIcon)
        )
    )

    // The log text is always the first expandable, even when logText is empty.
    val bottom = mutableListOf<ExpandableItems>(
        ExpandableItems.TextItem(logText)
    )

    // The image grid is added only when there are thumbnails, so an empty list shows text alone.
    if (thumbnails.isNotEmpty())
        // viewImage gets the whole thumbnail list with the Int from the grid's click. The 56 dp
        // start padding offsets the grid from the row's start edge.
        bottom.add(ExpandableItems.ImageGrid(
            images = thumbnails,
            onImageClick = { viewImage(thumbnails, it) },
            modifier = Modifier
                .padding(start = 56.dp)
        ))

    // The leading display, divider, background and click behaviour stay at DrawRowComponent's
    // defaults.
    DrawRowComponent(
        row = main,
        expandables = bottom
    )
}
