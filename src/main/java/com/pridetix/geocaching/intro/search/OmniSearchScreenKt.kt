/*
 * Renders a search screen driven by OmniSearchViewModel: the text field writes into queryText, and
 * the view model's uiStateFlow decides what fills the area below, which is an error, an idle
 * prompt, a loading message, suggestions or paged results. User actions leave through the interact
 * callback as OmniSearchInteraction values, while query edits, submits and refreshes are made
 * directly on the view model. One MutableTransitionState, created in the screen, controls a
 * category filter panel that is drawn over the content in the same Box. Submitting, cancelling,
 * closing the panel or picking a category hides it. With omitCategories set, the screen becomes a
 * location-only search with no filter icon, no panel and no clipboard suggestion.
 */
package com.pridetix.geocaching.intro.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.ui.componentlibrary.ClickableIcon
import com.pridetix.geocaching.intro.ui.componentlibrary.EmptyStateMessage
import com.pridetix.geocaching.intro.ui.componentlibrary.GeocacheResultRow
import com.pridetix.geocaching.intro.ui.componentlibrary.GeotourResultRow
import com.pridetix.geocaching.intro.ui.componentlibrary.LocationResultRow
import com.pridetix.geocaching.intro.ui.componentlibrary.OmniSearchCategoryRow
import com.pridetix.geocaching.intro.ui.componentlibrary.RecentSearchRow
import com.pridetix.geocaching.intro.ui.componentlibrary.SpinnerMenu
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.componentlibrary.TrackableResultRow
import com.pridetix.geocaching.intro.ui.componentlibrary.UserResultRow
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.EndOfPagesError
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.DrawTrailingIcon
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.ui.compose.fullScreenLoadingWithText
import com.pridetix.geocaching.intro.util.ApiResult
import java.util.Objects

