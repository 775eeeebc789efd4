/*
 * Dialog fragment base that gets a view model of the given class from viewModelFactory when its
 * view is created. It then passes that view model to the subclass's onViewModelCreated hook. Its
 * coroutine scope is the lifecycle scope, which is cancelled on both dismiss paths.
 */
package com.pridetix.geocaching.intro.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.cancel
import kotlin.reflect.KClass

abstract class BaseDialogFragmentInjected<VM : BaseViewModel>(
    private val viewModelClass: KClass<VM>,
) : DialogFragment(), BaseViewUtil {
    override val coroutineScope = lifecycleScope

    /**
     * Must be assigned before onCreateView runs, or reading it throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    protected lateinit var viewModel: VM

    override fun dismiss() {
        // Stops launched work at dismissal instead of waiting for the fragment to be destroyed.
        coroutineScope.cancel()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        coroutineScope.cancel()
        super.dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so after a configuration change the same instance comes back
        // and onViewModelCreated runs on it again.
        viewModel = ViewModelProvider(this, viewModelFactory)[viewModelClass.java]
        viewModel.onViewModelCreated(savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    abstract fun VM.onViewModelCreated(savedInstanceState: Bundle?)
}
