/*
 * Pairs a Drawable with an enabled flag and compares both fields. Two wrappers are equal, with
 * equal hashes, when their drawables are equal and their flags match.
 */
package app.drawable

import android.graphics.drawable.Drawable

class DrawableWrapper(val drawable: Drawable, val enabled: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DrawableWrapper && drawable == other.drawable && enabled == other.enabled
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }
}
