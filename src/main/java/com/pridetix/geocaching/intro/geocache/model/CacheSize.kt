/*
 * Enumerates container sizes by numeric id and lets each size serve as a `CacheTypeIcon`. The
 * label comes from the `sizeLabel()` extension and is cached lazily per constant. The icon is
 * bound from the same source, and every size shares one header label, R.string.size. `fromId` maps
 * unlisted ids to NOT_CHOSEN.
 */
package com.pridetix.geocaching.intro.geocache.model

import android.content.Context
import android.widget.ImageView
import app.icons.sizeLabel
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachefilter.CacheTypeIcon

// Size ids that aren't listed here are treated as `NOT_CHOSEN`
enum class CacheSize(val id: Int) : CacheTypeIcon {
    NOT_CHOSEN(1),
    MICRO(2),
    /**
     * Ids don't follow declaration order: SMALL is 8 while REGULAR is 3. Look sizes up by id, not
     * by ordinal.
     */
    SMALL(8),
    REGULAR(3),
    LARGE(4),
    VIRTUAL(5),
    OTHER(6);

    private val stringRes by lazy { resolveStringRes() }

    private fun resolveStringRes(): Int {
        return sizeLabel().labelRes
    }

    override fun getIconRes(): Int { return stringRes }


    override fun bindIcon(context: Context, imageView: ImageView) {
        // When `sizeLabel()` has no icon (iconRes is null), the whole block is skipped, leaving
        // the view's size and image unchanged. Otherwise the view must already have layout params,
        // since their width and height are both set to R.dimen.ginormous.
        sizeLabel().iconRes?.let {
            imageView.let { cacheImageView ->
                cacheImageView.layoutParams.also {
                    it.width = context.resources.getDimensionPixelSize(R.dimen.ginormous)
                    it.height = context.resources.getDimensionPixelSize(R.dimen.ginormous)

                    // Reassigning the same params object is what makes the view request a new
                    // layout with the changed size.
                    cacheImageView.layoutParams = it
                }
            }

            imageView.setImageResource(it)
        }
    }

    private val headerStringRes by lazy { getDefaultHeaderStringRes() }

    private fun getDefaultHeaderStringRes(): Int {
        return R.string.size
    }

    override fun getLabelRes(): Int {
        return headerStringRes
    }

    override fun toString(): String {
        // For example, SMALL prints as "SMALL (8)".
        return "$name ($id)"
    }

    companion object {

        /**
         * Built once on first use, this fixed order excludes NOT_CHOSEN and VIRTUAL.
         */
        val userFacingCacheSizes by lazy { userFacingCacheSizes() }

        private fun userFacingCacheSizes(): List<CacheSize> {
            return listOf(
                    MICRO, SMALL, REGULAR, LARGE, OTHER
            )
        }

        private val hashMap by lazy { buildHashMap() }

        private fun buildHashMap(): HashMap<Int, CacheSize> {
            val map = HashMap<Int, CacheSize>()
            entries.forEach { e ->
                map[e.id] = e
            }
            return map
        }

        fun fromId(id: Int): CacheSize {
            // For example, `fromId(8)` gives SMALL and `fromId(7)` gives NOT_CHOSEN. Because
            // `fromId(1)` also gives NOT_CHOSEN, an unknown id and an explicit unchosen size come
            // back the same.
            return entries.find { it.id == id } ?: NOT_CHOSEN
        }
    }
}
