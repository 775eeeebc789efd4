/*
 * Renders a full-screen consent overlay for one of two banner layers and reports every user choice
 * through callbacks instead of storing it. ConsentBannerOverlay picks the layer. The first layer
 * is a bottom sheet with accept, deny and configure actions. The second is a scrolling list of
 * consent categories with a save button. In the second layer each category row reads its checked
 * state from the caller's consentCategories map, sends toggles to onUpdateCategory, and lists the
 * services whose categorySlug matches the category name.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.CategoryAccessory
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawRowComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.ExpandableItems
import com.pridetix.geocaching.intro.ui.componentlibrary.HeaderState
import com.pridetix.geocaching.intro.ui.componentlibrary.LabelConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.RowTitle
import com.pridetix.geocaching.intro.ui.componentlibrary.ThreeSlotRow
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawInfoBanner
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkText
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.clickableWithInteraction
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.toThemeColor
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Full screen overlay showing either the first or the second consent banner layer.
 */
@Composable
fun ConsentBannerOverlay(
    layer: BannerLayer,
    services: List<UsercentricsService>,
    consentCategories: HashMap<ConsentCategory, Boolean>,
    onConsentAction: (ConsentAction) -> Unit,
    onOpenLink: (String) -> Unit,
    onUpdateCategory: (ConsentCategory, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isBannerVisible: StateFlow<Boolean> = MutableStateFlow(false)
) {
    // The flow is collected as Compose state, so each new value recomposes the overlay, and while
    // it holds true a loading indicator covers the layer. The default flow starts at false and
    // nothing here changes it, so without a caller-supplied flow no loading indicator appears.
    val showLoading by isBannerVisible.collectAsState()
    Box(
        modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.toThemeColor())
            // Consume clicks so they don't reach the content beneath the overlay
            .clickableWithInteraction { }
    ) {
        // Only one layer is composed at a time, so switching from First to Second drops the first
        // layer's content and composes the category list in its place.
        when (layer) {
            // The first layer is aligned to the bottom of the full-screen box, so the box's
            // background fills the space above it.
            BannerLayer.First -> RootConsentOverlay(
                onConsentAction = onConsentAction,
                modifier = Modifier.align(Alignment.BottomCenter)
            )

            // The second layer gets no alignment modifier, so it sits at the box's default
            // top-start position.
            BannerLayer.Second -> CategoryConsentOverlay(
                services = services,
                consentCategories = consentCategories,
                onConsentAction = onConsentAction,
                onOpenLink = onOpenLink,
                onUpdateCategory = onUpdateCategory
            )
        }

        // This is drawn after the layer inside the same Box, so the indicator is stacked on top of
        // the layer content.
        if (showLoading) {
            fullScreenCircularLoading(color = AppTheme.colors.background.toThemeColor())
        }
    }
}


@Composable
private fun CategoryConsentOverlay(
    services: List<UsercentricsService>,
    consentCategories: HashMap<ConsentCategory, Boolean>,
    onConsentAction: (ConsentAction) -> Unit,
    onUpdateCategory: (ConsentCategory, Boolean) -> Unit,
    onOpenLink: (String) -> Unit
) {
    // The button sends only SAVE and carries no values, so the category choices reach the caller
    // solely through the earlier onUpdateCategory calls made as each toggle changed.
    Column(modifier = Modifier.background(AppTheme.colors.backgroundSecondary.toThemeColor())) {
        // weight(1f) gives the list the height the save button leaves free, so the button stays
        // below the list instead of scrolling with it.
        LazyColumn(modifier = Modifier.weight(1f), content = {
            buildConsentLazyColumn(
                onOpenLink, services, consentCategories, onUpdateCategory
            )
        })
        drawComponentButton(
            button = ComponentTextButton(
                label = R.string.save_settings,
                type = ButtonType.Primary,
                state = ButtonState.ENABLED,
                interaction = { onConsentAction(ConsentAction.SAVE) }
            ),
            modifier = Modifier.padding(16.dp),
        )
    }
}

