/*
 * Draws the image gallery as animated-visibility content, reading the current image list and page
 * from State. It passes a dismiss callback that sends DismissImageGallery with the code to
 * onInteraction. The callback is kept in the composer and rebuilt only on first use or when
 * onInteraction or code changes.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pridetix.geocaching.intro.ui.componentlibrary.GalleryImage
import com.pridetix.geocaching.intro.ui.componentlibrary.drawImageGallery

internal class GalleryContent(
    private val images: State<List<GalleryImage>>,
    private val pageIndex: State<Int>,
    private val onInteraction: Function2<ConversationInteraction, String, Unit>,
    private val code: String
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    private fun invokeAction(handler: Function2<ConversationInteraction, String, Unit>, s: String) {
        handler.invoke(ConversationInteraction.DismissImageGallery, s)
    }

    fun drawContent(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -1870480042, changed, -1, "com.pridetix.geocaching.intro.messagecenter.ConversationActivity2.DrawConversationActivity.<anonymous>.<anonymous> (ConversationActivity2.kt:484)"
            )
        }
        val imageList = images.value
        val page = pageIndex.value
        composer.startReplaceableGroup(-1806943479)
        // Uses or, not ||, so both changed calls run on every pass rather than stopping at the
        // first true one.
        val invalid = composer.changed(onInteraction) or composer.changed(code)
        val handler = onInteraction
        var onDismiss = composer.rememberedValue()
        if (invalid || onDismiss === Composer.Empty) {
            // The lambda captures handler and code as they are now. A later change to either
            // reaches it only because the invalid check replaces the lambda.
            onDismiss = { invokeAction(handler, code) }
            composer.updateRememberedValue(onDismiss)
        }
        composer.endReplaceableGroup()
        // The flag and null arguments are fixed, so only the list, page and dismiss callback vary
        // between calls.
        drawImageGallery(
            imageList,
            page,
            false,
            null,
            false,
            null,
            false,
            null,
            onDismiss as Function0<Unit>,
            composer,
            384,
            248
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override operator fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        drawContent(scope, composer, changed)
    }
}
