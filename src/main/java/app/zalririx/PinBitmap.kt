package app.zalririx

import android.graphics.Bitmap
import pins.stackPinBitmaps

/**
 * wasStaged becomes the highlight flag. The portable flag is always false.
 */
fun combineBitmaps(customBmp: Bitmap, pinBmp: Bitmap, wasStaged: Boolean): Bitmap =
    stackPinBitmaps(customBmp, pinBmp, highlight = wasStaged, portable = false)
