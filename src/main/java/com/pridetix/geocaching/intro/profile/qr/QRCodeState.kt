/*
 * Three states the QR screen renders: bitmap ready, still loading, failed.
 */
package com.pridetix.geocaching.intro.profile.qr

import android.graphics.Bitmap

sealed class QRCodeState {
    class SuccessState(val code: Bitmap): QRCodeState()
    object LoadingState: QRCodeState()
    object ErrorState: QRCodeState()
}
