/*
 * Shows the updated terms text with an accept button and hands each user action to an injected
 * presenter, which answers through the TermsOfUseView callbacks below. The presenter is injected
 * in onCreate and the binding is inflated in onCreateView. Both lateinit fields must be set before
 * onViewCreated wires listeners that read them.
 */
package com.pridetix.geocaching.intro.touppupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.databinding.AbstractScrollButtonBinding
import com.pridetix.geocaching.intro.fragments.PresenterFragment
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.touppupdate.TermsOfUseUpdateComponent.PresenterModule
import com.pridetix.geocaching.intro.util.openPrivacyPolicy
import com.pridetix.geocaching.intro.util.openTermsOfUse
import com.pridetix.geocaching.intro.util.showTouUpdate
import com.pridetix.geocaching.intro.util.toUTCString
import java.util.Date
import javax.inject.Inject

class TermsOfUseUpdateFragment : PresenterFragment<TermsOfUseView, TermsOfUseUpdatePresenter>(), TermsOfUseView {

    @Inject
    public override lateinit var presenter: TermsOfUseUpdatePresenter

    private lateinit var binding: AbstractScrollButtonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getAppComponent().newTermsOfUseUpdateComponent(PresenterModule())
                .run { inject(this@TermsOfUseUpdateFragment) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment manager adds the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_terms_of_use_update, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // handle accept button
        binding.button.setOnClickListener {
            // The acceptance time is taken at the moment of the tap and formatted by toUTCString;
            // a missing ETag argument throws here.
            presenter.acceptTerms(
                    Date().toUTCString(),
                    requireArguments().getString("CurrentEtag") ?: throw Exception("ETag not passed to TermsOfUseFragment.")
            )
        }

        // Link taps inside the rendered body go through the presenter instead of opening pages
        // directly.
        showTouUpdate(
                requireContext(),
                binding.touUpdateBody,
                privacyClick = { presenter.onPrivacyLinkClicked() },
                termsClick = { presenter.onTermsLinkClicked() }
        )
    }

    override fun showLoading() {
        // The presenter calls this when the privacy link is tapped.
        openPrivacyPolicy(requireContext())
    }

    override fun showError() {
        // Finishing the host activity is how the screen closes after acceptance, because that
        // activity ignores back presses.
        requireActivity().finish()

    }

    override fun dismiss() {
        // The presenter calls this when the terms link is tapped.
        openTermsOfUse(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