@Composable
fun DrawOmniViewScreen(
    vm: OmniSearchViewModel,
    interact: (OmniSearchInteraction) -> Unit,
    omitCategories: Boolean =false
) {
    // Drives the AnimatedVisibility of the filter panel; it starts hidden and is shared by the
    // filter icon, the submit and cancel handlers, the close image and the category spinner.
    val transitionState = remember { MutableTransitionState(false) }
    // Only written, by onSearchCancel, which sets it to false; nothing in this screen reads it.
    val isSearchActive = remember { mutableStateOf(false) }
    val category = vm.selectedCategory.collectAsState()
    val query = vm.queryText.collectAsState()
    val suggestions = vm.suggestions.collectAsState(emptyList())
    val clipboardSuggestion = vm.clipboardSuggestions.collectAsState(null)
    val fm = LocalFocusManager.current
    // Paged results are collected here, outside the when below, so the same LazyPagingItems
    // instance is kept across ui state changes.
    val items = vm.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background.asColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        BackTopBar(
            title = if(omitCategories) stringResource(R.string.input_location) else stringResource(id = R.string.search),
            onBackPress = {
            onBackClick(interact)
        })

        // In location-only mode the hint always names LOCATION, whatever category is selected in
        // the view model.
        val hint =
            if (omitCategories) stringResource(R.string.search_with_type, OmniSearchCategory.LOCATION.value) else stringResource(R.string.search_with_type, category.value.value)

        TextEntryFieldComposable(
            TextFieldComp(
                labelResId = R.drawable.search,
                onTrailingClick = {
                    transitionState.targetState = false
                    vm.submitQuery()
                },
                hint = hint,
                content = if (!omitCategories) {
                    //filter trailing icon isn't shown if we're just searching locations
                    {
                        DrawTrailingIcon(
                            iconData = ClickableIcon(
                                icon = { R.drawable.filter_unselected },
                                onClicked = {
                                    transitionState.targetState = !transitionState.currentState  // Toggle the state
                                },
                                contentDescription = stringResource(id = R.string.filters)
                            )
                        )
                    }
                } else {
                    // A null content leaves out the trailing filter icon, so the panel can't be
                    // opened in location-only mode.
                    null
                },
                textState = query,
                onTextChanged = { onQueryChanged(vm, it) },
                onEndAction = {
                    onSearchCancel(transitionState,vm,isSearchActive)
                }
            ),
            modifier = Modifier
                .padding(top = 8.dp)
                .onFocusChanged { focusState ->
                    if(focusState.isFocused) {
                        // Focus gain resets the search differently per mode: location-only mode
                        // refreshes only when the query is blank and keeps typed text, while the
                        // full search clears the query and refreshes every time the field is
                        // focused.
                        if (omitCategories) {
                            if (vm.queryText.value.isBlank()) {
                                vm.refreshState()
                            }
                        } else {
                            vm.queryText.value = ""
                            vm.refreshState()
                        }
                    }
            },
            focusManager = fm
        )
        Box(contentAlignment = Alignment.TopStart) {
            // The viewmodel's ui state picks exactly one content branch; the filter panel below is
            // drawn after it, so it sits on top of whatever branch is shown.
            when (val value = vm.uiStateFlow.collectAsState().value) {
                is PaymentPendingBinding.Error -> fullScreenError(ApiResult.Failure(value.error))
                // When categories are shown, the idle state draws nothing here.
                PaymentPendingBinding.Idle -> if (omitCategories) {
                    EmptyStateMessage(
                        R.drawable.empty_hides_1,
                        R.string.empty_string,
                        R.string.home_location_search_prompt
                    )
                }
                PaymentPendingBinding.Results -> {
                    // Requiring isIdle as well as a zero count keeps the empty state from showing
                    // while the first page is still loading; otherwise the list branch renders and
                    // shows only the append footer.
                    if (items.itemCount == 0 && items.loadState.isIdle) {
                        if (omitCategories) {
                            EmptyStateMessage(
                                R.drawable.empty_hides_1,
                                if (vm.queryText.value.isNotEmpty()) R.string.not_found else R.string.input_location,
                                if (vm.queryText.value.isNotEmpty()) R.string.omni_search_empty_locations else R.string.home_location_search_prompt
                            )
                        } else {
                            FullScreenEmpty(
                                elements = when (category.value) {
                                    OmniSearchCategory.ALL -> EmptyElements.OMNI_ALL
                                    OmniSearchCategory.GEOCACHES -> EmptyElements.OMNI_CACHES
                                    OmniSearchCategory.GEOTOURS -> EmptyElements.OMNI_GEOTOURS
                                    OmniSearchCategory.TRACKABLES -> EmptyElements.OMNI_TRACKABLES
                                    OmniSearchCategory.USER_PROFILES -> EmptyElements.OMNI_USERS
                                    OmniSearchCategory.LOCATION -> EmptyElements.OMNI_LOCATIONS
                                },
                                onPrimaryClick = { onAllCategoryClick(interact) }
                            )
                        }
                    } else {
                        LazyColumn(
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ){
                            buildResultsList(this, items, category, interact)
                        }
                    }
                }
                // The loading text names the selected category, for example "all" when the
                // category is ALL.
                PaymentPendingBinding.Searching -> fullScreenLoadingWithText(text = stringResource(
                    id = R.string.searching_category, stringResource(
                        id = when (category.value) {
                            OmniSearchCategory.ALL -> R.string.all
                            OmniSearchCategory.GEOCACHES -> R.string.geocaches_pl
                            OmniSearchCategory.GEOTOURS -> R.string.geotours
                            OmniSearchCategory.TRACKABLES -> R.string.trackables
                            OmniSearchCategory.USER_PROFILES -> R.string.users
                            OmniSearchCategory.LOCATION -> R.string.locations
                        }
                    )
                ))
                is PaymentPendingBinding.Suggestions -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The suggestions list gets the focus manager so that choosing a row can
                        // clear focus from the text field.
                        buildSuggestionsList(
                            this,
                            suggestions,
                            omitCategories,
                            clipboardSuggestion,
                            interact,
                            fm
                        )
                    }
                }
            }

            //only show the dropdown for choosing category if we are searching everything
            if (!omitCategories) {
                // Uses the fully qualified AnimatedVisibility so the overload that takes a
                // MutableTransitionState is called without depending on the receiver scope.
                androidx.compose.animation.AnimatedVisibility(visibleState = transitionState) {
                    Column(
                        modifier = Modifier
                            .background(AppTheme.colors.surface.asColor(), RoundedCornerShape(4.dp))
                            .padding(16.dp)
                            .fillMaxWidth()
                    ) {
                        //header of the dropdown with its title and a little X to dismiss
                        Row(modifier = Modifier.padding(bottom = 8.dp)) {
                            Text(
                                text = "Filters",
                                modifier = Modifier.weight(1f),
                                style = Style.subheadline.copy(color = AppTheme.colors.onSurface.asColor())
                            )
                            Image(
                                painter = painterResource(id = com.pridetix.geocaching.intro.R.drawable.close),
                                contentDescription = "close",
                                modifier = Modifier.clickable {
                                    transitionState.targetState = false
                                },
                            )
                        }
                        SpinnerMenu(
                            options = vm.categories,
                            state = category,
                            rowLabel = "Search Category"
                        ){
                            // A category is sent out through interact before the panel is hidden,
                            // so the view model's selectedCategory, and with it the hint and the
                            // spinner state, updates through the collected flow.
                            interact(OmniSearchInteraction.CategorySelected(it))
                            transitionState.targetState = false
                        }
                    }
                }
            }
        }
    }
}

/**
 * Sends a category change to ALL; it is used as the empty-results button action.
 */
private fun onAllCategoryClick(interact: (OmniSearchInteraction) -> Unit) {
    interact(OmniSearchInteraction.CategorySelected(OmniSearchCategory.ALL))
}

/**
 * Emits one row per paged result and puts a category header before every run of results of the
 * same type, followed by a footer row chosen by the append load state.
 */
