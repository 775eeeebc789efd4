/*
 * Describes a row with left, middle and right slots; only the middle slot has no default.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

class ThreeSlotRow(
    val leftGraphic: ImageState = ImageState.HiddenImage,
    val middleContent: HeaderState,
    val rightControl: CategoryAccessory = CategoryAccessory.Hidden
) {

    fun isDefaultLayout(): Boolean {
        // True only when all three slots equal their hidden values, so a caller must pass
        // HeaderState.Hidden for it to hold.
        return leftGraphic == ImageState.HiddenImage &&
            middleContent == HeaderState.Hidden && rightControl == CategoryAccessory.Hidden
    }
}
