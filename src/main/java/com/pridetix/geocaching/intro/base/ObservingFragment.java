/*
 * Fragment base that gives subclasses a coroutine scope bound to the fragment's lifecycle and a
 * way to collect flows into a callback. The scope is fetched once in the constructor and returned
 * by getScope. subscribeState hands the flow, the callback and this fragment to
 * BaseView.ViewUtil.subscribe and returns its Job, so callers can cancel the collection.
 */
package com.pridetix.geocaching.intro.base;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.pridetix.geocaching.intro.fragments.BaseFragment;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

public abstract class ObservingFragment extends BaseFragment implements BaseView {
    final private LifecycleCoroutineScope lifecycleScope;
    private HashMap viewCache;

    /**
     * Observe [this] state flow with [onNewState] lambda.
     */
    @Override
    public <T> Job subscribeState(Flow<? extends T> $this$subscribe, Function1<? super T, Unit> onNewState) {
        Intrinsics.checkNotNullParameter($this$subscribe, "$this$subscribe");
        Intrinsics.checkNotNullParameter(onNewState, "onNewState");
        return BaseView.ViewUtil.subscribe((BaseView) this, $this$subscribe, onNewState);
    }

    @Override
    public LifecycleCoroutineScope getScope() {
        return lifecycleScope;
    }

    public ObservingFragment() {
        lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
    }

    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the parent's view teardown, and does nothing while the cache has never been
        // created.
        clearViewCache();
    }
}
