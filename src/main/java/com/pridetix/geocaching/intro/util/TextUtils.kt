@file:JvmName("TextUtils")

package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LoadingStateWebViewActivity
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.types.GeocacheStub
import java.util.Locale

/**
 * Appends a count as " (n)" at most once. Text already ending in ")" is taken as having a count,
 * so repeated calls don't stack suffixes.
 */
fun TextView.appendCount(count: Int) {
    // A zero or negative count leaves the text untouched.
    if (!text.endsWith(")") && count > 0) {
        // Caps the shown value, e.g. "Logs" with 1500 becomes "Logs (999+)".
        val countValue = if (count > 999) "999+" else count.toString()
        text = String.format("%s (%s)", text, countValue)
    }
}

/**
 * Two platform line separators, giving one blank line between paragraphs.
 */
fun lineSeparator2(): String = System.lineSeparator() + System.lineSeparator()

fun showGeocacheStatus(geocache: LiteGeocacheEntity, textView: TextView) {
    // The first matching branch wins, so branch order sets the priority of the single label shown.
    // The view is hidden when nothing matches.
    when {
        !geocache.status.isPublished() -> {
            textView.setTextColor(textView.context.themeColor(2))
            textView.setText(R.string.unpublished)
            textView.visibility = View.VISIBLE
        }
        geocache.status.isArchived() -> {
            textView.setTextColor(textView.context.themeColor(2))
            textView.setText(R.string.archived)
            textView.visibility = View.VISIBLE
        }
        !geocache.status.isPublished() -> {
            textView.setTextColor(textView.context.themeColor(2))
            textView.setText(R.string.disabled)
            textView.visibility = View.VISIBLE
        }
        geocache.geoTourInfo?.referenceCode != null -> {
            textView.setTextColor(textView.context.themeColor(18))
            textView.setText(R.string.geotour)
            textView.visibility = View.VISIBLE
        }
        geocache.status.isPremium() -> {
            textView.setTextColor(textView.context.themeColor(0))
            textView.setText(R.string.premium)
            textView.visibility = View.VISIBLE
        }
        else -> textView.visibility = View.GONE
    }
}

fun showStubStatus(geocache: GeocacheStub, textView: TextView) {
    // Priority runs unpublished, archived, disabled, geotour, then premium. Only one label is ever
    // shown.
    when {
        !geocache.published -> {
            textView.setTextColor(textView.context.themeColor(2))
            textView.setText(R.string.unpublished)
            textView.visibility = View.VISIBLE
        }
        geocache.archived -> {
            textView.setTextColor(textView.context.themeColor(2))
            textView.setText(R.string.archived)
            textView.visibility = View.VISIBLE
        }
        !geocache.available -> {
            textView.setTextColor(textView.context.themeColor(2))
            textView.setText(R.string.disabled)
            textView.visibility = View.VISIBLE
        }
        geocache.geoTourInfo?.referenceCode != null -> {
            textView.setTextColor(textView.context.themeColor(18))
            textView.setText(R.string.geotour)
            textView.visibility = View.VISIBLE
        }
        geocache.premium -> {
            textView.setTextColor(textView.context.themeColor(0))
            textView.setText(R.string.premium)
            textView.visibility = View.VISIBLE
        }
        else -> textView.visibility = View.GONE
    }
}

/**
 * Reified, so the target type comes from the call site. Throws ExtrasNullabilityException when the
 * key is absent or holds null.
 */
inline fun <reified T : Parcelable> Intent.requireParcelableExtra(key: String): T {
    return getParcelableExtra(key) ?: throw ExtrasNullabilityException(key)
}

fun Intent.requireStringExtra(key: String) = getStringExtra(key) ?: throw ExtrasNullabilityException(key)

fun TextView.setMapAttribution(type: MapType, onMapTilerClick: () -> Unit, onOsmClick: () -> Unit) {
    // Only trail layers get an attribution line. For other types the text view is left as it was.
    if (type.isTrailLayer) {
        showMapAttribution(context, this, onMapTilerClick, onOsmClick)
    }
}

fun showLoginLink(context: Context, textView: TextView) {
    val login = context.getString(R.string.login)
    val account = context.getString(R.string.already_have_account, "___").split("___")
    textView.text = with(SpannableBuilder()) {
        append(account[0])
        openSpan(ForegroundColorSpan(context.themeColor(9)))
        openSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        })
        append(login)
        build()
    }
    textView.movementMethod = LinkMovementMethod.getInstance()
}

