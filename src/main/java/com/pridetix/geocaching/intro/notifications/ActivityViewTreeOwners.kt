/*
 * Provides an object that implements the lifecycle, view-model-store and saved-state owner
 * interfaces, backed by its own registry, store and controller. bindViews attaches owners to a
 * view tree so Compose content can find them.
 */
package com.pridetix.geocaching.intro.notifications

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

class ActivityViewTreeOwners(private val activity: AppCompatActivity) : LifecycleOwner,
    ViewModelStoreOwner,
    SavedStateRegistryOwner {
    /**
     * The registry is created with the activity as its lifecycle provider.
     */
    private val lifecycleRegistry = LifecycleRegistry(activity)
    override val viewModelStore = ViewModelStore()
    private val savedStateRegistryController = SavedStateRegistryController.create(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry


    /**
     * The activity itself, not this object, becomes the lifecycle, view-model-store and
     * saved-state owner of the view's tree. A null view makes every call a no-op.
     */
    fun bindViews(view: View?) {
        // Attach the view tree owners
        view?.setViewTreeLifecycleOwner(activity)
        view?.setViewTreeViewModelStoreOwner(activity)
        view?.setViewTreeSavedStateRegistryOwner(activity)
    }

}
