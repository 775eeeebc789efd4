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
import com.pridetix.geocaching.intro.ui.compose.GeoTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

@Composable
fun DisplayInfoBanner(
    bannerType: MutableState<BannerType>,
    showIcon: MutableState<Boolean>,
    showClose: MutableState<Boolean>,
    title: String? = stringResource(R.string.lorem_ipsum_short),
    link: String? = stringResource(R.string.url_geocaching_help_center)
) {
    // The title may be null and is passed through as the banner text.
    TextBanner(
        bannerType = bannerType.value,
        showIcon = showIcon.value,
        showClose = showClose.value,
        text = title
    )
}

@Composable
fun DisplayRowComponent(
    sectionTitle: MutableState<GenMenuItem>,
    leftGraphic: MutableState<LeftGraphic>,
    middleContent: MutableState<MiddleContent>,
    rightControl: MutableState<FilterMenuLineItem>,
    contentBelow: MutableState<ContentBelow>,
    imageBelow: MutableState<ImageBelow>,
    componentDivider: MutableState<ComponentDivider>,
    spacer: MutableState<GenMenuEntry>,
    explanation: MutableState<Explanation>,
    isClickable: MutableState<Boolean>,
    onClick: (() -> Unit)? = null
) {
    // The single contentBelow value is wrapped in a one-element list.
    ComponentRow(
            title = sectionTitle.value,
            mainContent = MainContent(graph = leftGraphic.value,
                    middle = middleContent.value,
                    right = rightControl.value),
            contentBelow = listOf(contentBelow.value),
            componentDivider = componentDivider.value,
            accentBar = spacer.value,
            lineItemWaypointBar = explanation.value,
            // The row only gets a click handler when it is marked clickable
            onClick = if (isClickable.value) { { onClick?.invoke() } } else null,
            highLightTitle = false,
            multiLine = false)
}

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
    // SettingsRow always renders in the Default state; the disabled graphic is passed through but
    // this state is never changed here.
    val state = ComponentState.Default
    val leading = GenMenuItem.None
    val left = LeftGraphic.SettingIcon(
            leftGraphicEnabled,
            leftGraphicDisabled,
            null,
            state)
    // When subtitleEnabled is set, the title uses the indicator color tied to the same state.
    val middleTitle = titleText.toTitleText(
            textColor = if (subtitleEnabled) User.Indicator(state) else User.None,
            componentState = state
    )
    val middle = MiddleContent.TitleWithDescription(title = middleTitle, componentState = state)
    // When hide is set, the right icon is left out rather than disabled.
    val right = if (!hide) FilterMenuLineItem.Icon(right = rightControlIcon,
            state = state) else FilterMenuLineItem.None
    val main = MainContent(
            graph = left,
            middle = middle,
            right = right
    )
    val divider = ComponentDivider.None
    // The highlight accent bar takes its color from the current theme, so it follows theme changes
    // on recomposition.
    val spacer = if (highlight) GenMenuEntry.Highlight(GeoTheme.colors.highlight.asColor()) else GenMenuEntry.None
    ComponentRow(
            title = leading,
            mainContent = main,
            componentDivider = divider,
            accentBar = spacer,
            lineItemWaypointBar = Explanation.None,
            onClick = onClick,
            highLightTitle = false,
            multiLine = false
    )
}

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
    // A header row appears above the main content only when title is non-null.
    val leading = if (title != null) GenMenuItem.Title(title, state)  else GenMenuItem.None
    val left = LeftGraphic.TypeIcon(
            leftGraphicEnabled,
            leftGraphicDisabled,
            null,
            state)
    val middleTitle = titleText.toTitleText(
            textColor = User.None,
            componentState = state
    )
    val middle = MiddleContent.TitleWithDescription(title = middleTitle, componentState = state)
    val right = FilterMenuLineItem.Header(
            right = rightControlIcon, state = state)
    val main = MainContent(
            graph = left,
            middle = middle,
            right = right
    )
    // A standard divider line is drawn only when multiline is set; otherwise there is no divider.
    val divider = if (multiline) ComponentDivider.Line.standard() else ComponentDivider.None
    val spacer = if (highlight) GenMenuEntry.Highlight(GeoTheme.colors.highlight.asColor()) else GenMenuEntry.None

    ComponentRow(
            title = leading,
            mainContent = main,
            componentDivider = divider,
            accentBar = spacer,
            lineItemWaypointBar = Explanation.None,
            onClick = onClick,
            highLightTitle = false,
            multiLine = false
    )
}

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
    // A header row appears above the main content only when title is non-null.
    val leading = if (title != null) GenMenuItem.Title(title, state)  else GenMenuItem.None

    val left = LeftGraphic.TypeIcon(
            leftGraphicPainterEnabled,
            leftGraphicPainterDisabled,
            null,
            state)

    val middleTitle = titleText.toTitleText(
            null,
            textColor = User.None,
            componentState = state
    )
    val middle = MiddleContent.TitleWithDescription(title = middleTitle, componentState = state)
    val right = FilterMenuLineItem.Header(
            right = rightControlIcon, state = state)
    val main = MainContent(
            graph = left,
            middle = middle,
            right = right
    )
    // A standard divider line is drawn only when multiLine is set.
    val divider = if (multiLine) ComponentDivider.Line.standard() else ComponentDivider.None
    val spacer = if (highLightTitle) GenMenuEntry.Highlight(GeoTheme.colors.highlight.asColor()) else GenMenuEntry.None

    ComponentRow(
            title = leading,
            mainContent = main,
            componentDivider = divider,
            accentBar = spacer,
            lineItemWaypointBar = Explanation.None,
            onClick = onClick,
            highLightTitle = false,
            multiLine = false
    )
}

