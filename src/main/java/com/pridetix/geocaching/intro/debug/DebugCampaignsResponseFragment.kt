/*
 * Shows a debug screen holding a single text view that the injected presenter fills with a
 * campaigns response string. onCreateView injects the presenter, inflates the layout and then
 * calls onFragmentDisplayed. The presenter answers through showGetAllCampaignsResponse, which
 * writes the string into the view.
 */
package com.pridetix.geocaching.intro.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridetix.geocaching.intro.databinding.GetCampaignResponseBinding
import com.pridetix.geocaching.intro.fragments.PresenterFragment
import com.pridetix.geocaching.intro.getAppComponent
import javax.inject.Inject

class DebugCampaignsResponseFragment : PresenterFragment<DebugCampaignsResponseView, DebugCampaignsBasePresenter>(), DebugCampaignsResponseView {
    @Inject
    public override lateinit var presenter: DebugCampaignsBasePresenter
    private lateinit var binding: GetCampaignResponseBinding

    /**
     * Each call replaces the whole text, so only the latest response is shown.
     */
    override fun showGetAllCampaignsResponse(response: String) {
        binding.textView.setText(response)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection has to run before presenter.onFragmentDisplayed below, because the lateinit
        // presenter would throw if it were read while unassigned.
        getAppComponent()
                .plus(DebugCampaignsInjector.PresenterFactory())
                .inject(this)
        binding = GetCampaignResponseBinding.inflate(inflater, container, false)
        // The binding is assigned first because showGetAllCampaignsResponse reads it, and the
        // lateinit would throw if that happened too early.
        presenter.onFragmentDisplayed()
        return binding.root
    }
}
