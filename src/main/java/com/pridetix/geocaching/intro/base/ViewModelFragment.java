/*
 * Fragment base that obtains a ViewModel of the class given at construction, hands it to the
 * subclass for setup, and offers the same lifecycle-bound flow collection as the plain observing
 * base. viewModelFactory must be assigned from outside before onCreateView. That method creates or
 * reuses the ViewModel, calls initViewModel with the saved state, and only then inflates through
 * the parent. getViewModel is valid only after that point, and onDestroy cancels the lifecycle
 * scope before the parent's teardown.
 */
package com.pridetix.geocaching.intro.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.fragments.BaseFragment;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

public abstract class ViewModelFragment<VM extends ScopedViewModel> extends BaseFragment implements BaseView {
    private final LifecycleCoroutineScope lifecycleScope;
    private HashMap viewCache;

    private final KClass<VM> viewModelClass;
    /**
     * Public and never assigned here, so it must be set before onCreateView runs or that method
     * throws UninitializedPropertyAccessException.
     */
    public ViewModelProvider.Factory viewModelFactory;
    protected VM viewModel;

    public ViewModelFragment(KClass<VM> viewModelClass) {
        super();
        Intrinsics.checkNotNullParameter(viewModelClass, "viewModelClass");
        this.viewModelClass = viewModelClass;
        lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
    }

    /**
     * Throws UninitializedPropertyAccessException if read before onCreateView has assigned the
     * ViewModel.
     */
    protected final VM getViewModel() {
        VM viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        return viewModel;
    }

    public abstract void initViewModel(VM viewModel, Bundle bundle);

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        if (viewModelFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        } else {
            // ViewModelProvider keyed on this fragment returns the stored instance of the class if
            // one exists, so initViewModel can run on a reused ViewModel; the bundle is null on
            // first creation.
            viewModel = new ViewModelProvider(this, viewModelFactory).get(JvmClassMappingKt.getJavaClass((KClass<VM>) viewModelClass));
            initViewModel(viewModel, savedInstanceState);
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public LifecycleCoroutineScope getScope() {
        return lifecycleScope;
    }

    @Override
    public void onDestroy() {
        // Cancels the scope's jobs before the parent's onDestroy runs.
        CoroutineScopeKt.cancel(getScope(), null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
