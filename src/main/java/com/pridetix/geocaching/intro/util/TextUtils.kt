/*
 * Shared Android text helpers that set status labels on geocache text views, build tappable legal
 * and map-attribution text, open legal or blog pages, and read required intent extras. The link
 * builders load a string resource with "___" passed as each format argument and split it on that
 * marker. They then rebuild the text with SpannableBuilder, appending each link word after opening
 * a colour span and a click span whose callback comes from the caller. Finally they give the
 * TextView LinkMovementMethod so taps reach those spans. Status labels follow one fixed priority
 * in which the first matching state wins, and linkifyGeocodes rewrites geocache codes into [a
 * href=...] markup.
 */
@file:JvmName("TextUtils")

package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LoadingStateWebViewActivity
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.types.GeocacheStub
import java.util.Locale

/**
 * Appends the count in parentheses only once: text already ending in ")" is skipped so repeated
 * calls don't stack counts, and zero or negative counts add nothing. Example: "Logs" with 1500
 * becomes "Logs (999+)", and with 12 becomes "Logs (12)".
 */
fun TextView.appendCount(count: Int) {
    if (!text.endsWith(")") && count > 0) {
        val countValue = if (count > 999) "999+" else count.toString()
        text = String.format("%s (%s)", text, countValue)
    }
}

/**
 * Returns two platform line separators, "\n\n" on Android, giving a blank line between paragraphs.
 */
fun lineSeparator2(): String = System.lineSeparator() + System.lineSeparator()

/**
 * States are checked in a fixed order and the first match wins: unpublished, archived, disabled,
 * geotour, premium. So a cache that is both unpublished and archived reads "unpublished". A match
 * makes the view visible with a colour from getThemeColor; no match hides it with GONE so it takes
 * no layout space.
 */
fun showGeocacheStatus(geocache: LiteGeocacheEntity, textView: TextView) {
    when {
        !geocache.state.isPublished -> {
            textView.setTextColor(textView.context.getThemeColor(2))
            textView.setText(R.string.unpublished)
            textView.visibility = View.VISIBLE
        }
        geocache.state.isArchived -> {
            textView.setTextColor(textView.context.getThemeColor(2))
            textView.setText(R.string.archived)
            textView.visibility = View.VISIBLE
        }
        !geocache.state.isAvailable -> {
            textView.setTextColor(textView.context.getThemeColor(2))
            textView.setText(R.string.disabled)
            textView.visibility = View.VISIBLE
        }
        // A geotour label needs a non-null reference code; a geotourInfo object without one falls
        // through to the premium check.
        geocache.geotourInfo?.referenceCode != null -> {
            textView.setTextColor(textView.context.getThemeColor(18))
            textView.setText(R.string.geotour)
            textView.visibility = View.VISIBLE
        }
        geocache.state.isPremiumOnly -> {
            textView.setTextColor(textView.context.getThemeColor(0))
            textView.setText(R.string.premium)
            textView.visibility = View.VISIBLE
        }
        else -> textView.visibility = View.GONE
    }
}

/**
 * Same priority order and colours as showGeocacheStatus, but it reads the flat boolean fields of a
 * GeocacheStub.
 */
fun showStubStatus(geocache: GeocacheStub, textView: TextView) {
    when {
        !geocache.published -> {
            textView.setTextColor(textView.context.getThemeColor(2))
            textView.setText(R.string.unpublished)
            textView.visibility = View.VISIBLE
        }
        geocache.archived -> {
            textView.setTextColor(textView.context.getThemeColor(2))
            textView.setText(R.string.archived)
            textView.visibility = View.VISIBLE
        }
        !geocache.available -> {
            textView.setTextColor(textView.context.getThemeColor(2))
            textView.setText(R.string.disabled)
            textView.visibility = View.VISIBLE
        }
        geocache.geoTourInfo?.referenceCode != null -> {
            textView.setTextColor(textView.context.getThemeColor(18))
            textView.setText(R.string.geotour)
            textView.visibility = View.VISIBLE
        }
        geocache.premium -> {
            textView.setTextColor(textView.context.getThemeColor(0))
            textView.setText(R.string.premium)
            textView.visibility = View.VISIBLE
        }
        else -> textView.visibility = View.GONE
    }
}

/**
 * The reified T lets the typed getParcelableExtra be called without a class argument; a missing or
 * null extra raises ExtrasNullabilityException carrying the key instead of returning null.
 */
inline fun <reified T : Parcelable> Intent.requireParcelableExtra(key: String): T {
    return getParcelableExtra(key) ?: throw ExtrasNullabilityException(key)
}

/**
 * String counterpart: returns the non-null extra or throws ExtrasNullabilityException with the
 * key.
 */
