/*
 * Toggles the create-account password field between plain and masked text on each click, with the
 * clicked view's selected state recording which mode is shown.
 */
package com.pridetix.geocaching.intro.activities

import android.text.InputType
import android.view.View
import com.pridetix.geocaching.intro.databinding.CreateAccountBinding

class PasswordVisibilityListener(private val binding: CreateAccountBinding) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isSelected = !v.isSelected
        // Changing inputType moves the cursor, so its position is saved here and restored after
        // the switch.
        val placeHolder = binding.editPassword.selectionStart
        binding.editPassword.inputType = if (v.isSelected) InputType.TYPE_CLASS_TEXT
        else InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD or InputType.TYPE_CLASS_TEXT
        binding.editPassword.setSelection(placeHolder)
    }
}
