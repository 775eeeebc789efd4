package com.pridetix.geocaching.intro.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

/**
 * Listens for a key result value sent from [sendDialogFragmentResult]. Any [T] value typed
 *	value set in that method can be accessed from this method. The [listener] will only be invoked
 *	when a value is set.
 */
inline fun <reified T> Fragment.listenForDialogFragmentResult(
  key: String,
  crossinline listener: (T) -> Unit
) = findNavController()
    .currentBackStackEntry
    ?.savedStateHandle
    ?.getLiveData<T>(key)
    ?.observe(this, Observer<T> {
      listener(it)
    })

fun <T> DialogFragment.sendDialogFragmentResult(key: String, value: T) {
  // Does nothing when there is no previous back stack entry.
  findNavController()
    .previousBackStackEntry?.savedStateHandle
    ?.set(key, value)
}
