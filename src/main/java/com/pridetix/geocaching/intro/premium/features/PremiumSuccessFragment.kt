/*
 * Shows a success screen whose continue button passes the screenSource argument on to the premium
 * features screen as its upsellSource, through UpsellDirections. Creating the fragment also sets
 * CacheDownloader.downloadPending to true.
 */
package com.pridetix.geocaching.intro.premium.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.fragments.BaseFragment
import app.ui.binding.PremiumSuccessFragmentBinding
import app.premium.PremiumSuccessFragmentArgs
import app.state.CacheDownloader

class PremiumSuccessFragment : BaseFragment() {
    companion object {
        private fun onContinueClick(fragment: PremiumSuccessFragment, view: View) {
            // screenSource becomes upsellSource, which PremiumFeaturesFragment matches against
            // fixed labels to decide where to go next.
            val action = UpsellDirections.premiumFeaturesAction(fragment.args.screenSource)
            fragment.findNavController().navigate(action)
        }
    }

    val args by navArgs<PremiumSuccessFragmentArgs>()

    private lateinit var binding: PremiumSuccessFragmentBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.hide()


        // Because this runs in onCreate, the flag is set again whenever the fragment is recreated,
        // not only the first time it is shown.
        CacheDownloader.downloadPending = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PremiumSuccessFragmentBinding.inflate(inflater, container, false)
        binding.continueButton.setOnClickListener { onContinueClick(this, it) }
        return binding.root
    }
}
