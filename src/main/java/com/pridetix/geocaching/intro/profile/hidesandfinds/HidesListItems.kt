package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.util.ConversionUtils
import java.text.DateFormat

/**
 * What the coordinates tab draws over its list: nothing, the copy/delete options for one
 * coordinate, or the confirmation before that coordinate is deleted.
 */
sealed class CoordinatesDialogState {
    data object None : CoordinatesDialogState()
    data class Options(val coordinate: HideCoordinates) : CoordinatesDialogState()
    data class ConfirmDelete(val coordinate: HideCoordinates) : CoordinatesDialogState()
}

/** The count line above the collected coordinates. */
@Composable
fun CoordinatesListHeader(count: Int) {
    Text(
        pluralStringResource(R.plurals.coordinates_list_title, count, count),
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        style = Style.footnote,
    )
    StandardDivider(true)
}

/**
 * One collected coordinate: its name, the formatted position, the accuracy and the day it was
 * collected. A tap hands the row to [onClick].
 */
@Composable
fun CoordinatesListItem(
    coordinate: HideCoordinates,
    context: Context,
    clipboard: ClipboardManager,
    view: View,
    isOfflineMode: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor(AppTheme.colors.background))
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(coordinate.name ?: ConversionUtils.formatCoordinates(context, coordinate.latitude, coordinate.longitude), style = Style.body)
        Text(ConversionUtils.formatCoordinates(context, coordinate.latitude, coordinate.longitude), style = Style.footnoteEmphasis)
        val collected = coordinate.localDateCollected?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }
        Text(
            listOfNotNull("± " + ConversionUtils.formatDistance(context, coordinate.accuracyInMeters, true), collected).joinToString(" · "),
            style = Style.caption,
        )
    }
    StandardDivider(true)
}

/** One unpublished hide; a tap opens it for editing through [FindsListInteraction.ToCacheCode]. */
@Composable
fun UnpublishedHidesItem(hide: UnpublishedHideData, onInteraction: (FindsListInteraction) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor(AppTheme.colors.background))
            .clickable { onInteraction(FindsListInteraction.ToCacheCode(hide.refCode)) }
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(hide.title, style = Style.body)
        Text(
            hide.refCode + " · " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(hide.placedDate),
            style = Style.caption,
        )
    }
    StandardDivider(true)
}

/** One choice of the hide options sheet: a title, a line of description and an icon (all resource ids). */
data class HidesOption(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val iconRes: Int,
)
