/*
 * Lays out one trackable as a plain Compose row, with its icon on the left and a text column on
 * the right, and puts the caller's startContent slot under the name. Unlike trackableRowItem, it
 * adds no click handling, background or divider. Its padding is only at the start and the top, so
 * spacing on the other sides is left to the caller.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.api.service.TrackableData
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.util.upgradeHttpToHttps

/** A trackable in a cache or inventory list: icon, code and name, with [startContent] under the text. */
@Composable
fun CacheTrackableRow(data: TrackableData, startContent: @Composable () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp)) {
        // The same default drawable is used as placeholder, error and fallback; the fallback shows
        // when iconUrl is null, because the model is then null.
        AsyncImage(
            model = data.iconUrl?.upgradeHttpToHttps(),
            contentDescription = null,
            placeholder = painterResource(R.drawable.default_trackable),
            error = painterResource(R.drawable.default_trackable),
            fallback = painterResource(R.drawable.default_trackable),
            modifier = Modifier.size(40.dp)
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column the rest of the row's width after the 40 dp icon and
        // the 12 dp gap.
        Column(modifier = Modifier.weight(1f)) {
            Text(data.referenceCode, color = themeColor(AppTheme.colors.secondaryText), fontSize = 12.sp)
            Text(data.name.orEmpty(), color = themeColor(AppTheme.colors.textPrimary), fontSize = 16.sp)
            // Composed inside the column, so the slot sits under the name and shares its width.
            startContent()
        }
    }
}
