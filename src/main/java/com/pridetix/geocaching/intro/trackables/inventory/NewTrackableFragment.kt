package com.pridetix.geocaching.intro.trackables.inventory

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.fragment.base.BaseUserFragment
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.search.TrackableSearchActivity
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity
import com.pridetix.geocaching.intro.trackables.logs.TrackableLogChoiceActivity
import com.pridetix.geocaching.intro.types.Status
import com.pridetix.geocaching.intro.util.isNorthAmericanLocale
import com.pridetix.geocaching.intro.util.setUpFragmentActivityActionBar
import java.util.Locale
import javax.inject.Inject

/**
 * Hosts the trackable list in a ComposeView and turns each InventoryEvent from the view model into
 * an activity launch or a browser intent.
 */
class NewTrackableFragment : BaseUserFragment() {

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  private lateinit var trackableViewModel: TrackableInventoryViewModel

  private fun handleEvent(
    event: InventoryEvent
  ) {
    when (event) {
      InventoryEvent.ToTrackableHelpCenter -> openEducation()
      InventoryEvent.ToTrackableSearch -> openSearch()
      is InventoryEvent.OpenTrackableDetails -> {
        openTrackableDetails(event.trackableCode, event.cacheRefCode, event.secret)
      }
      is InventoryEvent.ToTrackableLogScreen -> {
        openLogChoice(
          event.trackableCode,
          event.name,
          event.inventoryStatus,
          event.secretCode,
          event.secretCodeHash,
          event.cacheRefCode
        )
      }
      InventoryEvent.ToStore -> openShop()
    }
  }

  private fun setUpActionBar(actionBar: ActionBar) {
    actionBar.l()
  }

  private fun tearDownActionBar(actionBar: ActionBar) {
    actionBar.A()
  }

  private fun openLogChoice(
    trackableCode: String,
    name: String,
    inventoryStatus: Status,
    secretCode: String,
    secretCodeHash: String,
    cacheRefCode: String
  ) {
    startActivity(
      TrackableLogChoiceActivity.createIntent(
        context,
        trackableCode,
        name,
        inventoryStatus,
        secretCode,
        secretCodeHash,
        cacheRefCode
      )
    )
  }

  private fun openShop() {
    // The locale is read at tap time, so a changed default locale picks the other shop URL without
    // recreating the fragment.
    val loc = Locale.getDefault()
    val uri = if (isNorthAmericanLocale(loc)) {
      Uri.parse(getString(R.string.url_shop_geocaching_us_ca))
    } else {
      Uri.parse(getString(R.string.url_shop_geocaching_default))
    }
    val intent = Intent(Intent.ACTION_VIEW, uri)
    startActivity(intent)
  }

  private fun openTrackableDetails(
    trackableCode: String,
    cacheRefCode: String,
    secret: String
  ) {
    // createIntent takes secret before cacheRefCode, the reverse of this method's parameter order.
    startActivity(
      TrackableDetailsActivity.createIntent(
        activity,
        trackableCode,
        secret,
        cacheRefCode
      )
    )
  }

  private fun openEducation() {
    startActivity(Intent(activity, TrackableEducationActivity::class.java))
  }

  private fun openSearch() {
    startActivity(Intent(activity, TrackableSearchActivity::class.java))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must run before the view model lookup, because reading the lateinit
    // viewModelFactory earlier throws.
    AppInjector.getComponent().inject(this)
    // Scoped to this fragment, so the composable and the event handler share one view model that
    // outlives configuration changes.
    trackableViewModel = ViewModelProvider(
      this,
      viewModelFactory
    )[TrackableInventoryViewModel::class.java]
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The base view is not used; the ComposeView is always returned in its place.
    super.onCreateView(inflater, container, savedInstanceState).let {
      val composeView = ComposeView(requireContext()).apply {
        setContent {
          TrackablesListScreen(trackableViewModel, ::handleEvent) {
            // Back from the compose screen goes through the activity dispatcher, so registered
            // back callbacks still run.
            requireActivity().onBackPressedDispatcher.onBackPressed()
          }
        }
      }
      return composeView
    }
  }

  override fun onStart() {
    super.onStart()
    // Set up in onStart and torn down in onStop, so each visible period pairs one setup with one
    // teardown.
    setUpFragmentActivityActionBar(requireActivity()) { actionBar ->
      setUpActionBar(actionBar)
    }
  }

  override fun onStop() {
    super.onStop()
    setUpFragmentActivityActionBar(requireActivity()) { actionBar ->
      tearDownActionBar(actionBar)
    }
  }
}
