/*
 * Copies each field of the hide-cache state into its matching Compose MutableState, writing only
 * where the held value differs. Text and boolean fields are copied directly. The nullable placed
 * date and coordinate are first turned into display strings, with null becoming an empty string.
 * Each call makes a single pass over the state as it is at that moment and does not watch for
 * later changes.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pridetix.geocaching.intro.util.ConversionUtils

suspend fun SyncStateCoroutine(
    nameState: MutableState<String>,
    descriptionState: MutableState<String>,
    hintState: MutableState<String>,
    placedByState: MutableState<String>,
    placedDateState: MutableState<String>,
    coordinateState: MutableState<String>,
    acceptedTermsState: MutableState<Boolean>,
    premiumOnlyState: MutableState<Boolean>,
    state: State<HideCacheViewModel.UiState>,
    context: Context
) {
    // The compare-then-write pattern repeated below leaves a MutableState untouched when it
    // already matches the state.
    if (nameState.value != state.getHideCacheState().name) {
        nameState.value = state.getHideCacheState().name
    }
    if (descriptionState.value != state.getHideCacheState().description) {
        descriptionState.value = state.getHideCacheState().description
    }
    if (hintState.value != state.getHideCacheState().hint) {
        hintState.value = state.getHideCacheState().hint
    }
    if (placedByState.value != state.getHideCacheState().placedBy) {
        placedByState.value = state.getHideCacheState().placedBy
    }
    // A null date gives an empty string, and so does a date the formatter returns null for. For
    // example, a formatter result of null still becomes an empty string.
    val placedDate = state.getHideCacheState().placedDate?.let {
        ConversionUtils.formatDateUtc(context, it) ?: ""
    } ?: ""
    if (placedDateState.value != placedDate) {
        placedDateState.value = placedDate
    }
    // A null coordinate becomes an empty string; otherwise latitude and longitude go to the
    // formatter with null as its first argument.
    val coordinate = state.getHideCacheState().coordinate?.let {
        ConversionUtils.formatCoordinates(
            null,
            it.latitude,
            it.longitude
        )
    } ?: ""
    if (coordinateState.value != coordinate) {
        coordinateState.value = coordinate
    }
    if (acceptedTermsState.value != state.getHideCacheState().isAcceptedTerms) {
        acceptedTermsState.value = state.getHideCacheState().isAcceptedTerms
    }
    if (premiumOnlyState.value != state.getHideCacheState().isPremiumOnly) {
        premiumOnlyState.value = state.getHideCacheState().isPremiumOnly
    }
}