fun showAuthorizedDevelopers(context: Context, textView: TextView, authorizedDevelopersClicked: () -> Unit) {
    context.run {
        val authorizedDevelopers = getString(R.string.authorized_developers)
        // Expects one "___" marker. Parts [0] and [1] surround the link.
        val authorizedDevelopersDisclaimer = getString(R.string.authorized_dev_disclaimer, "___").split("___")
        textView.text = SpannableBuilder().apply {
            append(authorizedDevelopersDisclaimer[0])
            openSpan(ForegroundColorSpan(themeColor(9)))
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

fun openAuthorizedDevelopersUrl(context: Context) {
    context.run {
        val url = getString(R.string.legal_url_authorized_developers).let {
            if (BuildAwarePrefs.isStagingEnabled()) {
                // On staging, every "www" in the URL is replaced, pointing the link at the staging
                // host.
                it.replace("www", "staging")
            } else {
                it
            }
        }
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        // Skips the launch when no app can handle the view intent, which would otherwise throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }
}

fun showAuthorizedDeveloperDisclaimer(context: Context, textView: TextView) = showAuthorizedDevelopers(context, textView) {
    openAuthorizedDevelopersUrl(context)
}

fun openBlog(context: Context) {
    context.run {
        val url = getString(R.string.url_blog)
        val title = getString(R.string.blog)
        LoadingStateWebViewActivity.start(this, url, title)
    }
}

fun showDebugCertWarning(context: Context, textView: TextView) = with(context) {
    val link = getString(R.string.debug_cert_warning_link)
    val disclaimer = getString(R.string.debug_cert_warning, "___").split("___")
    textView.text = SpannableBuilder().apply {
        append(disclaimer[0])
        openSpan(ForegroundColorSpan(themeColor(18)))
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

fun showLegalDisclaimer(context: Context, textView: TextView) {
    showTermsAndPrivacy(
        context,
        textView,
        { openTermsOfUse(context) },
        { openPrivacyPolicy(context) }
    )
}

fun showTermsAndPrivacy(context: Context, textView: TextView, termsClick: () -> Unit, privacyClick: () -> Unit) {
    context.run {
        val termsOfUse = getString(R.string.terms_of_use)
        val privacyPolicy = getString(R.string.privacy_policy)
        // The resource is formatted with "___" markers and split on them, so the link words can be
        // styled apart from the sentence. Two markers give three parts. A translation missing a
        // marker makes the split shorter and indexing past its end throws.
        val disclaimer = getString(R.string.disclaimer_tou_ss, "___", "___").split("___")
        textView.text = SpannableBuilder().apply {

            append(disclaimer[0])
            // Colour and click spans are both opened before the link text and both closed after
            // it, so they cover exactly the same range.
            openSpan(ForegroundColorSpan(themeColor(9)))
            openSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    termsClick.invoke()
                }
            })
            append(termsOfUse)
            closeSpan()
            closeSpan()

            append(disclaimer[1])
            openSpan(ForegroundColorSpan(themeColor(9)))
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
        // Without LinkMovementMethod the TextView never routes touches to the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

fun showLegalDisclaimerWelcomeScreen(context: Context, textView: TextView) = showWelcomeTermsAndPrivacy(
    context,
    textView,
    { openTermsOfUse(context) },
    { openPrivacyPolicy(context) }
)

/**
 * Same layout as showTermsAndPrivacy, but with a different theme colour index for the links.
 */
fun showWelcomeTermsAndPrivacy(context: Context, textView: TextView, termsClick: () -> Unit, privacyClick: () -> Unit) {
    context.run {
        val termsOfUse = getString(R.string.terms_of_use)
        val privacyPolicy = getString(R.string.privacy_policy)
        val disclaimer = getString(R.string.disclaimer_tou_ss, "___", "___").split("___")
        textView.text = SpannableBuilder().apply {

            append(disclaimer[0])
            openSpan(ForegroundColorSpan(themeColor(8)))
            openSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    termsClick.invoke()
                }
            })
            append(termsOfUse)
            closeSpan()
            closeSpan()

            append(disclaimer[1])
            openSpan(ForegroundColorSpan(themeColor(8)))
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

fun openPrivacyPolicy(context: Context) {
    context.run {
        // The device language code is filled into the URL, e.g. "en" for an English locale.
        val url = getString(R.string.legal_url_privacy, Locale.getDefault().language)
        // Flags of 0 parse the string as a plain URI, with no intent-scheme handling.
        startActivity(Intent.parseUri(url, 0))
    }
}

fun openTermsOfUse(context: Context) {
    context.run {
        val url = getString(R.string.legal_url_tos, Locale.getDefault().language)
        startActivity(Intent.parseUri(url, 0))
    }
}

/**
 * Body text has two markers. The terms link goes in the first gap and the privacy link in the
 * second.
 */
fun showTouUpdate(context: Context, textView: TextView, termsClick: () -> Unit, privacyClick: () -> Unit) = context.run {
    val termsOfUse = getString(R.string.terms_of_use)
    val privacyPolicy = getString(R.string.privacy_policy)
    val disclaimer = getString(R.string.tou_update_body, "___", "___").split("___")
    textView.text = SpannableBuilder().apply {

        append(disclaimer[0])
        openSpan(ForegroundColorSpan(themeColor(13)))
        openSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                termsClick.invoke()
            }
        })
        append(termsOfUse)
        closeSpan()
        closeSpan()

        append(disclaimer[1])
        openSpan(ForegroundColorSpan(themeColor(13)))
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

fun showMapAttribution(context: Context, textView: TextView, mapTilerClick: () -> Unit, openStreetMapClick: () -> Unit) {
    context.run {

        val osm = getString(R.string.osm_attribution_text)
        val mapTiler = getString(R.string.map_tiler_attribution_text)
        // Part order is fixed: MapTiler goes in the first gap and OpenStreetMap in the second,
        // matching the marker order in the resource.
        val disclaimer = getString(R.string.attribution_contributor_text, "___", "___").split("___")
        textView.text = SpannableBuilder().apply {

            append(disclaimer[0])
            // Uses a fixed colour resource instead of a theme attribute, so the link colour does
            // not change with the theme.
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