private fun LazyListScope.buildResultsList(
    listScope: LazyListScope,
    items: LazyPagingItems<SearchResult>,
    category: State<OmniSearchCategory>,
    interact: (OmniSearchInteraction) -> Unit
) {
    with(listScope) {
        items(items.itemCount) { index ->
            val item = items[index]
            // A null item is a placeholder that hasn't loaded yet, and nothing is emitted for it.
            item?.let { searchResult ->
                if (index > 0 && items[index - 1]?.javaClass != item.javaClass || index == 0) {
                    // The header category comes from the result's own type, not the selected
                    // category, and totals are shown only when ALL is selected, since that is the
                    // only case where several types share the list.
                    OmniSearchCategoryRow(
                        category = when (searchResult) {
                            is GeocacheResult -> OmniSearchCategory.GEOCACHES
                            is GeotourResult -> OmniSearchCategory.GEOTOURS
                            is LocationResult -> OmniSearchCategory.LOCATION
                            is TrackableResult -> OmniSearchCategory.TRACKABLES
                            is UserResult -> OmniSearchCategory.USER_PROFILES
                        },
                        showTotalResults = category.value == OmniSearchCategory.ALL,
                        totalResults = searchResult.total,
                        interact = interact
                    )
                }
                // This when has no else branch, so the five result types listed here must cover
                // every SearchResult type for it to compile.
                when (searchResult) {
                    is GeocacheResult -> {
                        GeocacheResultRow(result = searchResult, showImage = false, interact)
                    }
                    is GeotourResult -> {
                        GeotourResultRow(result = searchResult, showImage = false, interact)
                    }
                    is LocationResult -> {
                        LocationResultRow(locationResult = searchResult, false, interact)
                    }
                    is TrackableResult -> {
                        TrackableResultRow(trackableResult = searchResult, false, interact)
                    }
                    is UserResult -> {
                        UserResultRow(user = searchResult, showImage = false, interact)
                    }
                }
            }
        }
        // The footer depends only on append, the load state for pages after the current end of the
        // list.
        val loadState = items.loadState
        when (loadState.append) {
            is LoadState.Loading -> {
                item(content = OmniSearchComposables.itemContentOne)
            }
            is LoadState.NotLoading -> {
                item(content = OmniSearchComposables.itemContentTwo)
            }
            is LoadState.Error -> {
                // On an append failure, the footer offers a retry, and items.retry() re-runs the
                // failed load.
                item {
                    val error = loadState.append as LoadState.Error
                    Objects.toString(error.error)
                    EndOfPagesError {
                        items.retry()
                    }
                }
            }
        }
    }
}

/**
 * Builds the suggestions list, with an optional clipboard entry first and then the recent searches
 * from the view model.
 */
private fun LazyListScope.buildSuggestionsList(
    listScope: LazyListScope,
    suggestions: State<List<String>>,
    omitCategories: Boolean,
    clipboardSuggestion: State<String?>,
    interact: (OmniSearchInteraction) -> Unit,
    fm: FocusManager
) {
    with(listScope) {

        val searches = suggestions.value

        //look at clipboard to see if we should add a search
        if (!omitCategories) {
            // The clipboard text is offered only when it is not already among the suggestions, so
            // the same search is never listed twice; null means there is nothing to offer.
            val clipboard = clipboardSuggestion.value?.takeUnless { searches.contains(it) }
            clipboard?.let { search ->
                item {
                    // The clipboard row is passed false and true positionally, while the recent
                    // rows below name showHeader and set it only on the first row.
                    RecentSearchRow(search, false, true) { ev ->
                        interact(ev)
                        // Clearing focus after an interaction dismisses the keyboard and ends the
                        // text field's focused state, so the focus handler above won't fire again
                        // until the user taps back in.
                        fm.clearFocus()
                    }
                }
            }
        }
        // An empty suggestions list emits no rows and no header.
        items(searches.size) { index ->
            RecentSearchRow(
                search = searches[index],
                showHeader = index == 0
            ) { ev ->
                interact(ev)
                fm.clearFocus()
            }
        }
    }
}

/**
 * Forwards the top bar's back press as a BackPressed interaction.
 */
private fun onBackClick(interact: (OmniSearchInteraction) -> Unit) {
    interact(OmniSearchInteraction.BackPressed)
}

/**
 * Handles the text field's end action by hiding the filter panel, submitting the current query and
 * marking search inactive, in that order.
 */
private fun onSearchCancel(transitionState: MutableTransitionState<Boolean>, model: OmniSearchViewModel, isActive: MutableState<Boolean>) {
    transitionState.targetState = false
    model.submitQuery()
    isActive.setActive(false)
}

/**
 * Stores edited text in the view model, dropping one trailing ")", so "GC123)" is stored as
 * "GC123" and "a))" as "a)".
 */
private fun onQueryChanged(model: OmniSearchViewModel, it: String) {
    if (it.endsWith(")")) {
        model.queryText.value = it.dropLast(1)
    } else {
        model.queryText.value = it
    }
    // A refresh runs only for non-blank text, so clearing the field or typing spaces leaves the
    // current state in place.
    if (model.queryText.value.isNotBlank()) {
        model.refreshState()
    }
}

/**
 * Sets the value of the MutableState, which triggers recomposition of anything reading it.
 */
private fun MutableState<Boolean>.setActive(active: Boolean){
    this.value = active
}
