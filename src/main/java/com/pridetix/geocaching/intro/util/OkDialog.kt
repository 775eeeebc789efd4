/*
 * Shows a Compose OK alert whose body, optional title and optional button label come from resource
 * ids in the arguments Bundle. Its onDismiss handler runs the optional callback and then closes
 * the fragment.
 */
package com.pridetix.geocaching.intro.util

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.pridetix.geocaching.intro.util.compose.OKAlertDialog

class OkDialog : NoOutputComposableDialog() {

    /**
     * Kept as a field, not in arguments, so only the instance built by newInstance carries it.
     */
    var onOkClick: (() -> Unit)? = null

    @Composable
    override fun ComposableView() {
        val context = LocalContext.current
        OKAlertDialog(
            body = context.getBundleString(requireArguments(), "bodyKey"),
            title = context.getBundleString(requireArguments(), "titleKey"),
            buttonLabel = context.getBundleString(requireArguments(), "buttonKey"),
            onDismiss = {
                onOkClick?.invoke()
                dismissAllowingStateLoss()
            },
        )
    }

    companion object {
        fun newInstance(
            bodyKey: Int,
            titleKey: Int? = null,
            buttonKey: Int? = null,
            onOkClick: (() -> Unit)? = null
        ): OkDialog {
            val dialog = OkDialog()
            val args = Bundle()
            args.putInt("bodyKey", bodyKey)
            // A null title or button key is never put, so reading it falls to getBundleString's
            // missing-key handling.
            titleKey?.let{ args.putInt("titleKey", it) }
            buttonKey?.let { args.putInt("buttonKey", it) }
            dialog.arguments = args
            dialog.onOkClick = onOkClick
            return dialog
        }
    }
}
