/*
 * Helpers for geocache text and views: spotting geocache codes and wrapping them in link markup,
 * choosing a colored status badge for a geocache or a stub and showing it in a TextView, filling
 * string templates with italic or clickable words through SpannableBuilder, opening legal pages,
 * and reading required Intent extras. The template helpers format a resource with a "___" marker,
 * split on it, and append the pieces with styled text between them, so the resource must yield the
 * expected number of pieces.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.types.GeocacheStub
import java.util.Locale
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * True when GC followed by at least one letter or digit appears anywhere, in any case; "xgc1y"
 * matches, since the match is not anchored.
 */
fun isGeocacheCode(code: String) =
    "GC[A-Z0-9]+".toRegex(RegexOption.IGNORE_CASE).containsMatchIn(code)

fun doubleLineSeparator() = System.lineSeparator() + System.lineSeparator()

/**
 * The checks run in priority order and the first one that holds wins, so an unpublished, archived
 * cache shows only the unpublished badge. Returns a color resource paired with a label resource,
 * or null when no badge applies.
 */
fun LiteGeocacheEntity.getStatusBadge(): Pair<Int, Int>? {
    val backgroundPrimary = R.color.background_stop_primary
    return when {
        !state.published -> backgroundPrimary to R.string.unpublished
        state.archived -> backgroundPrimary to R.string.archived
        !state.available -> backgroundPrimary to R.string.disabled
        geotourInfo?.referenceCode != null -> R.color.foreground_go_tertiary to R.string.geotour
        state.premium -> R.color.foreground_info_primary to R.string.premium
        else -> null
    }
}

/**
 * Same priority order as getStatusBadge, but reads the flags directly on the stub.
 */
private fun GeocacheStub.getStubStatusBadge(): Pair<Int, Int>? {
    val backgroundPrimary = R.color.background_stop_primary
    return when {
        !published -> backgroundPrimary to R.string.unpublished
        archived -> backgroundPrimary to R.string.archived
        !available -> backgroundPrimary to R.string.disabled
        geoTourInfo?.referenceCode != null -> R.color.foreground_go_tertiary to R.string.geotour
        premium -> R.color.foreground_info_primary to R.string.premium
        else -> null
    }
}

/**
 * Inserts after the end of the first occurrence only: insertAfterFirst("a-b-c", "-", "x") gives
 * "a-xb-c". If the substring is empty or not found, the original comes back unchanged.
 */
fun insertAfterFirst(original: String, substring: String, textToInsert: String): String {
    val index = original.indexOf(substring)
    return if (index != -1) {
        if (substring.isEmpty()) return original
        val prefix = original.substring(0, index + substring.length)
        val postfix = original.substring(index + substring.length)
        "$prefix$textToInsert$postfix"
    } else original
}

/**
 * Rewrites each geocache code as [a href=CODE]text[/a]. For each code it searches from the end of
 * the last rewrite up to the end of that code for an http(s) coord.info URL, then a bare
 * coord.info URL, and otherwise uses the code itself. The whole URL becomes the link text while
 * the href is just the code: "see coord.info/GC12 now" gives "see [a href=GC12]coord.info/GC12[/a]
 * now".
 */
fun String.linkifyGeocodes(): String {
    val httpUrl = "https?://coord.info/GC[A-Z0-9]+".toRegex(RegexOption.IGNORE_CASE)
    val coordUrl = "coord.info/GC[A-Z0-9]+".toRegex(RegexOption.IGNORE_CASE)
    val matches = "GC[A-Z0-9]+".toRegex(RegexOption.IGNORE_CASE).findAll(this).toList()
    if (matches.isEmpty()) return this
    var lastReplacedIndex = 0
    val textWithReplacedLinks = StringBuilder()

    matches.forEach { codeMatch ->
        val searchIndex = substring(0, codeMatch.range.last + 1)
        val codeUrl = httpUrl.find(
            searchIndex, lastReplacedIndex
        ) ?: coordUrl.find(searchIndex, lastReplacedIndex) ?: codeMatch
        val found = substring(codeUrl.range)
        val codeUrlRangeString = codeUrl.range.toString()
        val textBetween = substring(
            lastReplacedIndex,
            codeUrl.range.first
        )
        textWithReplacedLinks.append(textBetween)
        // produces [a href=<code>]<matched text>[/a]
        textWithReplacedLinks.append("[a href=${substring(codeMatch.range)}]$found[/a]")
        // Moving past the whole replaced span makes the next search and the next between-text
        // start after it.
        lastReplacedIndex = codeUrl.range.last + 1
    }

    // append anything left over in the string after the last code found
    if (lastReplacedIndex < length) {
        val textBetween = substring(lastReplacedIndex, length)
        textWithReplacedLinks.append(textBetween)
    }

    return textWithReplacedLinks.toString()
}

