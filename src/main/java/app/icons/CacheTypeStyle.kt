/*
 * Maps each cache type to the resource ids used to draw it: label and description strings, an
 * optional detail string, colours, the icon background, the map marker, and the normal, past,
 * borderless and disabled themes. style() is a when used as an expression with no else, so every
 * CacheType constant needs its own branch, and a new constant fails to compile until one is added.
 * Fields left out take the class defaults, which are null for the optional ids and the generic
 * disabled themes for the two hidden ones. Each call builds a fresh CacheTypeIcon, and nothing is
 * cached.
 */
package app.icons

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType

/**
 * Resources of one cache type; the optional ones are null where the type has none.
 */
data class CacheTypeIcon(
    val labelRes: Int,
    val descriptionRes: Int,
    val detailRes: Int? = null,
    val colorRes: Int,
    val pastColorRes: Int? = null,
    val backgroundRes: Int,
    val mapMarkerRes: Int? = null,
    val themeRes: Int,
    val pastThemeRes: Int? = null,
    val borderlessThemeRes: Int,
    val hiddenThemeRes: Int = R.style.CacheIconTheme_Disabled,
    val borderlessHiddenThemeRes: Int = R.style.CacheIconTheme_Borderless_Disabled,
    val updatedTypeRes: Int? = null
)

/**
 * Branches mix positional and named arguments. Positional ones bind by constructor order, and
 * since every id is an Int, reordering the constructor would shift them without any compile error.
 */
