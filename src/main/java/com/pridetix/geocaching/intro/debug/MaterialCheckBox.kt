/*
 * Sets the checkbox state before attaching the new listener, so that first assignment never
 * reaches onChange.
 */
package com.pridetix.geocaching.intro.debug

import com.google.android.material.checkbox.MaterialCheckBox

fun MaterialCheckBox.bindCheckBox(checked: Boolean, onChange: (Boolean) -> Unit) {
    isChecked = checked
    setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
}
