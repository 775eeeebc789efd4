/*
 * Shows a screen of third-party dependencies and their licenses, read from a JSON asset bundled
 * with the app. onCreateView hides the activity's action bar and loads and prepares the list once.
 * It then hosts a Compose tree with a back top bar and either an error message, when the list is
 * empty, or a description followed by a lazy list of cards. Each card's license name is a tappable
 * link that opens the license URL. Going back navigates up and shows the action bar again, which
 * pairs with the hide done at creation.
 */
package com.pridetix.geocaching.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.findNavController
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.BaseTheme
import com.pridetix.geocaching.intro.util.setUpActionBar
import java.util.Locale
import kotlinx.serialization.json.Json

class AttributionFragment : BaseFragment() {

    companion object {
        private const val ATTRIBUTIONS_ASSET = "attributions.json"
    }

    /**
     * Reads the whole asset as one string, and use closes the reader even if reading throws. This
     * runs before the try in loadDependencyItems, so only decoding and the steps after it fall
     * back to an empty list.
     */
    private fun readAttributionsJson(): String {
        return requireActivity().assets
            .open(ATTRIBUTIONS_ASSET)
            .bufferedReader()
            .use { it.readText() }
    }

    /**
     * Entries without licenses are dropped before shortenApacheLicense runs, because that step
     * reads licenses[0] and would throw on an empty list. Sorting is case-insensitive and falls
     * back to the artifactId when there is no name. For example, a null name with artifactId
     * "alpha-core" sorts before a name of "Zeta". Any exception while decoding or transforming
     * gives an empty list.
     */
    private fun loadDependencyItems(): List<DependencyItem> {
        val json = readAttributionsJson()
        return try {
            Json.decodeFromString<List<DependencyItem>>(json)
                .filterNot { it.hasNoLicenses() }
                .sortedBy { it.name?.lowercase() ?: it.mavenCoordinates.artifactId.lowercase() }
                .map { it.shortenApacheLicense() }
        } catch (ex: Exception) {
            ex.toString()
            // An empty list makes onCreateView show EmptyView instead of the list.
            emptyList()
        }
    }

    private fun DependencyItem.hasNoLicenses() = this.licenses.isEmpty()

    /**
     * apply changes the item in place and returns the same instance. Only the first license is
     * checked, so "Apache License 2.0" becomes "The Apache License, Version 2.0" while "MIT" stays
     * as it is.
     */
    private fun DependencyItem.shortenApacheLicense(): DependencyItem = apply {
        if (this.licenses[0].name.startsWith("Apache"))
            this.licenses[0].name = "The Apache License, Version 2.0"
    }


    private fun hideActionBar(actionBar: ActionBar) {
        actionBar.hide()
    }

    @Composable
    fun AttributionListItem(item: DependencyItem) {
        // Only the first license is shown. Every item that reaches this point has at least one,
        // because loadDependencyItems filtered out empty license lists.
        val license = item.licenses[0]
        val uriHandler = LocalUriHandler.current
        // The style and the "URL" annotation both span from 0 to the full length of the name, so a
        // tap at any character offset finds the link.
        val annotatedLinkName = buildAnnotatedString {
            val str = license.name
            val start = 0
            val end = str.length
            append(str)
            addStyle(
                style = SpanStyle(
                    fontSize = 18.sp,
                    textDecoration = TextDecoration.Underline
                ),
                start = start,
                end = end
            )
            addStringAnnotation(
                tag = "URL",
                annotation = license.url,
                start = start,
                end = end
            )
        }

        Card(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp),
            shape = RoundedCornerShape(16.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Row {
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically)
                ) {
                    // Uses the name or, if there is none, the artifactId, with its first character
                    // title-cased in the default locale, so "okhttp" shows as "Okhttp".
                    Text(
                        text = (item.name ?: item.mavenCoordinates.artifactId).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
                        style = MaterialTheme.typography.titleMedium
                    )

                    Text(
                        text = item.mavenCoordinates.groupId
                    )

                    // onClick receives the tapped character offset. Querying the range [offset,
                    // offset] returns the annotations covering it, and firstOrNull skips the call
                    // when there are none.
                    ClickableText(
                        text = annotatedLinkName,
                        onClick = {
                            annotatedLinkName.getStringAnnotations("URL", it, it)
                                .firstOrNull()?.let { stringAnnotation ->
                                    uriHandler.openUri(stringAnnotation.item)
                                }
                        }
                    )
                }
            }
        }
    }

    @Composable
    fun AttributionListView(attributionList: List<DependencyItem>) {
        LazyColumn(
            contentPadding = PaddingValues(16.dp, vertical = 8.dp)
        ) {
            // The list is addressed by index, so items keep the sorted order from
            // loadDependencyItems.
            items(attributionList.size) {
                AttributionListItem(attributionList[it])
            }
        }
    }

    @Composable
    fun DescriptionText() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.third_party_sub_text),
                    modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }

    /**
     * Covers both a decoding failure and a JSON whose entries all lacked licenses, since both give
     * an empty list.
     */
    @Composable
    fun EmptyView() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(AppTheme.colors.background.asColor()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.error_has_occurred),
                modifier = Modifier
                    .padding(top = 12.dp, start = 12.dp, end = 12.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The value returned by super is ignored, and the ComposeView built below is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // The Compose Scaffold supplies its own top bar, so the activity's bar is hidden while
        // this screen is shown.
        requireActivity().setUpActionBar {
            hideActionBar(this)
        }

        // Loaded once per view creation, outside setContent, so recomposition does not read or
        // parse the asset again.
        val attributionList = loadDependencyItems()
        return ComposeView(requireContext()).apply {
            setContent {
                BaseTheme {
                    Scaffold(
                        topBar = {
                            BackTopBarWithTitle(title = stringResource(id = R.string.third_party_title), onBackClick = {
                                val navController = this.findNavController()
                                navController.navigateUp()
                                requireActivity().setUpActionBar {
                                    // Shows the action bar again after navigating up, undoing the
                                    // hide done in onCreateView.
                                    show()
                                }
                            })
                        },
                        content = { contentPadding ->
                            Column(
                                modifier = Modifier
                                    .padding(contentPadding),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The description appears only when there is a list to describe.
                                if (attributionList.isEmpty()) {
                                    EmptyView()
                                } else {
                                    DescriptionText()
                                    AttributionListView(attributionList = attributionList)
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
