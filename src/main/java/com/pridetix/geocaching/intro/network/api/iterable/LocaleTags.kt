package com.pridetix.geocaching.intro.network.api.iterable

/**
 * Iterable uses "IETF BCP 47" locale tag format. In particular, they use the hyphen
 *   as separator between language and region. Android's `Locale` uses `toString`
 *   representation with underscore as separator between language and region.
 *
 *   Examples:
 *     "en-US" - English for US
 *     "en" - English with no designated region
 */
internal fun toIterableLocale(locale: String): String {
    // Keeps only the language and region, e.g. "en_US_POSIX" becomes "en-US" and "en" stays "en".
    return locale.split("_").take(2).joinToString("-")
}
