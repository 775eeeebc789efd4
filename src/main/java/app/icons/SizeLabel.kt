/*
 * Maps each cache size to three resources: its full label, its short label and its container
 * drawable. Sizes that have no container picture get a null icon, and AttributeCatalog.buildImages
 * returns no images for them.
 */
package app.icons

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheSize

/**
 * Resources of one cache size: label, short label and icon (null when the size has none).
 */
data class SizeLabel(val labelRes: Int, val shortRes: Int, val iconRes: Int?)

/**
 * The when has no else branch, so a new CacheSize constant won't compile until it gets a case
 * here.
 */
fun CacheSize.sizeLabel(): SizeLabel = when (this) {
    CacheSize.MICRO -> SizeLabel(
        R.string.cache_size_micro,
        R.string.new_spec_container_v2_micro,
        R.drawable.cache_size_micro
    )

    CacheSize.SMALL -> SizeLabel(
        R.string.cache_size_small,
        R.string.new_spec_container_v2_small,
        R.drawable.cache_size_small
    )

    /**
     * REGULAR takes the medium container drawable, and OTHER below takes the mystery one.
     */
    CacheSize.REGULAR -> SizeLabel(
        R.string.cache_size_regular,
        R.string.new_spec_container_v2_regular,
        R.drawable.cache_size_medium
    )

    CacheSize.LARGE -> SizeLabel(
        R.string.cache_size_large,
        R.string.new_spec_container_v2_large,
        R.drawable.cache_size_large
    )

    /**
     * VIRTUAL and NOT_CHOSEN have no icon.
     */
    CacheSize.VIRTUAL -> SizeLabel(
        R.string.cache_size_virtual,
        R.string.new_spec_container_v2_virtual,
        null
    )

    CacheSize.OTHER -> SizeLabel(
        R.string.cache_size_other,
        R.string.new_spec_container_v2_other,
        R.drawable.cache_size_mystery
    )

    CacheSize.NOT_CHOSEN -> SizeLabel(
        R.string.cache_size_not_chosen,
        R.string.new_spec_container_v2_not_chosen,
        null
    )
}
