package com.pridetix.geocaching.intro.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

fun <T> Fragment.observeNavResult(
    key: String,
    listener: (T) -> Unit
) = findNavController().run {
    // Tied to this fragment's lifecycle. Observes this fragment's own entry, which a dialog on top
    // writes to with setNavResult.
    currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)?.observe(this@observeNavResult) {
        listener(it)
    }
}

fun <T> DialogFragment.setNavResult(key: String, value: T) {
    // Writes into the entry below this dialog. Does nothing if there is none.
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value)
}

fun DialogFragment.dismissOnClick(view: View) {
    // Allowing state loss lets a click after state is saved dismiss without throwing.
    view.setOnClickListener { dismissAllowingStateLoss() }
}
