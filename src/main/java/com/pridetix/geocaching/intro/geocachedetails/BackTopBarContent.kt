/*
 * Renders the geocache details top-bar actions, which are directions, compass and an overflow
 * menu, but only once the shared details state is Loaded. Each tap becomes a GeocacheDetailsAction
 * carrying the loaded geocache or its code, and is handed to onAction. The view model supplies the
 * current user guid and the hint and survey flags, which together decide whether the edit item
 * appears. The menu's open flag is local remembered state, cleared on dismiss and before every
 * item action.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.user.hides.GeocacheUnpublishedState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.rippleClickable

internal class BackTopBarContent(
    private val state: State<GeocacheDetailsState>,
    private val model: GeocacheDetailsViewModel,
    private val onAction: (GeocacheDetailsAction) -> Unit,
) {
    @Composable
    fun RowScope.Content() {
        // remember keeps the open flag across recompositions; it starts closed again whenever
        // Content re-enters composition.
        var showDropdown by remember { mutableStateOf(false) }
        // Reading state.value during composition makes this bar recompose whenever the details
        // state changes.
        val loadedState = state.value

        // Any non-Loaded state draws nothing, and the smart cast lets the click lambdas below use
        // loadedState.geocache directly.
        if (loadedState is GeocacheDetailsState.Loaded) {
            // Ownership is true only when the geocache owner's publicGuid equals the guid the view
            // model reports for the current user.
            val isOwner = loadedState.geocache.owner.publicGuid == model.getUserGuid()

            Icon(
                painter = painterResource(id = R.drawable.car_driving_directions),
                contentDescription = stringResource(id = R.string.directions),
                modifier = Modifier
                    .padding(end = 14.dp)
                    .rippleClickable(false) {
                        onAction(GeocacheDetailsAction.Directions(loadedState.geocache))
                    },
                tint = resolveColor(AppTheme.colors.topBarIcon),
            )
            Icon(
                painter = painterResource(id = R.drawable.compass),
                contentDescription = stringResource(id = R.string.compass),
                modifier = Modifier
                    .padding(end = 14.dp)
                    .rippleClickable(false) {
                        onAction(GeocacheDetailsAction.Compass(loadedState.geocache))
                    },
                tint = resolveColor(AppTheme.colors.topBarIcon),
            )
            // The Box anchors the DropdownMenu to the overflow icon, so the menu opens next to it.
            Box {
                Icon(
                    painter = painterResource(id = R.drawable.more_vert),
                    contentDescription = stringResource(id = R.string.more),
                    modifier = Modifier
                        .padding(end = 14.dp)
                        .rippleClickable(false) {
                            showDropdown = true
                        },
                    tint = resolveColor(AppTheme.colors.topBarIcon),
                )

                // Tapping outside the menu or pressing back only closes it and dispatches no
                // action.
                DropdownMenu(expanded = showDropdown, onDismissRequest = {
                    showDropdown = false
                }) {
                    // True when the cache type id equals the TRADITIONAL id.
                    val isTraditional =
                        loadedState.geocache.cacheType.geocacheTypeId == CacheType.TRADITIONAL.id
                    val isPublished = loadedState.geocache.isPublished
                    // The unpublished state is stored as an id, so it is compared with the id of
                    // Submitted.
                    val isSubmitted = loadedState.geocache.unpublishedState ==
                            GeocacheUnpublishedState.Submitted.id
                    // The Edit item is shown only when GeocacheDetailsVisibility.isFavoriteEnabled
                    // returns true for these six flags; the other three items are always present.
                    if (GeocacheDetailsVisibility.isFavoriteEnabled(
                            isOwner,
                            isTraditional,
                            isPublished,
                            isSubmitted,
                            model.isHintsEnabled(),
                            model.isSurveyEnabled()
                        )
                    ) {
                        // Each item closes the menu before dispatching, so the menu is not left
                        // open over whatever the action shows.
                        DropdownMenuItem(
                            text = ComposableSingletonsGeocacheDetailsActivityKt.lambda2,
                            onClick = {
                                showDropdown = false
                                onAction(GeocacheDetailsAction.Edit(loadedState.geocache))
                            }
                        )
                    }

                    DropdownMenuItem(
                        text = ComposableSingletonsGeocacheDetailsActivityKt.lambda3,
                        onClick = {
                            showDropdown = false
                            onAction(GeocacheDetailsAction.AddToList(loadedState.geocache))
                        }
                    )

                    // Note and Share pass only the geocache code, whereas Edit and AddToList pass
                    // the whole geocache.
                    DropdownMenuItem(
                        text = ComposableSingletonsGeocacheDetailsActivityKt.lambda4,
                        onClick = {
                            showDropdown = false
                            onAction(GeocacheDetailsAction.GeocacheNote(loadedState.geocache.code))
                        }
                    )

                    DropdownMenuItem(
                        text = ComposableSingletonsGeocacheDetailsActivityKt.lambda5,
                        onClick = {
                            showDropdown = false
                            onAction(GeocacheDetailsAction.Share(loadedState.geocache.code))
                        }
                    )
                }
            }
        }
    }
}
