/*
 * Base fragment that supplies its own lifecycle coroutine scope to BaseViewUtil and sends
 * collectFlow to that interface's default subscribe, passing itself as the receiver.
 */
package com.pridetix.geocaching.intro.base;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlinx.coroutines.flow.m_2;
import kotlinx.coroutines.z1_2;

import com.pridetix.geocaching.intro.fragments.BaseFragment;

public abstract class BaseViewFragment extends BaseFragment implements BaseViewUtil {

    /**
     * Obtained once when the fragment is constructed, then reused by every getCoroutineScope call.
     */
    private final LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);

    @Override
    public LifecycleCoroutineScope getCoroutineScope() {
        return lifecycleScope;
    }

    /**
     * Returns whatever subscribe returns, unchanged.
     */
    public <T> z1_2 collectFlow(m_2<? extends T> flow, Function1<? super T, Unit> collector) {
        return BaseViewUtil.DefaultImpls.subscribe(this, flow, collector);
    }
}
