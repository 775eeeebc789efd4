/*
 * Connects a presenter to this fragment's lifecycle, passing the fragment itself, cast to V, to
 * the presenter when the view is created, on start, on stop and on destroy.
 */
package com.pridetix.geocaching.intro.fragments

import android.os.Bundle
import android.view.View
import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class BasePresenterFragment<V, T : BasePresenter<V>> : BaseFragment() {
    abstract val presenter: T

    /**
     * V is erased at runtime, so this cast never fails here, and the presenter gets a real V only
     * if the subclass implements V.
     */
    @Suppress("UNCHECKED_CAST")
    private val view: V = this as V

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this.view)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView(this.view)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewDetached(this.view)
    }

    override fun onStop() {
        super.onStop()
        presenter.clearViewSubscriptions(this.view)
    }
}
