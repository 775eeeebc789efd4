/*
 * Holds a visibility flag and a count; DEFAULT is hidden with a count of zero.
 */
package app.drawable

class DisplayOption(val visible: Boolean, val count: Int) {
    companion object {
        @JvmField
        val DEFAULT = DisplayOption(false, 0)
    }
}