@Composable
fun FindGeocacheRow(
        titleText: String,
        descriptionText: String,
        xLeftGraphicEnabled: Painter?,
        xLeftGraphicDisabled: Painter?,
        state: ComponentState,
        onClick: (() -> Unit)?
) {
    val leading = GenMenuItem.None
    val graph = LeftGraphic.GeocacheIcon(
            xLeftGraphicEnabled,
            xLeftGraphicDisabled,
            null,
            state)
    val title = titleText.toTitleText(
            textColor = User.None,
            componentState = state
    )
    // Of the filter-style rows, only FindGeocacheRow shows a description under its title.
    val description = DescriptionText(text = descriptionText)
    val middle = MiddleContent.TitleWithDescription(title = title, description = description, componentState = state)
    // This row has no right control.
    val right = FilterMenuLineItem.None

    val content = MainContent(graph = graph, middle = middle, right = right)

    ComponentRow(
            title = leading,
            mainContent = content,
            onClick = onClick,
            highLightTitle = false,
            multiLine = false
    )
}

@Composable
fun DrawGzHelpRow(
    title: String,
    descriptionText: String,
    onTitleClick: (() -> Unit)?,
    graphic: Painter
) {
    val state = ComponentState.Default

    // The title is drawn bold, and tapping it calls onTitleClick.
    val titleText = title.toTitleText(
            style = TitleStyle.Bold,
            onTextClick = onTitleClick
    )

    val subtitle = DescriptionText(text = descriptionText)

    val graphicDisplay = LeftGraphic.Image(graphic = graphic)

    val middle = MiddleContent.TitleWithDescription(title = titleText,
            description = subtitle)

    val mainContent = MainContent(
            graph = graphicDisplay,
            middle = middle)

    // Everything except the main content is left at ComponentRow's defaults.
    ComponentRow(
            mainContent = mainContent
    )

}

@Composable
fun MapSettingsRow(
    title: String?,
    titleText: String,
    subtitleEnabled: Boolean = false,
    leftGraphicPainter: Painter,
    middleText: String,
    rightControl: FilterMenuLineItem,
    iconUrl: String?,
    iconBackground: ComponentDivider = ComponentDivider.Inset,
    highLightTitle: Boolean,
    multiLine: Boolean,
    onClick: () -> Unit = {}
) {
    val state = ComponentState.Default

    // A compact header is shown only when a title is given.
    val leading =
        if (title != null) GenMenuItem.CompactTitle(title, state) else GenMenuItem.None

    // A fixed 12 by 12 dp icon; iconUrl may be null.
    val left = LeftGraphic.SizedIcon(
        enabled = leftGraphicPainter,
        width = 12.dp,
        height = 12.dp,
        iconUrl = iconUrl,
        initialComponentState = state
    )

    val middle = MiddleContent.TitleWithDescription(
        title = titleText.toTitleText(
            textColor = if (subtitleEnabled) User.Indicator(state) else User.None,
            componentState = state
        ),
        description = DescriptionText(middleText, false, componentState = state)
    )

    // Unlike the other rows, the right control is built by the caller.
    val main = MainContent(left, middle, rightControl)

    // MapSettingsRow is the only row here that passes its highLightTitle and multiLine arguments
    // through to ComponentRow.
    ComponentRow(title = leading,
        mainContent = main,
        componentDivider = iconBackground,
        accentBar = GenMenuEntry.None,
        lineItemWaypointBar = Explanation.None,
        onClick = onClick,
        highLightTitle = highLightTitle,
        multiLine = multiLine,
    )
}

@Composable
fun DrawActivityLogsRow(
    userName: String,
    findCount: Int,
    logDescriptor: String,
    logTypeIcon: Int,
    logText: String,
    profilePhoto: String,
    thumbnails: List<Thumbnail>,
    clickProfile: (String) -> Unit,
    viewImage: (List<Thumbnail>, Int) -> Unit
) {
    // The plural resource gets findCount twice: once to pick the plural form and once as the
    // format argument, so findCount 1 picks the singular form and shows 1, while 0 or 5 pick the
    // plural form.
    val main = MainContent(
        graph = LeftGraphic.Avatar(
            avatarName = profilePhoto,
            onClick = { clickProfile(userName) }),
        middle = MiddleContent.LogHeader(
            title = TitleText(
                text = userName,
                type = User.WithSubtitle(subtitle = pluralStringResource(
                    R.plurals.activity_finds,
                    findCount,
                    findCount
                )),
                style = TitleStyle.Bold
            ),
            description = logDescriptor,
            iconID = painterResource(logTypeIcon)
        )
    )

    // A mutable list so that images can be appended after the log text; the text always comes
    // first.
    val bottom = mutableListOf<ContentBelow>(
        ContentBelow.Text(logText)
    )

    // The image strip is added only when there are thumbnails, so a log without photos shows only
    // its text.
    if (thumbnails.isNotEmpty())
        bottom.add(ContentBelow.Images(
            list = thumbnails,
            onBubbleClick = { viewImage(thumbnails, it) },
            modifier = Modifier
                .padding(start = 56.dp)
        ))

    ComponentRow(
        mainContent = main,
        contentBelow = bottom
    )
}
