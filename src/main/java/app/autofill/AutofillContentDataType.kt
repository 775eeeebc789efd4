/*
 * Turns a c_2 into an Int and back, through AndroidContentDataType.dataType.
 */
package app.autofill

import androidx.compose.ui.autofill.c_2

fun c_2.toDataTypeId(): Int {
    return (this as AndroidContentDataType).dataType
}

fun Int.toContentDataType(): c_2 {
    return AndroidContentDataType(this)
}