/**
 * The opt-in is required because stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.buildConsentLazyColumn(
    onOpenLink: (String) -> Unit,
    services: List<UsercentricsService>,
    consentCategories: HashMap<ConsentCategory, Boolean>,
    onUpdateCategory: (ConsentCategory, Boolean) -> Unit
) {
    // The header stays pinned at the top while the category rows scroll beneath it. The privacy
    // policy URL is read from resources and handed to onOpenLink when the banner's action runs.
    // The arrow icon becomes clickable only because it wires in the onClick it receives.
    stickyHeader {
        val url = stringResource(R.string.url_privacy_policy)
        val label = stringResource(R.string.control_which_third_party)
        DrawInfoBanner(
            BannerType.Info,
            false,
            label,
            url,
            false,
            { onClick ->
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.clickable(onClick = onClick)
                )
            },
            { onOpenLink(url) }
        )
    }

    // Adds one row per ConsentCategory entry and passes only its position, so the rows follow the
    // enum's declaration order.
    items(ConsentCategory.entries.size) { index ->
        CategoryItemContent(index, services, consentCategories, onUpdateCategory)
    }

}

@Composable
private fun CategoryItemContent(
    index: Int,
    services: List<UsercentricsService>,
    consentCategories: HashMap<ConsentCategory, Boolean>,
    onUpdateCategory: (ConsentCategory, Boolean) -> Unit
) {
    // enumValues and entries share declaration order, so an index of 1 maps to the second declared
    // entry, and every index from the item count above is in range.
    val category = enumValues<ConsentCategory>()[index]
    // A service is listed under the category whose name equals its categorySlug, ignoring case. A
    // service matching no category name shows under no row, and a category with no match expands
    // to an empty list.
    val serviceList = services.filter { it.categorySlug.equals(category.name, ignoreCase = true) }

    // Expansion is local to this row and starts collapsed. It lives in remember rather than in the
    // caller's map, and it is never reported through a callback.
    var expanded by remember { mutableStateOf(false) }

    // The when has branches for ESSENTIAL, FUNCTIONAL and MARKETING and no else, so as an
    // expression it compiles only while those are the enum's only entries, and any new category
    // needs a branch here. ESSENTIAL gets a fixed check icon and no toggle, so it cannot be
    // switched off on this screen. For the other two, a category missing from the map shows as
    // unchecked. The row stores no checked value of its own, so a toggle becomes visible only
    // after a recomposition with a map that holds the new value.
    val toggle = when (category) {
        ConsentCategory.ESSENTIAL ->
            CategoryAccessory.Icon(painterResource(R.drawable.check_circle_green))

        // Toggle reflecting the current consent of the category
        ConsentCategory.FUNCTIONAL, ConsentCategory.MARKETING -> CategoryAccessory.Checked(
            checked = consentCategories[category] ?: false,
            onToggle = { isChecked ->
                onUpdateCategory(category, isChecked)
            }
        )
    }

    // The row has exactly one expandable. Tapping its title flips the local expanded flag, and the
    // filtered service list is composed as its body.
    DrawRowComponent(
        row = ThreeSlotRow(
            middleContent = HeaderState.WithTrailing(
                title = RowTitle(stringResource(category.title)),
                label = LabelConfig(stringResource(category.body)),
                trailing = 50.dp,
            ),
            rightControl = toggle
        ),
        expandables = listOf(
            ExpandableItems.ExpandableText(
                title = stringResource(R.string.view_services),
                isExpanded = expanded,
                onClick = { expanded = !expanded },
                modifier = Modifier.padding(start = 50.dp)
            ) {
                // This receives the filtered list from above, which is empty when no service's
                // categorySlug matches this category.
                ServiceListContent(serviceList)
            }
        ),
    )
}

@Composable
private fun ServiceListContent(list: List<UsercentricsService>) {
    // Each service becomes one footnote line that shows its dataProcessor behind a bullet, with
    // 8.dp between lines. An empty list leaves only the padding.
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        for (service in list) {
            Text("\u2022 ${service.dataProcessor}", style = Style.footnote)
        }
    }
}

/**
 * The first layer is built from its three buttons, and each sends exactly one ConsentAction and
 * nothing else. This composable never changes the layer itself, so reaching the category list
 * depends on how the caller handles CONFIGURE. The description text receives the privacy policy
 * URL as a format argument, the same resource the second layer's header opens.
 */
@Composable
private fun RootConsentOverlay(
    onConsentAction: (ConsentAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the top corners are rounded, which fits the sheet's placement at the bottom of the
    // overlay. wrapContentHeight keeps the column to the height of its content rather than the
    // full box.
    Column(
        modifier = modifier
            .background(
                AppTheme.colors.surface.toThemeColor(),
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(16.dp)
            .wrapContentHeight(),
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = stringResource(R.string.app_privacy_settings),
            style = Style.headline
        )
        Spacer(Modifier.height(16.dp))

        // Description
        CreateMultiHyperLinkText(
            stringResource(
                R.string.privacy_settings_desc,
                stringResource(R.string.url_privacy_policy)
            ),
            Style.body
        )
        Spacer(Modifier.height(16.dp))

        // Accept button
        drawComponentButton(
            button = ComponentTextButton(
                label = R.string.accept_all,
                type = ButtonType.Primary,
                state = ButtonState.ENABLED,
                interaction = { onConsentAction(ConsentAction.ACCEPT_ALL) }
            ),
            Modifier.padding(start = 16.dp, end = 16.dp),
        )

        // Deny button
        drawComponentButton(
            button = ComponentTextButton(
                label = R.string.deny_non_essential,
                type = ButtonType.Primary,
                state = ButtonState.ENABLED,
                interaction = { onConsentAction(ConsentAction.DENY_NON_ESSENTIALS) }
            ),
            Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
        )

        // Configure button
        drawComponentButton(
            button = ComponentTextButton(
                label = R.string.manage_settings,
                type = ButtonType.Neutral,
                state = ButtonState.ENABLED,
                interaction = { onConsentAction(ConsentAction.CONFIGURE) }
            ),
            Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
        )
    }
}
