/*
 * Ties a presenter of type T to this fragment's lifecycle: it attaches once the view exists, is
 * notified on each start, has its view subscriptions cleared on each stop and detaches on destroy.
 * The presenter sees the fragment itself as its view V.
 */
package com.pridetix.geocaching.intro.fragments

import android.os.Bundle
import android.view.View
import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class PresenterFragment<V, T : BasePresenter<V>> : BaseFragment() {
    protected abstract val presenter: T

    /**
     * The generic cast is not checked here, so a subclass must itself implement V for the
     * presenter to use it as its view.
     */
    private val presenterView = this as V

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView(presenterView)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewAttached(presenterView)
    }

    override fun onStop() {
        super.onStop()
        presenter.clearViewSubscriptions(presenterView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(presenterView)
    }
}
