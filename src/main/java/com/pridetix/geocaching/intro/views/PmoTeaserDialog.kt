/*
 * Compound view for the upsell teaser: it inflates its layout into itself as child views and
 * exposes the message view through binding. The three setMessage overloads all write to that
 * message view, taking styled text, plain text or a string resource id.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.PmoTeaserDialogBinding
import com.pridetix.geocaching.intro.R

class PmoTeaserDialog(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    val binding: PmoTeaserDialogBinding = PmoTeaserDialogBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_pmo_teaser, this, true)
    }

    fun setMessage(text: Spanned) {
        binding.upsellMessage.setText(text)
    }

    fun setMessage(text: String) {
        binding.upsellMessage.setText(text)
    }

    fun setMessage(aMessageResId: Int) {
        binding.upsellMessage.setText(aMessageResId)
    }
}
