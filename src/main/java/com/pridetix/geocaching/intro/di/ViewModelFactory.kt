/*
 * Supplies view models from an injected map of class-to-Provider entries, using the exact class
 * when it is registered and otherwise the first registered subclass in map iteration order.
 */
package com.pridetix.geocaching.intro.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(private val creators: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = creators[modelClass];
        if (creator == null) {
            // Fall back to the first registered class that is a subtype of the requested one
            for ((key, value) in creators) {
                if(modelClass.isAssignableFrom(key)) {
                    creator = value
                    break;
                }
            }
        }

        // If neither an exact nor a subtype match exists, an IllegalArgumentException is raised;
        // any exception from the provider itself is rethrown wrapped in a RuntimeException.
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }

       return try {
            creator.get() as T
        } catch (e:Exception) {
           throw RuntimeException(e)
        }
    }

}
