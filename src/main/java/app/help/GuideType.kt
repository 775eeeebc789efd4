package app.help

/**
 * One topic of the quick guide, named by its title's string resource.
 */
data class GuideType(val titleRef: Int)
