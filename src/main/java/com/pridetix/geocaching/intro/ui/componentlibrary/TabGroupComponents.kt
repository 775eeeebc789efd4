/*
 * Builds a themed tab strip from a list of labels, keeping the selected index with the caller and
 * reporting taps through callbacks. TabGroup chooses a scrollable or a fixed tab row from the
 * screen width and tab count, and turns off the ripple for both. Each row draws its labels through
 * TabComponent and a 2dp indicator placed by customTabIndicatorOffset, which animates the
 * indicator to the selected tab. DrawTabGroup sits in front of TabGroup: it turns TitleHolder
 * items into strings and an index, then maps each tapped index back to an item.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material.ripple.LocalRippleTheme
import com.pridetix.geocaching.intro.util.NoRippleTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.themedColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TabGroup(
    tabs: List<String>,
    selectedIndex: Int,
    onTabSelected: (index: Int) -> Unit = {}
) {
    // Reads the current screen width in dp. For example, a width of 320 is below 360, so the
    // screen counts as small.
    val orientation = LocalConfiguration.current.screenWidthDp
    val isSmallWidth = orientation.dp < 360.dp
    // Tabs are drawn without a ripple
    CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {
        // Scrolling is used only when the screen is narrow and there are at least three tabs. Two
        // tabs, or any number on a screen 360dp or wider, use the fixed row, which splits the
        // width equally.
        if (isSmallWidth && tabs.size > 2) {
            DisplayScrollableTab(tabs, selectedIndex, onTabSelected)
        } else {
            DisplayTabRow(tabs, selectedIndex, onTabSelected)
        }
    }
}

@Composable
fun DisplayScrollableTab(
    tabs: List<String>,
    selectedIndex: Int,
    onTabSelected: (index: Int) -> Unit = {}
) {
    // An edgePadding of 0 makes the first tab start at the left edge, and the empty divider
    // removes the line under the row.
    ScrollableTabRow(
        selectedTabIndex = selectedIndex,
        edgePadding = 0.dp,
        modifier = Modifier.fillMaxWidth(),
        indicator = { tabPositions ->
            if (selectedIndex < tabPositions.size) {
                // The indicator is drawn only when the selected index is below the number of
                // measured tab positions, so an index past the last tab shows no indicator.
                TabRowDefaults.SecondaryIndicator(
                    Modifier.customTabIndicatorOffset(tabPositions[selectedIndex]),
                    height = 2.dp,
                    color = themedColor(AppTheme.colors.secondary),
                )
            }
        },
        divider = {}
    ) {
        // A tap only reports the index. The highlight moves once the caller passes the new
        // selectedIndex back in.
        tabs.forEachIndexed { index, tabName ->
            TabComponent(
                selected = selectedIndex == index,
                onClick = { onTabSelected(index) }) {
                Text(
                    text = tabName,
                    style = Style.button,
                    color = themedColor(
                        if (selectedIndex == index)
                            AppTheme.colors.selectedText else AppTheme.colors.text
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun DisplayTabRow(
    tabs: List<String>,
    selectedIndex: Int,
    onTabSelected: (index: Int) -> Unit = {}
) {
    // Same content as the scrollable row, but the tabs share the full width and do not scroll.
    TabRow(
        modifier = Modifier.fillMaxWidth(),
        selectedTabIndex = selectedIndex,
        indicator = { tabPositions ->
            if (selectedIndex < tabPositions.size) {
                TabRowDefaults.SecondaryIndicator(
                    Modifier.customTabIndicatorOffset(tabPositions[selectedIndex]),
                    height = 2.dp,
                    color = themedColor(AppTheme.colors.secondary),
                )
            }
        },
        divider = {}
    ) {
        tabs.forEachIndexed { index, tabName ->
            TabComponent(
                selected = selectedIndex == index,
                onClick = { onTabSelected(index) }) {
                Text(
                    text = tabName,
                    style = Style.button,
                    color = themedColor(
                        if (selectedIndex == index)
                            AppTheme.colors.selectedText else AppTheme.colors.text
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun TabComponent(selected: Boolean, onClick: () -> Unit, text: @Composable () -> Unit) {
    // The interaction source is remembered across recompositions and handed to Tab, so the press
    // state read below comes from this tab's own touches.
    val interactionSource = remember { MutableInteractionSource() }
    val backgroundColor = themedColor(
        when {
            // Only an unselected tab shows the tap background while pressed. A selected tab keeps
            // the normal background even during a press.
            interactionSource.collectIsPressedAsState().value && !selected -> {
                AppTheme.colors.tapBackground
            }

            else -> {
                AppTheme.colors.background
            }
        }
    )
    Tab(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .background(backgroundColor),
        selected = selected,
        onClick = onClick,
        interactionSource = interactionSource,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                modifier = Modifier
                    .padding(12.dp)
            ) {
                // A 10dp marker that takes the primary color when selected and the background
                // color otherwise. It takes up space in both states, so the label does not shift
                // when the selection changes.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            if (selected) AppTheme.colors.primary
                            else AppTheme.colors.background
                        )
                )
                text()
            }
        }
    }
}

/**
 * The default selectedTab reads tabs[0], so calling without a selection needs a non-empty list.
 */
@Composable
fun <T : TitleHolder> DrawTabGroup(
    tabs: List<T>,
    selectedTab: T = tabs[0],
    onTabSelected: (T) -> Unit
) {
    // Each item's title is a string resource id, resolved here in the current locale.
    val tabNames = tabs.map { stringResource(it.title) }
    // indexOf matches by equality, so if items repeat, the first equal one is treated as selected.
    val selectedIndex = tabs.indexOf(selectedTab)
    TabGroup(tabNames, selectedIndex) {
        // Maps the tapped index back to the item at that position before reporting it.
        onTabSelected(tabs[it])
    }
}

/**
 * The indicator slides between tabs because its width and left edge each animate to the target tab
 * over 250ms. fillMaxWidth with wrapContentSize(BottomStart) pins it to the bottom-left, the
 * offset moves it right by the animated left edge in pixels, and width makes it match the tab. For
 * example, a tab at left 120dp on density 2 gives an x offset of 240px.
 */
fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
): Modifier = this.composed(
    inspectorInfo = debugInspectorInfo {
        // This name and value are what layout inspection tools show for this modifier.
        name = "tabIndicatorOffset"
        value = currentTabPosition
    },
    factory = {
        val currentTabWidth by animateDpAsState(
            targetValue = currentTabPosition.width,
            animationSpec = tween(
                durationMillis = 250,
                easing = FastOutSlowInEasing,
            )
        )
        val indicatorOffset by animateDpAsState(
            targetValue = currentTabPosition.left,
            animationSpec = tween(
                durationMillis = 250,
                easing = FastOutSlowInEasing,
            )
        )
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset { Offset(x = indicatorOffset.value * density, y = 0f).round() }
            .width(currentTabWidth)
    }
)