fun Intent.requireStringExtra(key: String) = getStringExtra(key) ?: throw ExtrasNullabilityException(key)

/**
 * Adds attribution only for map types whose usesOSM is true; for other types the text view is left
 * as it was.
 */
fun TextView.setMapAttribution(type: MapType, onMapTilerClick: () -> Unit, onOsmClick: () -> Unit) {
    if (type.usesOSM) {
        showMapAttribution(context, this, onMapTilerClick, onOsmClick)
    }
}

/**
 * Formatting already_have_account with "___" and splitting on it gives the text before the slot as
 * account[0]. Only that piece is kept, followed by the login word appended after the colour and
 * click spans are opened.
 */
fun showLoginLink(context: Context, textView: TextView) {
    val login = context.getString(R.string.login)
    val account = context.getString(R.string.already_have_account, "___").split("___")
    textView.text = with(SpannableBuilder()) {
        append(account[0])
        openSpan(ForegroundColorSpan(context.getThemeColor(9)))
        openSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        })
        append(login)
        build()
    }
    // LinkMovementMethod routes touch events to ClickableSpan; without it the link text would
    // render but not respond to taps.
    textView.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Putting "___" in the single format slot and splitting yields two pieces, the text before and
 * after the link, so the resource must contain that slot or disclaimer[1] is out of range. The
 * link word sits between two openSpan and two closeSpan calls, and tapping it calls
 * authorizedDevelopersClicked.
 */
fun showAuthorizedDevelopers(context: Context, textView: TextView, authorizedDevelopersClicked: () -> Unit) {
    context.run {
        val authorizedDevelopers = getString(R.string.authorized_developers)
        val authorizedDevelopersDisclaimer = getString(R.string.authorized_dev_disclaimer, "___").split("___")
        textView.text = SpannableBuilder().apply {
            append(authorizedDevelopersDisclaimer[0])
            openSpan(ForegroundColorSpan(getThemeColor(9)))
            openSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    authorizedDevelopersClicked.invoke()
                }
            })
            append(authorizedDevelopers)
            closeSpan()
            closeSpan()
            append(authorizedDevelopersDisclaimer[1])
        }.build()

        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * On beta builds, as reported by BuildAwarePrefs.isBetaBuild, every "www" in the URL string is
 * replaced with "staging" before the view intent is built.
 */
fun openAuthorizedDevelopersUrl(context: Context) {
    context.run {
        val url = getString(R.string.legal_url_authorized_developers).let {
            if (BuildAwarePrefs.isBetaBuild()) {
                it.replace("www", "staging")
            } else {
                it
            }
        }
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        // resolveActivity returns null when no installed app handles ACTION_VIEW for the URI;
        // skipping startActivity then avoids ActivityNotFoundException, and the call does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }
}

/**
 * Binds the authorized-developers text with a click that opens the legal URL from
 * openAuthorizedDevelopersUrl.
 */
fun showAuthorizedDeveloperDisclaimer(context: Context, textView: TextView) = showAuthorizedDevelopers(context, textView) {
    openAuthorizedDevelopersUrl(context)
}

/**
 * Opens the blog inside LoadingStateWebViewActivity, passing the blog URL and title resources.
 */
fun openBlog(context: Context) {
    context.run {
        val url = getString(R.string.url_blog)
        val title = getString(R.string.blog)
        LoadingStateWebViewActivity.start(this, url, title)
    }
}

/**
 * Uses the same two-piece split as showAuthorizedDevelopers with a different theme colour index.
 * The click builds an ACTION_VIEW intent for cert_instruction_url and starts it with this Context.
 */
fun showDebugCertWarning(context: Context, textView: TextView) = with(context) {
    val link = getString(R.string.debug_cert_warning_link)
    val disclaimer = getString(R.string.debug_cert_warning, "___").split("___")
    textView.text = SpannableBuilder().apply {
        append(disclaimer[0])
        openSpan(ForegroundColorSpan(getThemeColor(18)))
        openSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.cert_instruction_url)))
                startActivity(intent)
            }
        })
        append(link)
        closeSpan()
        closeSpan()
        append(disclaimer[1])
    }.build()

    textView.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Wires the generic terms and privacy builder to openTermsOfUse and openPrivacyPolicy.
 */
fun showLegalDisclaimer(context: Context, textView: TextView) {
    showTermsAndPrivacy(
        context,
        textView,
        { openTermsOfUse(context) },
        { openPrivacyPolicy(context) }
    )
}

/**
 * The template has two slots, both filled with "___", so splitting yields three pieces: before the
 * terms link, between the links, and after the privacy link. For example, "Accept %1$s and %2$s."
 * becomes ["Accept ", " and ", "."]. The resource must keep both slots or disclaimer[2] throws
 * IndexOutOfBoundsException.
 */
