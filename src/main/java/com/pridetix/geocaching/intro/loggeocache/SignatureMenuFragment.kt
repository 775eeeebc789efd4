/*
 * Shows a bottom sheet of the user's signatures and sends the chosen one back to the caller.
 * show() builds the fragment with the current selection and the list, then hands it to DialogUtils
 * under the tag "SignatureMenu". menuItems turns these into an optional header plus one entry per
 * signature. Tapping an entry publishes its id under the key "SelectedSignatureId" and closes the
 * sheet.
 */
package com.pridetix.geocaching.intro.loggeocache

import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.pridetix.geocaching.intro.database.signatures.Signature
import com.pridetix.geocaching.intro.util.BaseMenuItem
import com.pridetix.geocaching.intro.util.BottomSheetMenu
import com.pridetix.geocaching.intro.util.TitleHeader
import com.pridetix.geocaching.intro.util.DialogUtils
import com.pridetix.geocaching.intro.util.GenMenuItem
import com.pridetix.geocaching.intro.util.ImageUtils

/**
 * Bottom sheet menu that lists the signatures the user can pick from.
 */
class SignatureMenuFragment(private val selectedSignatureId: Int?, private val signatureList: List<Signature>) : BottomSheetMenu() {

    companion object {

        fun show(fragmentManager: FragmentManager, selectedSignatureId: Int?, signatureList: List<Signature>) {
            val signatureMeu = SignatureMenuFragment(selectedSignatureId, signatureList)
            DialogUtils.showDialog(signatureMeu, fragmentManager, "SignatureMenu")
        }
    }

    /**
     * Being a getter, this list is rebuilt on every read. The header comes first and appears only
     * when selectedSignatureId is non-null. An empty signatureList with no selection gives an
     * empty menu.
     */
    override val menuItems: List<BaseMenuItem> get() {
        val menuItems = mutableListOf<BaseMenuItem>()
        selectedSignatureId?.apply {
            menuItems.add(TitleHeader(getString(selectedSignatureId)))
        }
        if (signatureList.isNotEmpty()) {
            menuItems.addAll(signatureList.map { signature ->
                GenMenuItem(signature.name,
                        textOptions = {
                            applyTextStyle(this)
                        },
                        onClickListener = {
                            publishResult("SelectedSignatureId", signature.id)
                            dismissAllowingStateLoss()
                        }
                )
            })
        }
        return menuItems.toList()
    }

    /**
     * Applied to each signature's label. It sets a theme colour looked up through ImageUtils and a
     * fixed 16sp text size.
     */
    private fun applyTextStyle(view: TextView) {
        val context = view.context
        view.setTextColor(ImageUtils.getThemeColor(context, 16))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

}
