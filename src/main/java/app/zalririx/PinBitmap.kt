package app.zalririx

import android.graphics.Bitmap
import app.map.pins.stackPinBitmaps

/**
 * wasStaged becomes the pin-at-bottom flag. The inputs are never recycled here.
 */
fun combineBitmaps(customBmp: Bitmap, pinBmp: Bitmap, wasStaged: Boolean): Bitmap =
    stackPinBitmaps(customBmp, pinBmp, pinAtBottom = wasStaged, recycleInputs = false)