/**
 * Hides the view when no badge applies; otherwise sets the label and its color and shows the view.
 */
fun bindStatusBadge(geocache: LiteGeocacheEntity, textView: TextView) {
    when (val pair = geocache.getStatusBadge()) {
        null -> textView.isVisible = false
        else -> {
            textView.setTextColor(ContextCompat.getColor(textView.context, pair.first))
            textView.setText(pair.second)
            textView.isVisible = true
        }
    }
}

fun bindStubStatusBadge(geocache: GeocacheStub, textView: TextView) {
    when (val pair = geocache.getStubStatusBadge()) {
        null -> textView.isVisible = false
        else -> {
            textView.setTextColor(ContextCompat.getColor(textView.context, pair.first))
            textView.setText(pair.second)
            textView.isVisible = true
        }
    }
}

/**
 * A missing extra throws ExtrasNullabilityException naming the key, instead of returning null.
 */
inline fun <reified T : Parcelable> Intent.getParcelableExtraNonNull(key: String) =
    getParcelableExtra<T>(key) ?: throw ExtrasNullabilityException(key)

fun Intent.getStringExtraNonNull(key: String) =
    getStringExtra(key) ?: throw ExtrasNullabilityException(key)

/**
 * Only map types that use OSM get the attribution; for any other type the TextView is left
 * unchanged.
 */
internal fun TextView.applyAttributionIfNeeded(
    type: MapType,
    onMapTilerClick: () -> Unit,
    onOsmClick: () -> Unit,
) {
    if (type.usesOSM)
        applyMapAttribution(context, this, onMapTilerClick, onOsmClick)
}

/**
 * Sets the text on the textView argument, not on the receiver. If the marker is absent, giving
 * fewer than two pieces, the text is left unchanged.
 */
internal fun TextView.setProjectApeText(context: Context, textView: TextView) {
    val projectApe = context.getString(R.string.type_project_ape_word_italicized)
    val template = context.getString(R.string.type_project_ape_description_format, "___")
    val pieces = template.split("___")
    if (pieces.size >= 2) {
        textView.text = SpannableBuilder().apply {
            append(pieces[0])
            openSpan(StyleSpan(Typeface.ITALIC))
            append(projectApe)
            closeSpan()
            append(pieces[1])
            // With more than one marker, the later pieces are appended back to back and the italic
            // word appears only once.
            for (index in 2..pieces.lastIndex) {
                append(pieces[index])
            }
        }.build()
    }
}

/**
 * Fills the URL template with the environment base URL and the device language code, parses the
 * result into an Intent and starts it.
 */
fun openPrivacyPolicy(context: Context) {
    context.startActivity(
        Intent.parseUri(
            context.getString(
                R.string.legal_url_privacy,
                GeoApplication.getGraph().environment.baseUrl,
                Locale.getDefault().language
            ), 0
        )
    )
}

fun openTerms(context: Context) {
    context.startActivity(
        Intent.parseUri(
            context.getString(
                R.string.legal_url_tos,
                GeoApplication.getGraph().environment.baseUrl,
                Locale.getDefault().language
            ), 0
        )
    )
}

/**
 * The template needs two markers, giving three pieces; with fewer, pieces[2] throws. Each name
 * gets a color span and, inside it, a clickable span.
 */
fun applyMapAttribution(
    context: Context,
    textView: TextView,
    mapTilerClick: () -> Unit,
    openStreetMapClick: () -> Unit,
) {
    val osmAttribution = context.getString(R.string.osm_attribution_text)
    val mapTilerAttribution = context.getString(R.string.map_tiler_attribution_text)
    val template = context.getString(R.string.attribution_contributor_text, "___", "___")
    val pieces = template.split("___")

    textView.text = SpannableBuilder().apply {
        append(pieces[0])
        openSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.foreground_neutral_primary)
            )
        )
        openSpan(
            object : ClickableSpan() {
                override fun onClick(v: View) = mapTilerClick.invoke()
            }
        )
        append(mapTilerAttribution)
        closeSpan()
        // Two closes are needed: the first ends the clickable span and the second the color span,
        // because the builder always closes the newest open span.
        closeSpan()
        append(pieces[1])
        openSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.foreground_neutral_primary)
            )
        )
        openSpan(
            object : ClickableSpan() {
                override fun onClick(v: View) = openStreetMapClick.invoke()
            }
        )
        append(osmAttribution)
        closeSpan()
        closeSpan()
        append(pieces[2])
    }.build()
    // Without LinkMovementMethod, taps would not reach the ClickableSpans.
    textView.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Splits on underscores, lowercases each part and capitalizes its first letter, then joins the
 * parts with no separator: "MAP_TYPE" gives "MapType".
 */
fun String.toTitleCase(): String {
    return this.split("_").joinToString("") {
        it.lowercase(Locale.ROOT)
            .replaceFirstChar { first -> first.uppercase() }
    }
}
