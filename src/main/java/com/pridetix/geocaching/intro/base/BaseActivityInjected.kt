/*
 * Base for activities that get a view model of the given class from an injected factory, hand it
 * to a subclass hook before the parent onCreate runs, and cancel the lifecycle coroutine scope
 * when destroyed.
 */
package com.pridetix.geocaching.intro.base

import android.os.Bundle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.activities.Activity
import javax.inject.Inject
import kotlinx.coroutines.cancel
import kotlin.reflect.KClass

abstract class BaseActivityInjected<out VM : ViewModel>(
    private val viewModelClass: KClass<VM>
) : Activity(), BaseViewUtil {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected lateinit var viewModel: @UnsafeVariance VM
    override val coroutineScope: LifecycleCoroutineScope = lifecycleScope


    open fun @UnsafeVariance VM.onViewModelCreated(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be injected before this line, or reading the lateinit property throws;
        // the provider keeps one instance per class for this activity's store, so a recreated
        // activity gets the same view model.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(viewModelClass.java)
        // Runs before super.onCreate, so the hook sees the view model before the base activity's
        // own creation logic.
        viewModel.onViewModelCreated(savedInstanceState)
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        coroutineScope.cancel()
        super.onDestroy()
    }
}
