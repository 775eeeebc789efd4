/*
 * Shows a campaign opt-in screen with the host's action bar hidden, where back and cancel both
 * leave through the activity's back handling. Opting in starts storing the choice in the
 * background and opens the campaign gameboard, passing the same campaign id.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.userintent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.saveUserOptIn
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.databinding.FragmentCampaignUserIntentBinding
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserIntentFragment : BaseFragment(), DigitalTreasureCampaignRepo {

    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Calls GeoDatabase.getInstance() on every access rather than keeping a reference.
     */
    override val database: GeoDatabase get() = GeoDatabase.getInstance()

    val args: UserIntentFragmentArgs by navArgs()

    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: FragmentCampaignUserIntentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentCampaignUserIntentBinding.inflate(inflater, container, false)
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.cancelButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.optInButton.setOnClickListener {
            // The save runs on the application's scope and IO dispatcher, so it continues after
            // this fragment navigates away.
            GeoApplication.instance.launch(Dispatchers.IO) {
                saveUserOptIn(args.campaignId)
            }
            // Navigation does not wait for the save, so the gameboard may open before the opt-in
            // is stored.
            findNavController().navigate(UserIntentFragmentDirections.toDigitalTreasureCampaignGameboard(args.campaignId))
        }
        return binding.root
    }
}
