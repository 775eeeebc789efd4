package com.pridetix.geocaching.intro.repository.souvenirs

import java.util.Date

/**
 * Holds a souvenir's data.
 * @param id The souvenir's id.
 * @param discoveredUtc The date the souvenir was discovered.
 * @param imagePath The image's path.
 * @param guid The souvenir's guid.
 * @param thumbPath The thumbnail's path.
 * @param title The souvenir's title.
 */
class SouvenirItem(
    val id: Int,
    val discoveredUtc: Date,
    val imagePath: String,
    val guid: String,
    val thumbPath: String,
    val title: String
)