fun showTermsAndPrivacy(context: Context, textView: TextView, termsClick: () -> Unit, privacyClick: () -> Unit) {
    context.run {
        val termsOfUse = getString(R.string.terms_of_use)
        val privacyPolicy = getString(R.string.privacy_policy)
        val disclaimer = getString(R.string.disclaimer_tou_ss, "___", "___").split("___")
        textView.text = SpannableBuilder().apply {

            append(disclaimer[0])
            openSpan(ForegroundColorSpan(getThemeColor(9)))
            openSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    termsClick.invoke()
                }
            })
            append(termsOfUse)
            closeSpan()
            closeSpan()

            append(disclaimer[1])
            openSpan(ForegroundColorSpan(getThemeColor(9)))
            openSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    privacyClick.invoke()
                }
            })
            append(privacyPolicy)
            closeSpan()
            closeSpan()

            append(disclaimer[2])
        }.build()
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * Welcome-screen variant that opens the same two legal pages as showLegalDisclaimer.
 */
fun showLegalDisclaimerWelcomeScreen(context: Context, textView: TextView) = showWelcomeTermsAndPrivacy(
    context,
    textView,
    { openTermsOfUse(context) },
    { openPrivacyPolicy(context) }
)

/**
 * Same three-piece structure as showTermsAndPrivacy; only the theme colour index for the two links
 * differs.
 */
fun showWelcomeTermsAndPrivacy(context: Context, textView: TextView, termsClick: () -> Unit, privacyClick: () -> Unit) {
    context.run {
        val termsOfUse = getString(R.string.terms_of_use)
        val privacyPolicy = getString(R.string.privacy_policy)
        val disclaimer = getString(R.string.disclaimer_tou_ss, "___", "___").split("___")
        textView.text = SpannableBuilder().apply {

            append(disclaimer[0])
            openSpan(ForegroundColorSpan(getThemeColor(8)))
            openSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    termsClick.invoke()
                }
            })
            append(termsOfUse)
            closeSpan()
            closeSpan()

            append(disclaimer[1])
            openSpan(ForegroundColorSpan(getThemeColor(8)))
            openSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    privacyClick.invoke()
                }
            })
            append(privacyPolicy)
            closeSpan()
            closeSpan()

            append(disclaimer[2])
        }.build()
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * The device's language code from Locale.getDefault(), such as "de", is formatted into the URL
 * resource, and Intent.parseUri turns the resulting string into the intent that is started.
 */
fun openPrivacyPolicy(context: Context) {
    context.run {
        val url = getString(R.string.legal_url_privacy, Locale.getDefault().language)
        startActivity(Intent.parseUri(url, 0))
    }
}

/**
 * Same locale handling as openPrivacyPolicy, using the terms-of-use URL resource.
 */
fun openTermsOfUse(context: Context) {
    context.run {
        val url = getString(R.string.legal_url_tos, Locale.getDefault().language)
        startActivity(Intent.parseUri(url, 0))
    }
}

/**
 * Three-piece split as in showTermsAndPrivacy, built from tou_update_body with its own theme
 * colour index; both slots must be present for disclaimer[2] to exist.
 */
fun showTouUpdate(context: Context, textView: TextView, termsClick: () -> Unit, privacyClick: () -> Unit) = context.run {
    val termsOfUse = getString(R.string.terms_of_use)
    val privacyPolicy = getString(R.string.privacy_policy)
    val disclaimer = getString(R.string.tou_update_body, "___", "___").split("___")
    textView.text = SpannableBuilder().apply {

        append(disclaimer[0])
        openSpan(ForegroundColorSpan(getThemeColor(13)))
        openSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                termsClick.invoke()
            }
        })
        append(termsOfUse)
        closeSpan()
        closeSpan()

        append(disclaimer[1])
        openSpan(ForegroundColorSpan(getThemeColor(13)))
        openSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                privacyClick.invoke()
            }
        })
        append(privacyPolicy)
        closeSpan()
        closeSpan()

        append(disclaimer[2])
    }.build()

    textView.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * The template's slots are filled MapTiler first and OSM second, so the first link calls
 * mapTilerClick and the second openStreetMapClick. Both links use the fixed gc_tempest colour
 * resource rather than a theme colour.
 */
