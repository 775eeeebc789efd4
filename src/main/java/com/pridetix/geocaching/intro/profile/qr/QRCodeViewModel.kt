/*
 * Builds a styled QR code bitmap for a URL made from the username and publishes it to observers.
 * generateQRCode formats the URL and fetches an optional logo image over HTTP on
 * Dispatchers.Default. It then picks one of two option sets, depending on whether the logo
 * arrived, and renders a 1024 px code into imageState. Observers read that state through
 * getImageState. It starts as LoadingState, and the shown code only ever replaces it with
 * SuccessState.
 */
package com.pridetix.geocaching.intro.profile.qr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.ViewModel
import com.github.alexzhirkevich.customqrgenerator.QrData
import com.github.alexzhirkevich.customqrgenerator.QrGenerator
import com.github.alexzhirkevich.customqrgenerator.QrOptions
import com.github.alexzhirkevich.customqrgenerator.style.*
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class QRCodeViewModel : ViewModel() {

    /**
     * This state can only be changed inside the class, and it stays LoadingState until a
     * generateQRCode call completes.
     */
    private val imageState = MutableStateFlow<QRCodeState>(QRCodeState.LoadingState)

    /**
     * The username is passed as the format argument of the string resource.
     */
    private fun buildCoordInfoString(context: Context, username: String): String =
        context.getString(R.string.url_coord_info_s, username)

    /**
     * Returns null when the URL is null or empty, when the connection can't be opened, when
     * reading fails with an IOException, or when the stream doesn't decode as an image.
     */
    private fun downloadBitmap(urlString: String?): Bitmap? {
        if (urlString.isNullOrEmpty()) return null
        var bitmap: Bitmap? = null
        val connection = try { URL(urlString).openConnection() as HttpURLConnection } catch (e: IOException) { return null }
        try {
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            bitmap = BitmapFactory.decodeStream(input)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Disconnecting in finally releases the connection whether decoding succeeded or
            // threw.
            connection.disconnect()
        }
        return bitmap
    }

    /**
     * Builds the QR code for the user's link and publishes it through the image state.
     * @param urlToImage image drawn in the middle of the code; if it can't be loaded, no logo is drawn.
     */
    suspend fun generateQRCode(context: Context, urlToImage: String, username: String) {
        val qrGenerator = QrGenerator()

        val qrData = QrData.Url(buildCoordInfoString(context, username))

        // download bitmap from network
        val downloadedBitmap = withContext(Dispatchers.Default) {
            // The blocking network read runs on Dispatchers.Default, so the caller's dispatcher
            // isn't held during the download.
            downloadBitmap(urlToImage)
        }

        // Both branches set the same size, padding and element shapes, so keep them in step when
        // changing either. Only the logo branch adds the logo and a background filled with the
        // theme's background color.
        val options = downloadedBitmap?.let { bitmap ->
            QrOptions.Builder(1024)
                .setPadding(0f)
                .setLogo(
                    QrLogo(
                        BitmapDrawable(context.resources, bitmap),
                        0.29f,
                        0.20f,
                        QrLogoShape.Default
                    )
                )
                .setBackground(
                    QrBackground(
                        fill = QrColor.Solid(context.getColor(AppTheme(context.resources).backgroundColor()))
                    )
                )
                .setElementsShapes(
                    QrElementsShapes(
                        darkPixel = QrPixelShape.Circle(),
                        ball = QrBallShape.RoundCorners(0.25f),
                        frame = QrFrameShape.RoundCorners(0.25f),
                        background = QrBackgroundShape.RoundCorners(0.05f)
                    )
                )
                .build()
        } ?: QrOptions.Builder(1024)
            .setPadding(0f)
            .setElementsShapes(
                QrElementsShapes(
                    darkPixel = QrPixelShape.Circle(),
                    ball = QrBallShape.RoundCorners(0.25f),
                    frame = QrFrameShape.RoundCorners(0.25f),
                    background = QrBackgroundShape.RoundCorners(0.05f)
                )
            )
            .build()

        // generate the QR code
        val qrCodeImage: Bitmap = qrGenerator.generateQrCode(qrData, options)

        // Assigning the value replaces LoadingState, so collectors receive the finished bitmap.
        imageState.value = QRCodeState.SuccessState(qrCodeImage)
    }

    fun getImageState(): StateFlow<QRCodeState> = imageState
}
