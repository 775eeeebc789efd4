/*
 * Renders a fixed, scrollable list of ten help rows, each pairing a title, a description and an
 * illustration. The list is rebuilt on every composition. Only three rows (details, logs, hint)
 * get click actions, and only when showActionItems is true. Those actions and the back press do no
 * navigation here: they report a GZAction through interact so the caller decides what happens. The
 * LazyColumn fills the remaining column height and turns each row's resource ids into strings and
 * painters before handing them to DrawGzHelpRow.
 */
package app.valvorio

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.more.GZAction
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawGzHelpRow

/**
 * The ColumnScope receiver is required because weight is only available inside a Column, so
 * callers must invoke this from a Column's content.
 */
@Composable
fun ColumnScope.DrawValvoRioContent(
    showActionItems: Boolean = false,
    paddingValues: PaddingValues,
    interact: (GZAction) -> Unit
) {

    // While this content is composed, the system back press is intercepted and becomes a GO_BACK
    // action instead of the default back behaviour.
    BackHandler {
        interact(GZAction.GO_BACK)
    }

    // Declaration order is display order, so the first entry appears at the top of the list.
    val list: List<GZHelpRow> = listOf(

        GZHelpRow(
            title = R.string.help_at_gz_use_all,
            description = R.string.help_at_gz_once_you,
            illustration = R.drawable.satellite_dish
        ),
        GZHelpRow(title = R.string.help_at_gz_check_the_details,
            description = R.string.help_at_gz_use_the, illustration = R.drawable.geocache_size,
            onClick = if (showActionItems) {
                { interact(GZAction.CHECK_CACHE_DETAILS) }
            } else {
                // With showActionItems false, the row gets no title click action, so it renders as
                // plain text with nothing to tap.
                null
            }),

        GZHelpRow(
            title = R.string.help_at_gz_caches_are,
            description = R.string.help_at_gz_they_often,
            illustration = R.drawable.geocache_bolt,
        ),

        GZHelpRow(
            title = R.string.help_at_gz_look_for,
            description = R.string.help_at_gz_look_under,
            illustration = R.drawable.discover2
        ),

        GZHelpRow(
            title = R.string.help_at_gz_it_might,
            description = R.string.help_at_gz_geocaches_might,
            illustration = R.drawable.reach_birdhouse
        ),

        GZHelpRow(
            title = R.string.help_at_gz_leave_no,
            description = R.string.help_at_gz_you_won,
            illustration = R.drawable.globe_64px
        ),

        GZHelpRow(
            title = R.string.help_at_gz_read_the,
            description = R.string.help_at_gz_past_logs, illustration = R.drawable.logbook,
            onClick = if (showActionItems) {
                { interact(GZAction.READ_ACTIVITY_LOGS) }
            } else {
                // The same rule as the details row applies here: the logs action is attached only
                // when showActionItems is true.
                null
            }),

        GZHelpRow(
            title = R.string.help_at_gz_check_the_hint,
            description = R.string.help_at_gz_the_cache,
            illustration = R.drawable.lightbulb,
            onClick = if (showActionItems) {
                { interact(GZAction.CHECK_THE_HINT) }
            } else {
                // The hint row is the third and last row that can carry an action.
                null
            }),

        GZHelpRow(
            title = R.string.help_at_gz_come_back,
            description = R.string.help_at_gz_if_others,
            illustration = R.drawable.calendar
        ), GZHelpRow(
            title = R.string.help_at_gz_try_another,
            description = R.string.help_at_gz_even_if,
            illustration = R.drawable.phone_map
        )
    )

    // weight(1f) gives the list whatever height the column's other children leave, which keeps the
    // lazy list bounded so it can scroll. contentPadding insets the items inside the scrolling
    // area rather than shrinking the list itself.
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .background(AppTheme.colors.body.asColor()),
        contentPadding = paddingValues
    ) {
        // Items are identified by position since no key is given, and each row's resources are
        // resolved during composition.
        items(list) { row ->
            DrawGzHelpRow(
                title = stringResource(id = row.title),
                descriptionText = stringResource(id = row.description),
                onTitleClick = row.onClick,
                graphic = painterResource(row.illustration)
            )
        }
    }
}
