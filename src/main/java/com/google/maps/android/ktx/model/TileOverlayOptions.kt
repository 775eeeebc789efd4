/*
 * Creates a fresh TileOverlayOptions, runs the caller's block on it as the receiver, and returns
 * it.
 */
package com.google.maps.android.ktx.model

import com.google.android.gms.maps.model.TileOverlayOptions

inline fun tileOverlayOptions(optionsActions:
        TileOverlayOptions.() -> Unit): TileOverlayOptions {
    return TileOverlayOptions().apply {
        optionsActions()
    }
}
