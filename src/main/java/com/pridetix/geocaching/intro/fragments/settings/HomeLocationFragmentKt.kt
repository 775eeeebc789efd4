/*
 * Shows a tap-only, disabled search-style text field whose text follows a string flow, and turns a
 * LatLng into one display string. Each value the flow emits goes into a remembered text state, and
 * the field's params bind to that state. Taps on the surrounding box go to the caller's callback
 * instead of editing the text.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldParams
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.compose.TextEntryField
import com.pridetix.geocaching.intro.util.CoordinateFormatter
import kotlinx.coroutines.flow.Flow

@Composable
private fun CoordinateField(flow: Flow<String>, selected: () -> Unit) {

    val text = remember { mutableStateOf("") }

    // Collection restarts only when a different flow instance is passed, and each emission
    // replaces the text.
    LaunchedEffect(flow) {
        flow.collect { result ->
            text.value = result
        }
    }

    // DISABLED keeps the field from taking typed input, so the only interaction is the box click.
    val textState = remember { mutableStateOf(TextEntryFieldState.DISABLED) }
    val searchHint = stringResource(R.string.search)
    // Built once and kept across recompositions; because it holds the same text state object,
    // later emissions still reach the field.
    val readOnlyParams = remember {
        TextEntryFieldParams(
            iconRes = R.drawable.search,
            textHint = searchHint,
            onTextChanged = {},
            textToBind = text,
            textState = textState
        )
    }

    Box(modifier = Modifier
        .padding(horizontal = 12.dp, vertical = 8.dp)
        .fillMaxWidth()
        .clickable { selected.invoke() }) {
        TextEntryField(readOnlyParams, Modifier.fillMaxWidth())
    }

}

@Composable
fun showCoordinateField(flow: Flow<String>, selected: () -> Unit) {

    CoordinateField(flow, selected)

}

/**
 * Public entry that hands off to the private formatter.
 */
fun formatHomeLocation(loc: LatLng): String {
    return formatCoordinates(loc)
}

private fun formatCoordinates(loc: LatLng): String {
    val lat = CoordinateFormatter.formatCoordinate(loc.latitude, "lat")
    val lng = CoordinateFormatter.formatCoordinate(loc.longitude, "lng")
    // Joins the two parts with four spaces, so the result reads "<lat>    <lng>".
    return "$lat    $lng"
}