fun CacheType.style(): CacheTypeIcon = when (this) {
    /**
     * WEB_CAM and VIRTUAL share the river colour and the NonPhysical themes, so only their strings
     * and drawables tell them apart.
     */
    CacheType.WEB_CAM -> CacheTypeIcon(
        R.string.cache_type_webcam,
        R.string.type_webcam_description,
        colorRes = R.color.river,
        backgroundRes = R.drawable.cache_icon_type_webcam,
        mapMarkerRes = R.drawable.webcam_icon,
        themeRes = R.style.CacheIconTheme_NonPhysical,
        borderlessThemeRes = R.style.CacheIconTheme_NonPhysical_Borderless
    )

    CacheType.VIRTUAL -> CacheTypeIcon(
        R.string.cache_type_virtual_cache,
        R.string.type_virtual_description,
        colorRes = R.color.river,
        backgroundRes = R.drawable.cache_icon_type_virtual,
        mapMarkerRes = R.drawable.virtual_icon,
        themeRes = R.style.CacheIconTheme_NonPhysical,
        borderlessThemeRes = R.style.CacheIconTheme_NonPhysical_Borderless
    )

    /**
     * Positionally, the third argument is detailRes and the fourth is colorRes. This type also
     * replaces both disabled themes with Earth ones.
     */
    CacheType.EARTH_CACHE -> CacheTypeIcon(
        R.string.cache_type_earthcache,
        R.string.type_earthcache_description,
        R.string.earthcache_description,
        R.color.river,
        backgroundRes = R.drawable.cache_icon_type_earth,
        mapMarkerRes = R.drawable.earth_icon,
        themeRes = R.style.CacheIconTheme_Earth,
        borderlessThemeRes = R.style.CacheIconTheme_Earth_Borderless,
        hiddenThemeRes = R.style.CacheIconTheme_Earth_Disabled,
        borderlessHiddenThemeRes = R.style.CacheIconTheme_Earth_Borderless_Disabled
    )

    /**
     * No other branch uses bark, so locationless caches have a colour of their own.
     */
    CacheType.LOCATIONLESS -> CacheTypeIcon(
        R.string.cache_type_locationless,
        R.string.type_locationless_description,
        colorRes = R.color.bark,
        backgroundRes = R.drawable.cache_icon_type_locationless,
        mapMarkerRes = R.drawable.locationless_icon,
        themeRes = R.style.CacheIconTheme_Locationless,
        borderlessThemeRes = R.style.CacheIconTheme_Locationless_Borderless
    )

    /**
     * TRADITIONAL and PROJECT_APE both use forest and the base CacheIconTheme, but only
     * TRADITIONAL has a detail string and a map marker.
     */
    CacheType.TRADITIONAL -> CacheTypeIcon(
        R.string.cache_type_traditional,
        R.string.type_traditional_description,
        R.string.traditional_description,
        R.color.forest,
        backgroundRes = R.drawable.cache_icon_type_traditional,
        mapMarkerRes = R.drawable.traditional_cache_icon,
        themeRes = R.style.CacheIconTheme,
        borderlessThemeRes = R.style.CacheIconTheme_Borderless
    )

    /**
     * MULTI alone uses the orange colour and the Multi themes.
     */
    CacheType.MULTI -> CacheTypeIcon(
        R.string.cache_type_multi_sc,
        R.string.type_multi_description,
        R.string.multi_description,
        R.color.gc_multicache_orange,
        backgroundRes = R.drawable.cache_icon_type_multi,
        mapMarkerRes = R.drawable.multi_cache_icon,
        themeRes = R.style.CacheIconTheme_Multi,
        borderlessThemeRes = R.style.CacheIconTheme_Multi_Borderless
    )

    /**
     * LETTERBOX, MYSTERY and WHERE_I_GO share the ocean colour and the Discover themes. LETTERBOX
     * and MYSTERY also set updatedTypeRes, a second label string, which WHERE_I_GO leaves null.
     */
    CacheType.LETTERBOX -> CacheTypeIcon(
        R.string.cache_type_letterbox_hybrid,
        R.string.type_letterbox_description,
        R.string.letterbox_description,
        R.color.ocean,
        backgroundRes = R.drawable.cache_icon_type_letterbox,
        mapMarkerRes = R.drawable.letterbox_icon,
        themeRes = R.style.CacheIconTheme_Discover,
        borderlessThemeRes = R.style.CacheIconTheme_Discover_Borderless,
        updatedTypeRes = R.string.cache_type_letterbox
    )

    // Positional arguments follow constructor order: name, description, third string, color, past
    // color, background, map marker, theme, past theme, borderless theme, then hidden and
    // borderless hidden themes, then the updated type string.
    CacheType.EVENT -> CacheTypeIcon(
        R.string.cache_type_event,
        R.string.type_event_description,
        R.string.type_event_description,
        R.color.fire,
        R.color.past_event_background,
        R.drawable.cache_icon_type_event,
        R.drawable.regular_event_icon,
        R.style.CacheIconTheme_Social,
        R.style.CacheIconTheme_Social_Past,
        R.style.CacheIconTheme_Social_Borderless,
        updatedTypeRes = R.string.event_cache_regular
    )

    /**
     * MYSTERY fills the same fields as LETTERBOX and differs only in its strings and drawables.
     */
    CacheType.MYSTERY -> CacheTypeIcon(
        R.string.cache_type_mystery,
        R.string.type_mystery_description,
        R.string.mystery_description,
        R.color.ocean,
        backgroundRes = R.drawable.cache_icon_type_mystery,
        mapMarkerRes = R.drawable.mystery_icon,
        themeRes = R.style.CacheIconTheme_Discover,
        borderlessThemeRes = R.style.CacheIconTheme_Discover_Borderless,
        updatedTypeRes = R.string.cache_type_mystery_short
    )

    /**
     * With no map marker given, mapMarkerRes stays null here, as it does for HQ and
     * HQ_CELEBRATION, so map code must handle a missing marker.
     */
    CacheType.PROJECT_APE -> CacheTypeIcon(
        R.string.cache_type_ape,
        R.string.type_project_ape_description,
        colorRes = R.color.forest,
        backgroundRes = R.drawable.cache_icon_type_ape,
        themeRes = R.style.CacheIconTheme,
        borderlessThemeRes = R.style.CacheIconTheme_Borderless
    )

    /**
     * All thirteen arguments are positional. Detail repeats the description as it does for EVENT,
     * pastColor and pastTheme sit in fifth and ninth place, and the eleventh and twelfth arguments
     * are the Cito disabled themes, with updatedTypeRes last.
     */
    CacheType.CITO -> CacheTypeIcon(
        R.string.cache_type_cito,
        R.string.type_cito_description,
        R.string.type_cito_description,
        R.color.fire,
        R.color.past_event_background,
        R.drawable.cache_icon_type_cito,
        R.drawable.cito_icon,
        R.style.CacheIconTheme_Cito,
        R.style.CacheIconTheme_Cito_Past,
        R.style.CacheIconTheme_Cito_Borderless,
        R.style.CacheIconTheme_Cito_Disabled,
        R.style.CacheIconTheme_Cito_Borderless_Disabled,
        R.string.cache_type_cito_short
    )

    /**
     * MEGA_EVENT uses the Social themes with their Past variant and keeps the default disabled
     * themes.
     */
    CacheType.MEGA_EVENT -> CacheTypeIcon(
        R.string.cache_type_mega_event,
        R.string.type_mega_event_description,
        colorRes = R.color.fire,
        pastColorRes = R.color.past_event_background,
        backgroundRes = R.drawable.cache_icon_type_mega,
        mapMarkerRes = R.drawable.mega_icon,
        themeRes = R.style.CacheIconTheme_Social,
        pastThemeRes = R.style.CacheIconTheme_Social_Past,
        borderlessThemeRes = R.style.CacheIconTheme_Social_Borderless,
        updatedTypeRes = R.string.cache_type_mega_event_short
    )

    /**
     * MAZE has its own full theme set, including Past and both disabled themes, rather than the
     * shared Social themes.
     */
    CacheType.MAZE -> CacheTypeIcon(
        R.string.cache_type_maze_event,
        R.string.type_gps_maze_description,
        colorRes = R.color.fire,
        pastColorRes = R.color.past_event_background,
        backgroundRes = R.drawable.cache_icon_type_gspa,
        mapMarkerRes = R.drawable.gps_adventure_maze_icon,
        themeRes = R.style.CacheIconTheme_Maze,
        pastThemeRes = R.style.CacheIconTheme_Maze_Past,
        borderlessThemeRes = R.style.CacheIconTheme_Maze_Borderless,
        hiddenThemeRes = R.style.CacheIconTheme_Maze_Disabled,
        borderlessHiddenThemeRes = R.style.CacheIconTheme_Maze_Borderless_Disabled,
        updatedTypeRes = R.string.cache_type_maze_event_updated
    )

    /**
     * WHERE_I_GO has a detail string, like the other Discover types.
     */
    CacheType.WHERE_I_GO -> CacheTypeIcon(
        R.string.cache_type_wherigo,
        R.string.type_wherigo_description,
        R.string.wherigo_description,
        R.color.ocean,
        backgroundRes = R.drawable.cache_icon_type_wherigo,
        mapMarkerRes = R.drawable.wherigo_icon,
        themeRes = R.style.CacheIconTheme_Discover,
        borderlessThemeRes = R.style.CacheIconTheme_Discover_Borderless
    )

    /**
     * CELEBRATION_EVENT, MEGA_EVENT and GIGA_EVENT fill the same fields with the same colours and
     * Social themes; only their strings and drawables differ.
     */
    CacheType.CELEBRATION_EVENT -> CacheTypeIcon(
        R.string.cache_type_celebration_event,
        R.string.type_celebration_event_description,
        colorRes = R.color.fire,
        pastColorRes = R.color.past_event_background,
        backgroundRes = R.drawable.cache_icon_type_celebration,
        mapMarkerRes = R.drawable.community_celebration_icon,
        themeRes = R.style.CacheIconTheme_Social,
        pastThemeRes = R.style.CacheIconTheme_Social_Past,
        borderlessThemeRes = R.style.CacheIconTheme_Social_Borderless,
        updatedTypeRes = R.string.cache_type_celebration_event_update
    )

    /**
     * HQ has no map marker and no past variants, and BLOCKPARTY reuses its HQ themes.
     */
    CacheType.HQ -> CacheTypeIcon(
        R.string.hq_cache,
        R.string.type_headquarters_description,
        colorRes = R.color.forest,
        backgroundRes = R.drawable.cache_icon_type_hq,
        themeRes = R.style.CacheIconTheme_HQ,
        borderlessThemeRes = R.style.CacheIconTheme_HQ_Borderless
    )

    // The past theme is the same as the normal theme, so only the color changes once the event is
    // over.
    CacheType.HQ_CELEBRATION -> CacheTypeIcon(
        R.string.cache_type_hq_celebration,
        R.string.type_block_party_event_description,
        colorRes = R.color.fire,
        pastColorRes = R.color.past_event_background,
        backgroundRes = R.drawable.cache_icon_type_hq_celebration,
        themeRes = R.style.CacheIconTheme_HQ_Celebration,
        pastThemeRes = R.style.CacheIconTheme_HQ_Celebration,
        borderlessThemeRes = R.style.CacheIconTheme_HQ_Celebration_Borderless,
        hiddenThemeRes = R.style.CacheIconTheme_HQ_Celebration_Disabled,
        borderlessHiddenThemeRes = R.style.CacheIconTheme_HQ_Celebration_Disabled_Borderless
    )

    /**
     * BLOCKPARTY shares its description string with HQ_CELEBRATION but takes the HQ themes plus an
     * HQ past theme, not HQ_CELEBRATION's own theme set.
     */
    CacheType.BLOCKPARTY -> CacheTypeIcon(
        R.string.cache_type_hq_block_party,
        R.string.type_block_party_event_description,
        colorRes = R.color.fire,
        pastColorRes = R.color.past_event_background,
        backgroundRes = R.drawable.cache_icon_type_blockparty,
        mapMarkerRes = R.drawable.block_party_icon,
        themeRes = R.style.CacheIconTheme_HQ,
        pastThemeRes = R.style.CacheIconTheme_HQ_Past,
        borderlessThemeRes = R.style.CacheIconTheme_HQ_Borderless
    )

    /**
     * Like MEGA_EVENT, it leaves detailRes null, so only the label and description strings exist
     * for it.
     */
    CacheType.GIGA_EVENT -> CacheTypeIcon(
        R.string.cache_type_giga_event,
        R.string.type_giga_event_description,
        colorRes = R.color.fire,
        pastColorRes = R.color.past_event_background,
        backgroundRes = R.drawable.cache_icon_type_giga,
        mapMarkerRes = R.drawable.giga_icon,
        themeRes = R.style.CacheIconTheme_Social,
        pastThemeRes = R.style.CacheIconTheme_Social_Past,
        borderlessThemeRes = R.style.CacheIconTheme_Social_Borderless,
        updatedTypeRes = R.string.cache_type_giga_event_update
    )

    /**
     * themeRes and borderlessThemeRes are the same style, so the bordered and borderless icons of
     * a lab look alike. It has no past colour or past theme.
     */
    CacheType.LAB -> CacheTypeIcon(
        R.string.adventure_lab,
        R.string.adventure_lab_explained,
        colorRes = R.color.adventures_breezy,
        backgroundRes = R.drawable.cache_icon_type_adventure,
        mapMarkerRes = R.drawable.adventure_lab_icon,
        themeRes = R.style.CacheIconTheme_AdventureLab,
        borderlessThemeRes = R.style.CacheIconTheme_AdventureLab
    )

    // UNKNOWN carries -1 in place of resource ids and null for the optional ones, so its fields
    // must not be used for resource lookups.
    CacheType.UNKNOWN -> CacheTypeIcon(
        -1,
        -1,
        null,
        -1,
        null,
        -1,
        null,
        -1,
        borderlessThemeRes = -1
    )
}
