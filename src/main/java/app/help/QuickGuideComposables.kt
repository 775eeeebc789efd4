/*
 * Builds scrollable help articles in Jetpack Compose from ordered lists of quick-guide items. Each
 * public entry point (drafts, lists, treasures) builds a list of body text, subheads, dividers and
 * spacers that point to string resources. It passes that list, with a header image and a title
 * resource, to the shared article renderer. The renderer lays out the image, a centered headline
 * and a surface-colored panel, then draws every item in list order through the line drawer.
 */
package app.help

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fns

@Composable
fun DrawDraftsHelp(paddingValues: PaddingValues) {

    // Order here is the on-screen order; each topic is divider, subhead, spacer, body, so a
    // subhead sits 16dp above its text but 16dp plus divider plus 16dp below the previous topic.
    val sectionOne = listOf(
        BodyTextItem(R.string.drafts_help_title_copy),
        DividerItem,
        SubheadItem(R.string.drafts_help_subhead_1),
        SpacerItem,
        BodyTextItem(R.string.drafts_help_subcopy_1),
        DividerItem,
        SubheadItem(R.string.drafts_help_subhead_2),
        SpacerItem,
        BodyTextItem(R.string.drafts_help_subcopy_2),
        DividerItem,
        SubheadItem(R.string.drafts_help_subhead_3),
        SpacerItem,
        BodyTextItem(R.string.drafts_help_subcopy_3)
    )

    // The caller's padding goes to the outermost column, so the whole article stays inside
    // whatever padding the caller passes in.
    DrawQuickGuideArticle(R.drawable.draft_2, R.string.drafts_help_title, sectionOne, paddingValues)
}

@Composable
private fun DrawLine(item: QuickGuideItem) {
    // Chooses the layout by item type; a divider adds 32dp of space in total around its line,
    // while a spacer adds only 16dp, so a subhead sits closer to its body than to the topic before
    // it.
    when(item) {
        is SubheadItem -> {
            Text(
                text = stringResource(id = item.textRes),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = Style.subheadlineEmphasis
                )
            }
        is BodyTextItem -> {
            Text(
                text = stringResource(id = item.textRes),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = Style.body.fns
            )

        }
        is DividerItem -> {
            Spacer(modifier = Modifier.size(16.dp))
            HorizontalDivider()
            Spacer(modifier = Modifier.size(16.dp))
        }
        is SpacerItem -> {
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}

@Composable
fun DrawListsHelp(paddingValues: PaddingValues) {
    val sectionOne = listOf(
        BodyTextItem(R.string.list_help_body_1),
        DividerItem,
        SubheadItem(R.string.list_help_subhead_1_create),
        SpacerItem,
        BodyTextItem(R.string.list_help_body_2),
        DividerItem,
        SubheadItem(R.string.list_help_subhead_2_download),
        SpacerItem,
        BodyTextItem(R.string.list_help_body_3),
        DividerItem,
        SubheadItem(R.string.list_help_subhead_3_map),
        SpacerItem,
        BodyTextItem(R.string.list_help_body_4)
    )

    DrawQuickGuideArticle(R.drawable.lists, R.string.what_are_lists, sectionOne, paddingValues)
}

@Composable
private fun DrawQuickGuideArticle(@DrawableRes icon: Int, @StringRes title: Int, lines: List<QuickGuideItem>, padding: PaddingValues) {
    // Shared horizontal inset for the image and the title; the inner panel sets its own 16dp
    // padding separately.
    val rowPadding = 16.dp
    // Padding comes before background, so the background color leaves the caller's padding area
    // uncovered; verticalScroll comes last, so the whole article, image included, scrolls as one.
    Column(
        modifier = Modifier
            .padding(padding)
            .background(AppTheme.colors.background.asColor())
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ContentScale.Fit with fillMaxWidth scales the image to the available width and keeps its
        // aspect ratio; its side insets match the title's.
        Image(
            painter = painterResource(id = icon),
            contentDescription = "image description",
            modifier = Modifier
                .padding(start = rowPadding, top = rowPadding, end = rowPadding)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit
        )

        Text(
            text = stringResource(id = title),
            modifier = Modifier
                .padding(start = rowPadding, top = 12.dp, end = rowPadding, bottom = rowPadding)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = Style.headline
        )

        // Background is set before padding, so the surface color also fills the 16dp inner margin
        // around the items.
        Column(
            modifier = Modifier
                .background(AppTheme.colors.surface.asColor())
                .padding(16.dp)
        ) {
            // Items are drawn in list order with no gap of their own; all vertical spacing comes
            // from the divider and spacer items.
            lines.forEach {
                    item ->
                DrawLine(item)
            }
        }
    }

}

@Composable
fun DrawTreasuresGuide(paddingValues: PaddingValues) {
    // Five topics instead of three; the trailing comma after the last item is allowed by Kotlin
    // and adds no item.
    val sectionMain = listOf(
        BodyTextItem(R.string.treasures_quick_guide_treasures_are_digital_items),
        DividerItem,
        SubheadItem(R.string.treasures_quick_guide_how_do_i_collect_treasures),
        SpacerItem,
        BodyTextItem(R.string.treasures_quick_guide_collect_treasures_by_finding),
        DividerItem,
        SubheadItem(R.string.treasures_quick_guide_which_geocaches_have_treasures),
        SpacerItem,
        BodyTextItem(R.string.treasures_quick_guide_a_geocache_must_meet_the_criteria),
        DividerItem,
        SubheadItem(R.string.treasures_quick_guide_what_hapens_if_i_delete_a_log),
        SpacerItem,
        BodyTextItem(R.string.treasures_quick_guide_if_a_log_is_deleted),
        DividerItem,
        SubheadItem(R.string.treasures_quick_guide_are_different_treasures_collections),
        SpacerItem,
        BodyTextItem(R.string.treasures_quick_guide_collections_are_not_time_limited),


    )
    DrawQuickGuideArticle(R.drawable.treasures, R.string.treasures_quick_guide_what_are_treasures, sectionMain, paddingValues)
}
