package com.pridetix.geocaching.intro.search

/**
 * What a search id from a link (coord.info/GC12AB, /TB.., /GT.., /PR..) points at, told by its code's
 * prefix as URLLauncherActivity does; OTHER when no code prefix matches.
 */
enum class LinkType(private val pattern: Regex?) {
    GEOCACHE(Regex("(^|/)gc[0-9a-z]+", RegexOption.IGNORE_CASE)),
    TRACKABLE(Regex("(^|/)tb[0-9a-z]+", RegexOption.IGNORE_CASE)),
    GEOTOUR(Regex("(^|/)gt[0-9a-z]+", RegexOption.IGNORE_CASE)),
    OTHER_PROFILE(Regex("(^|/)pr[0-9a-z]+", RegexOption.IGNORE_CASE)),
    OTHER(null);

    companion object {
        /** The first type, in declaration order, whose code appears in [path]. */
        fun parse(path: String): LinkType = entries.firstOrNull { it.pattern?.containsMatchIn(path) == true } ?: OTHER
    }
}
