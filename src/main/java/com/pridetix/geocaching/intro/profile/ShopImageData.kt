/*
 * Holds optional image URL, content text, caption and link for one shop image.
 */
package com.pridetix.geocaching.intro.profile

data class ShopImageData(
    val imageURL: String?,
    val imageContentText: String?,
    val imageCaptionText: String?,
    val imageLink: String?
)
