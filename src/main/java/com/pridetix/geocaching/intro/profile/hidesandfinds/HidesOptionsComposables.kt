/*
 * Shows a modal bottom sheet where the user picks one of three hide options and confirms with
 * Next. DrawHideOptionsMenu only hosts HidesOptionsContent inside the sheet and passes every
 * callback through unchanged. HidesOptionsContent keeps the selected index and draws one
 * OptionCard per option, and each card's tap sets that index. The index is what onSuccess
 * receives: 0 for coordinates, 1 for geocache and 2 for event. Indexes 1 and 2 first await
 * onLoadEligibility and call onError for any result other than success, while index 0 advances at
 * once.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideGeocacheEligibility
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonSize
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

/**
 * Wraps the options content in a Material 3 ModalBottomSheet, which needs the opt-in because that
 * API is marked experimental. Dismissing the sheet and tapping Cancel both end in the same
 * onDismiss.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun DrawHideOptionsMenu(
    isLoading: Boolean,
    onLoadEligibility: () -> Deferred<ApiResult<HideGeocacheEligibility, NetworkFailure>>,
    onDismiss: () -> Unit,
    onSuccess: (Int) -> Unit,
    onError: () -> Unit
) {
    // With skipPartiallyExpanded set to true, the sheet opens straight to full height instead of
    // stopping half-expanded first.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = AppTheme.colors.surface.asColor()
    ) {
        HidesOptionsContent(
            isLoading = isLoading,
            onLoadEligibility = onLoadEligibility,
            onDismiss = onDismiss,
            onSuccess = onSuccess,
            onError = onError
        )
    }
}

/**
 * Draws the option cards above a Cancel and Next row, and decides what Next does from the selected
 * index.
 */
@Composable
fun HidesOptionsContent(
    isLoading: Boolean,
    onLoadEligibility: () -> Deferred<ApiResult<HideGeocacheEligibility, NetworkFailure>>,
    onDismiss: () -> Unit,
    onSuccess: (Int) -> Unit,
    onError: () -> Unit
) {
    // Starts at 0, so coordinates is preselected and Next works even if no card is tapped. The
    // options list below is in index order, so reordering its entries changes which choices go
    // through the eligibility check.
    var selectedOption by remember { mutableStateOf(0) }
    // The scope is tied to this composable, so if the content leaves composition while a request
    // is pending, the coroutine is cancelled and neither onSuccess nor onError runs.
    val coroutineScope = rememberCoroutineScope()
    
    // Options data
    val options = listOf(
        HidesOption(
            titleRes = R.string.coordinates,
            descriptionRes = R.string.coordinate_description,
            iconRes = R.drawable.phone_map
        ),
        HidesOption(
            titleRes = R.string.geocache,
            descriptionRes = R.string.geocache_description,
            iconRes = R.drawable.geocache_size
        ),
        HidesOption(
            titleRes = R.string.cache_type_event,
            descriptionRes = R.string.event_description,
            iconRes = R.drawable.calendar
        )
    )
    // Lets the cards scroll when the sheet is shorter than its content.
    val scrollState = rememberScrollState()
    
    // The inner column's weight(1f, fill = false) lets the cards take at most the height left
    // after the button row and shrink to their own height when they need less, so the buttons stay
    // on screen below the scrolling cards.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Content
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalScroll(scrollState)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Empty row above the options
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
            }
            
            Spacer(modifier = Modifier.height(16.dp))
            
            // Options list
            options.forEachIndexed { index, option ->
                OptionCard(
                    option = option,
                    selected = selectedOption == index,
                    onClick = { selectedOption = index }
                )
                
                // This spacer follows every card, the last one included, so the last card gets
                // 12.dp of space plus the column's 16.dp padding below it.
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
        
        // This gap sits outside the scrolling column, so it stays fixed above the buttons while
        // the cards scroll.
        Spacer(modifier = Modifier.height(16.dp))
        
        // Button row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp, top = 0.dp,
                    end = 16.dp, bottom = 16.dp
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancel button
            drawComponentButton(
                ComponentTextButton(
                    label = R.string.cancel,
                    type = ButtonType.Ghost,
                    size = ButtonSize.Large,
                    interaction = onDismiss
                )
            )
            
            Spacer(modifier = Modifier.width(16.dp))
            // Built on each recomposition, so it reads the current selectedOption when Next is
            // tapped. isLoading only changes the button's state and is not checked here.
            val nextClick: () -> Unit = {
                //if the selection is Geocache / physical or Event the first screen we need to check for eligibility
                if (selectedOption == 1 || selectedOption == 2) {  //Geocache / physical OR Event
                    // The user can tap another card while the request is pending. The coroutine
                    // reports this copy rather than the live state.
                    val checkedOption = selectedOption
                    // For example, with Event selected (index 2), a successful result calls
                    // onSuccess(2) and any failure calls onError(). With Coordinates (index 0),
                    // onSuccess(0) runs at once in the else branch.
                    coroutineScope.launch {
                        // onLoadEligibility is invoked on each tap and its Deferred is awaited
                        // here. The coroutine suspends without blocking the UI thread.
                        val results = onLoadEligibility().await()
                        (results as? ApiResult.Success)?.let {
                            // The option is the one selected when Next was tapped, not when the
                            // result arrives. Any result other than ApiResult.Success, including every
                            // NetworkFailure, goes to onError.
                            onSuccess(checkedOption)
                        } ?: onError()
                    }
                } else {
                    // just advance if not hiding a cache.  No loader and no call to Hide Eligibility required
                    onSuccess(selectedOption)
                }
            }
            // Next button
            drawComponentButton(
                ComponentTextButton(
                    label = R.string.next,
                    type = ButtonType.Primary,
                    state = if (isLoading) ButtonState.LOADING else ButtonState.ENABLED,
                    size = ButtonSize.Large,
                    interaction = nextClick
                )
            )
        }
    }
}

/**
 * A full-width tappable card showing one option's icon, title and description. It holds no state
 * and shows selection only through the selected flag.
 */
@Composable
fun OptionCard(
    option: HidesOption,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Uses the primary color when selected and the disabled color otherwise.
    val borderColor = (if (selected) AppTheme.colors.primary else AppTheme.colors.disabled).asColor()
    
    // Modifier order matters here. Background and clickable come before border and padding, so the
    // tint and the tap area cover the whole card, and the 16.dp padding only insets the content. A
    // selected card gets primary at 10% alpha, while Color.Unspecified leaves unselected cards
    // without a fill.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = if (selected) AppTheme.colors.primary.asColor().copy(alpha = 0.1f) else Color.Unspecified,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable { onClick() }
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The icon has a null contentDescription, so accessibility services read only the two
        // texts.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon
            Image(
                painter = painterResource(id = option.iconRes),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
            
            Spacer(modifier = Modifier.width(16.dp))
            
            // Text content
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title and description come from stringResource, so they follow the current
                // locale. Emphasized body style marks the title, and caption style sets the
                // description below it.
                Text(
                    text = stringResource(id = option.titleRes),
                    style = Style.bodyEmphasis,
                )
                
                Text(
                    text = stringResource(id = option.descriptionRes),
                    style = Style.caption,
                )
            }
        }
    }
}
