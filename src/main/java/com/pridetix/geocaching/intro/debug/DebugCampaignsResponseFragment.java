/*
 * Shows a raw text response in a single text view. onCreateView injects the presenter through the
 * app component, inflates the binding and asks the presenter to load. The presenter answers
 * through showResponse. Both presenter and binding are late-initialized, so reading either before
 * it is set throws UninitializedPropertyAccessException.
 */
package com.pridetix.geocaching.intro.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.AppComponentProvider;
import com.pridetix.geocaching.intro.fragments.MvpFragment;

import databinding.DebugCampaignsResponseBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DebugCampaignsResponseFragment extends MvpFragment<DebugCampaignsView, DebugCampaignsPresenter> implements DebugCampaignsView {

    /**
     * Set by the inject call in onCreateView, which must run before getPresenter is used.
     */
    public DebugCampaignsPresenter presenter;
    private DebugCampaignsResponseBinding binding;

    @Override
    public DebugCampaignsPresenter getPresenter() {
        DebugCampaignsPresenter debugCampaignsPresenter = this.presenter;
        if (debugCampaignsPresenter != null) {
            return debugCampaignsPresenter;
        }
        // This always throws, so the null return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        return null;
    }

    @Override
    public void showResponse(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        DebugCampaignsResponseBinding responseBinding = this.binding;
        if (responseBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            responseBinding = null;
        }
        responseBinding.responseText.setText(response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Injection must come first, because getPresenter two lines later throws if the presenter
        // field is still unset.
        AppComponentProvider.getAppComponent().plus(new DebugCampaignsModule.Builder()).inject(this);
        // The binding is assigned before load so that showResponse finds it set if load calls back
        // at once. Passing false leaves attaching the view to the fragment framework.
        this.binding = DebugCampaignsResponseBinding.inflate(inflater, container, false);
        getPresenter().load();
        DebugCampaignsResponseBinding responseBinding = this.binding;
        if (responseBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            responseBinding = null;
        }
        return responseBinding.getRoot();
    }
}