fun showMapAttribution(context: Context, textView: TextView, mapTilerClick: () -> Unit, openStreetMapClick: () -> Unit) {
    context.run {

        val osm = getString(R.string.osm_attribution_text)
        val mapTiler = getString(R.string.map_tiler_attribution_text)
        val disclaimer = getString(R.string.attribution_contributor_text, "___", "___").split("___")
        textView.text = SpannableBuilder().apply {

            append(disclaimer[0])
            openSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.gc_tempest)))
            openSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mapTilerClick.invoke()
                }
            })
            append(mapTiler)
            closeSpan()
            closeSpan()

            append(disclaimer[1])
            openSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.gc_tempest)))
            openSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openStreetMapClick.invoke()
                }
            })
            append(osm)
            closeSpan()
            closeSpan()

            append(disclaimer[2])
        }.build()
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * The match is case-insensitive and unanchored, so any "GC" followed by at least one letter or
 * digit counts. Both "gc1a2b" and "see GCX now" return true, while "GC" alone returns false.
 */
fun isGeocacheCode(code: String) =
    "GC[A-Z0-9]+".toRegex(RegexOption.IGNORE_CASE).containsMatchIn(code)

/**
 * Gives the same two-separator string as lineSeparator2.
 */
fun doubleLineSeparator() = System.lineSeparator() + System.lineSeparator()

/**
 * Maps the status to a pair of colour resource and string resource, using the same priority as
 * showGeocacheStatus; null means no badge. Example: a published but archived cache gives
 * (background_stop_primary, archived).
 */
fun LiteGeocacheEntity.getStatusBadge(): Pair<Int, Int>? {
    val backgroundPrimary = R.color.background_stop_primary
    return when {
        !state.isPublished -> backgroundPrimary to R.string.unpublished
        state.isArchived -> backgroundPrimary to R.string.archived
        !state.isAvailable -> backgroundPrimary to R.string.disabled
        geotourInfo?.referenceCode != null -> R.color.foreground_go_tertiary to R.string.geotour
        state.isPremiumOnly -> R.color.foreground_info_primary to R.string.premium
        else -> null
    }
}

/**
 * Stub version of getStatusBadge; being private, it is reachable only from this file, where
 * bindStubStatusBadge calls it.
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
 * Inserts the text right after the end of the first occurrence. Example: ("abcabc", "bc", "X")
 * finds index 1, so prefix is "abc" and postfix is "abc", giving "abcXabc". A substring that isn't
 * found returns the original.
 */
fun insertAfterFirst(original: String, substring: String, textToInsert: String): String {
    val index = original.indexOf(substring)
    return if (index != -1) {
        // An empty substring is found at index 0, so this check returns the original rather than
        // prepending the text.
        if (substring.isEmpty()) return original
        val prefix = original.substring(0, index + substring.length)
        val postfix = original.substring(index + substring.length)
        "$prefix$textToInsert$postfix"
    } else original
}

/**
 * Rewrites each geocache code into [a href=CODE]...[/a] markup. When a code ends a coord.info URL,
 * the whole URL becomes the link text, so no part of the URL is left outside the tag. A string
 * with no codes is returned unchanged.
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
        // Advancing past the replaced range makes the next textBetween start right after this
        // link, so no text is copied twice.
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
 * A badge pair is resolved with ContextCompat.getColor and shown; a null badge sets isVisible
 * false, which hides the view with GONE.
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

/**
 * Stub counterpart of bindStatusBadge, with the same show and hide behaviour.
 */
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
 * Same behaviour as requireParcelableExtra, passing the type argument to getParcelableExtra
 * explicitly.
 */
inline fun <reified T : Parcelable> Intent.getParcelableExtraNonNull(key: String) =
    getParcelableExtra<T>(key) ?: throw ExtrasNullabilityException(key)

/**
 * Same behaviour as requireStringExtra.
 */
fun Intent.getStringExtraNonNull(key: String) =
    getStringExtra(key) ?: throw ExtrasNullabilityException(key)

/**
 * Like setMapAttribution it acts only when usesOSM is true, but it builds the text with
 * applyMapAttribution.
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
 * Splits the format on "___". With at least two pieces, the word goes in an italic StyleSpan
 * between the first two, and any further pieces follow in order. A resource without the slot
 * splits into one piece, and the text is then left unchanged.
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
            // The range 2..lastIndex is empty when there are exactly two pieces, so the loop adds
            // nothing in that case.
            for (index in 2..pieces.lastIndex) {
                append(pieces[index])
            }
        }.build()
    }
}

/**
 * Same three-piece layout and click order as showMapAttribution, but both links use the
 * foreground_neutral_primary colour; the template must keep both slots for pieces[2] to exist.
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
    textView.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Splits on underscores, lowercases each part with Locale.ROOT so locale rules such as Turkish
 * casing don't apply, and uppercases each part's first character. The parts are joined with no
 * separator: "MAP_TYPE" becomes "MapType", and the empty part in "A__B" adds nothing, giving "AB".
 */
fun String.toTitleCase(): String {
    return this.split("_").joinToString("") {
        it.lowercase(Locale.ROOT)
            .replaceFirstChar { first -> first.uppercase() }
    }
}
