/*
 * Lists friends' logs for one geocache and loads more pages as the user scrolls. The cache code
 * and type come from the fragment arguments. GeocacheLogsViewModel emits UserLogAction states that
 * handleState maps onto the adapter or dialogs. Adapter callbacks open user profiles or ask the
 * view model for a log's images, which return as a ShareAction.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity
import com.pridetix.geocaching.intro.adapters.recycler.ItemAdapter
import com.pridetix.geocaching.intro.base.BaseFragmentInjected
import com.pridetix.geocaching.intro.databinding.SwipeRefreshRecyclerBinding
import com.pridetix.geocaching.intro.fragments.dialogs.SpoilerDialogFragment
import com.pridetix.geocaching.intro.geocachedetails.subpages.UserLogAction.ClearAction
import com.pridetix.geocaching.intro.geocachedetails.subpages.UserLogAction.RefreshAction
import com.pridetix.geocaching.intro.geocachedetails.subpages.UserLogAction.RetryAction
import com.pridetix.geocaching.intro.geocachedetails.subpages.UserLogAction.ShareAction
import com.pridetix.geocaching.intro.geocachedetails.subpages.UserLogAction.ShowItems
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.types.LegacyGeocache

class FriendLogsFragment :
    BaseFragmentInjected<GeocacheLogsViewModel>(GeocacheLogsViewModel::class),
    ItemAdapter.PositionCallback {
    lateinit var binding: SwipeRefreshRecyclerBinding
    /**
     * Built once on first use without locking, so it must only be touched from the main thread.
     */
    private val logsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LogItemAdapter(
            { name: String, guid: String -> openUserProfile(name, guid) },
            { view: View, text: String, referenceCode: String ->
                viewModel.fetchImageLinks(
                    view,
                    text,
                    referenceCode
                )
            },
            this
        )
    }

    private val cacheCode by lazy(LazyThreadSafetyMode.NONE) {
        // The non-null assertion throws if the argument is missing, so callers must always supply
        // the reference code.
        requireArguments().getString("com.pridetix.geocaching.intro.geocachedetails.subpages.GeocacheLogsActivity.REFERENCE_CODE")!!
    }

    private val cacheType by lazy(LazyThreadSafetyMode.NONE) {
        // The cast fails if the argument is absent or of another type.
        requireArguments().getSerializable("com.pridetix.geocaching.intro.geocachedetails.subpages.GeocacheLogsActivity.CACHE_TYPE") as LegacyGeocache.GeocacheType
    }

    override fun GeocacheLogsViewModel.onViewModelInjected(savedInstanceState: Bundle?) {
        // Requests the first page before subscribing, so handleState sees the result through the
        // state flow.
        getFriendLogs(cacheCode)
        subscribe(viewModel.getStateFlow(), ::handleState)
    }

    override fun onBindPosition(position: Int) {
        // Fetches the next page once binding reaches the last nine rows; with 30 items, binding
        // positions 21 to 29 each call getFriendLogs.
        if (position > (logsAdapter.itemCount - 10)) {
            viewModel.getFriendLogs(cacheCode)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection runs before super so the base class finds its dependencies set.
        getAppComponent().inject(this)
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SwipeRefreshRecyclerBinding.inflate(inflater, container, false)
        // The swipe container is only a layout wrapper here; pull-to-refresh stays off.
        binding.swipeContainer.isEnabled = false
        with (binding.recyclerView) {
            addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            adapter = logsAdapter
        }
        return binding.root
    }

    private fun handleState(userLogAction: UserLogAction) {
        if (userLogAction is ShowItems) {
            // Appends each new page to the current list, since each ShowItems event carries only
            // one page.
            logsAdapter.submitList(logsAdapter.currentList + userLogAction.items)
        } else if (userLogAction is ShareAction) {
            if (viewModel.featureFlags.useImageGallery()) {
                // The tapped log view is made clickable again before opening the gallery.
                userLogAction.view.isClickable = true
                ImageGalleryActivity.startWithImages(
                    activity,
                    userLogAction.text,
                    userLogAction.images
                )
            } else {
                showSpoilerDialog(
                    userLogAction.view,
                    userLogAction.text,
                    userLogAction.images
                )
            }
        } else if (userLogAction is RefreshAction) {
            // Each failure state is shown by the adapter inline, while retry errors use a dialog.
            logsAdapter.showLogFailure()
        } else if (userLogAction is ClearAction) {
            logsAdapter.showNoFriendsLogged()
        } else if (userLogAction is RetryAction) {
            baseActivity.showMessageDialog(null, getString(R.string.error_loading_try_again))
        } 
    }

    private fun openUserProfile(user: String, guid: String) {
        startActivity(
            UserProfileNavHost.createIntent(
                requireContext(),
                user,
                guid
            )
        )
    }

    private fun showSpoilerDialog(
        view: View,
        title: String,
        images: ArrayList<Image>
    ) {
        // Restores clickability on the tapped view, as the gallery branch does, before showing the
        // spoiler dialog.
        view.isClickable = true
        baseActivity.showDialog(
            SpoilerDialogFragment.newInstance(images, title)
        )
    }
}
