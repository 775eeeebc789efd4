/*
 * Fragment base that takes the subclass's view model from an injected factory in onCreateView. The
 * subclass sets it up through onViewModelCreated before the view is returned. Work in its
 * lifecycle scope is cancelled in onDestroy.
 */
package com.pridetix.geocaching.intro.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.fragments.Fragment
import javax.inject.Inject
import kotlinx.coroutines.cancel
import kotlin.reflect.KClass

abstract class BaseFragmentInjected<VM : BaseViewModel>(
    private val viewModelClass: KClass<VM>,
) : Fragment(), BaseViewUtil {

    override val coroutineScope = lifecycleScope

    /**
     * Injection must finish before onCreateView, where this is first read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    protected lateinit var viewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this, viewModelFactory)[viewModelClass.java]
        viewModel.onViewModelCreated(savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Runs on every view creation; savedInstanceState is null on first creation.
     */
    abstract fun VM.onViewModelCreated(savedInstanceState: Bundle?)

    override fun onDestroy() {
        coroutineScope.cancel()
        super.onDestroy()
    }
}
