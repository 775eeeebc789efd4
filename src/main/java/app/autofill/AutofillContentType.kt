/*
 * Converts d_2 to its hint strings, or one String into a single-hint d_2.
 */
package app.autofill

import androidx.compose.ui.autofill.d_2

fun d_2.toStringArray(): Array<String> {
    return (this as AndroidContentType).contentHints.toTypedArray()
}

fun String.toContentType(): d_2 {
    return AndroidContentType(setOf(this))
}
