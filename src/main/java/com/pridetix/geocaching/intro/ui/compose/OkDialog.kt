/*
 * A dialog with a body, an optional title and optional button text, passed as string resource ids
 * in the fragment arguments and resolved when the dialog is composed. The dismiss callback is kept
 * in a field, not in the arguments, so an instance recreated from its arguments has no callback.
 */
package com.pridetix.geocaching.intro.ui.compose

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.pridetix.geocaching.intro.util.getStringFromBundle

class OkDialog: NoOutputComposableDialog() {

    private var onDismiss: (() -> Unit)? = null
    companion object {
        fun newInstance(
                body: Int,
                title: Int? = null,
                button: Int? = null,
                onDismiss: (() -> Unit)? = null
        ) = OkDialog().apply {
            arguments = Bundle().apply {
                putInt("bodyKey", body)
                title?.let {
                    putInt("titleKey", it)
                }
                button?.let {
                    putInt("buttonKey", it)
                }
            }
            setOnDismiss(onDismiss)
        }
    }

    /**
     * Runs the callback before dismissing; dismissAllowingStateLoss avoids an exception when this
     * runs after the host's state has been saved.
     */
    private fun dismissWith(x: OkDialog) {
        onDismiss?.invoke()
        x.dismissAllowingStateLoss()
    }

    @Composable
    override fun ComposableView() {
        val context = LocalContext.current
        val title = context.getStringFromBundle(requireArguments(), "titleKey")
        val body = context.getStringFromBundle(requireArguments(), "bodyKey")
        val button = context.getStringFromBundle(requireArguments(), "buttonKey")
        // Keyed on the fragment, so OKAlertDialog receives the same lambda across recompositions.
        val onDismiss = remember(this) { { dismissWith(this) } }
        OKAlertDialog(title = title, message = body, buttonText = button, onDismiss = onDismiss)
    }

    fun setOnDismiss(onDismiss: (() -> Unit)?) {
        this.onDismiss = onDismiss
    }
}
