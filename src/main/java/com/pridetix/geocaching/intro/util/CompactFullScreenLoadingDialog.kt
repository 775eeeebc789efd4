/*
 * Shows a full-screen loading dialog with text from a resource id, which newInstance stores in the
 * arguments Bundle for ComposableView to read back.
 */
package com.pridetix.geocaching.intro.util

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.util.compose.CompactLoadingWithText

class CompactFullScreenLoadingDialog : NoOutputComposableDialog() {
    @Composable
    override fun ComposableView() {
        // requireArguments throws if the dialog was built without newInstance, since only
        // newInstance sets arguments.
        CompactLoadingWithText(textRes = requireArguments().getInt("textKey"))
    }

    companion object {
        fun newInstance(textKey: Int): CompactFullScreenLoadingDialog {
            val dialog = CompactFullScreenLoadingDialog()
            val args = Bundle()
            args.putInt("textKey", textKey)
            dialog.arguments = args
            return dialog
        }
    }
}
