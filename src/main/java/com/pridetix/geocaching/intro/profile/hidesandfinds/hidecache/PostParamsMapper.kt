package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.types.AttributeMetadata

/**
 * Maps hide-cache view model data to API request param types.
 */
object PostParamsMapper {

    /**
     * Convert attribute selections to AttributePostParams.
     *
     * Only YES and NO selections are included in the request.
     * LEAVE_BLANK selections are omitted.
     */
    fun toAttributePostParams(
        attributes: Map<AttributeMetadata, HideCacheViewModel.AttributeSelection>
    ): List<AttributePostParams> {
        // Result order follows the map's iteration order.
        return attributes.mapNotNull { (metadata, selection) ->
            when (selection) {
                HideCacheViewModel.AttributeSelection.YES ->
                    AttributePostParams(metadata.attribute.id, true)
                HideCacheViewModel.AttributeSelection.NO ->
                    AttributePostParams(metadata.attribute.id, false)
                HideCacheViewModel.AttributeSelection.LEAVE_BLANK -> null
            }
        }
    }

    /**
     * Collect GUIDs of original photos that are no longer among the current photos.
     */
    fun collectPhotoUrls(
        originalPhotos: List<HideCacheViewModel.PhotoItem>?,
        currentPhotos: List<HideCacheViewModel.PhotoItem>
    ): List<String> {
        // Photos without a guid are ignored on both sides, so new unsaved photos are never
        // reported as removed. A null original list means nothing was removed.
        val original = originalPhotos?.mapNotNull { it.guid }?.toSet() ?: emptySet()
        val current = currentPhotos.mapNotNull { it.guid }.toSet()
        return original.subtract(current).toList()
    }

    /**
     * Determine which photos have changed name or description compared to the original list.
     * Returns a list of ImagePostParams with the updated content.
     */
    fun toChangedPhotoParams(
        originalPhotos: List<HideCacheViewModel.PhotoItem>?,
        currentPhotos: List<HideCacheViewModel.PhotoItem>
    ): List<ImagePostParams> {
        // Duplicate guids keep the last photo. The null-guid entry is never looked up, because
        // current photos without a guid return early.
        val originalMap = originalPhotos?.associateBy { it.guid } ?: emptyMap()
        return currentPhotos.mapNotNull { current ->
            val guid = current.guid ?: return@mapNotNull null
            // Photos absent from the original list are new and are not reported here.
            val original = originalMap[guid] ?: return@mapNotNull null
            if (current.name != original.name || current.description != original.description) {
                        ImagePostParams(
                    guid = guid,
                    name = current.name,
                    description = current.description
                )
            } else null
        }
    }
}
