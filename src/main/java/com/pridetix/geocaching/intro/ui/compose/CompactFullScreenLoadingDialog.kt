package com.pridetix.geocaching.intro.ui.compose

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/**
 * A dialog that displays a compact loading indicator with text.
 */
class CompactFullScreenLoadingDialog : NoOutputComposableDialog() {

    companion object {
        /**
         * Creates a new instance of [CompactFullScreenLoadingDialog] with the given text resource key.
         *
         * @param textKey The string resource ID for the text to be displayed in the dialog.
         */
        fun newInstance(@StringRes textKey: Int): CompactFullScreenLoadingDialog {
            // The text id is kept in the arguments Bundle under "textKey". That key must match the
            // one read in ComposableView.
            return CompactFullScreenLoadingDialog().apply {
                arguments = Bundle().apply {
                    putInt("textKey", textKey)
                }
            }
        }
    }

    @Composable
    override fun ComposableView() {
        // Retrieve the string resource ID for the text from arguments
        val textKey = requireArguments().getInt("textKey")
        // requireArguments throws if the dialog was built without newInstance. If the key is
        // missing, getInt returns 0.
        CompactLoadingWithText(stringId = textKey)
    }
}
