package com.pridetix.geocaching.intro.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.DebugCampaignsResponseBinding
import com.pridetix.geocaching.intro.fragments.PresenterFragment
import com.pridetix.geocaching.intro.getAppComponent
import javax.inject.Inject

class DebugCampaignsResponseFragment : PresenterFragment<DebugCampaignsView, DebugCampaignsPresenter>(), DebugCampaignsView {
    @Inject
    override lateinit var presenter: DebugCampaignsPresenter
    private lateinit var binding: DebugCampaignsResponseBinding

    override fun showResponse(response: String) {
        binding.campaignResponseText.setText(response)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection must run before anything reads the lateinit presenter, which would throw if
        // read while still unset.
        getAppComponent()
                .plus(DebugCampaignsComponent.DebugCampaignsModule())
                .inject(this)
        binding = DebugCampaignsResponseBinding.inflate(inflater, container, false)
        // The binding is assigned first because showResponse reads it, and the lateinit would
        // throw if that happened too early.
        presenter.onFragmentDisplayed()
        return binding.root
    }
}
