package app.achievement

/**
 * iconRes and rank default to null, so callers may omit them.
 */
class AchievementProgress(
    val total: Int,
    val goal: Int,
    val count: Int,
    val description: Int,
    val iconRes: Int? = null,
    /*
     * Rank is an optional string value the client may decide whether, and where,
     * to display. It may be null.
     */
    val rank: String? = null
)
