/*
 * Builds a profile screen whose header shows an avatar, banner image, join date, member type and
 * counts, above a list of profile items and an upgrade button. onCreate injects dependencies and
 * registers the photo-picker result handler. onCreateView handles a pending milestones deep link,
 * configures the action bar and wires refresh, avatar and upgrade clicks. While resumed, a scope
 * collects the view model's item list and view state on the main thread, and onPause cancels that
 * scope. A photo returned by the picker is shown at once and handed to the view model for upload.
 */
package com.pridetix.geocaching.intro.profile

import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.component1
import androidx.activity.result.component2
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.activities.AttachPhotoActivity
import com.pridetix.geocaching.intro.activities.DeepLinkState
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.base.BaseViewModelFragment
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.sharedprefs.FauxmiumUserPrefs
import com.pridetix.geocaching.intro.sharedprefs.currentDigitalTreasureTimeMillis
import com.pridetix.geocaching.intro.sharedprefs.isFauxmiumEnabled
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.getChildViews
import com.pridetix.geocaching.intro.util.loadWithCoil
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.withScope
import app.databinding.CurrentUserProfileBinding
import ui.applyBrandColors
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode.NONE
import timber.log.Timber
import java.util.Date

/**
 * The two pref interfaces read their values through prefContext, which is lazy because
 * requireContext only succeeds once the fragment is attached.
 */
class CurrentUserProfileFragment : BaseViewModelFragment<CurrentUserProfileViewModel>(CurrentUserProfileViewModel::class), FauxmiumUserPrefs, BuildAwarePrefs {

    companion object

    // region dependencies

    override val prefContext by lazy(NONE) { requireContext() }

    // endregion

    // region lifecycle

    private lateinit var binding: CurrentUserProfileBinding

    /**
     * Reading attachPhotoContract at the end of onCreate forces its lazy registerForActivityResult
     * call to run now, because AndroidX rejects registration once the fragment has reached
     * STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setup dependencies
        getAppComponent().inject(this)

        // setup lifecycle

        attachPhotoContract
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The run result is discarded; the null branch only completes the expression when no
        // milestones deep link is pending.
        DeepLinkState.consumeMilestonesFlag().run {
            if (this) {
                // Premium users go straight to milestones; anyone else is sent to the upsell
                // screen instead.
                if (viewModel.user().isPremium()) {
                    this@CurrentUserProfileFragment.navigateSafely(
                        directions = ProfileFragmentDirections.toMilestones()
                    )
                } else {
                    this@CurrentUserProfileFragment.navigateSafely(
                        directions = ProfileFragmentDirections.toPremiumUpsellFragment()
                    )
                }
            } else {
                null
            }
        }

        // configure view
        requireActivity().setUpActionBar {
            setDisplayHomeAsUpEnabled(false)
            show()
            // The action bar title is the display name of the user held by the view model.
            title = viewModel.user().displayName()
        }

        // setup views
        binding = CurrentUserProfileBinding.inflate(inflater, container, false)
        binding.run {
            // The spinner starts on and stays on until the first rendered state, because
            // renderState begins every pass by clearing it.
            refreshLayout.isRefreshing = true
            refreshLayout.applyBrandColors()
            refreshLayout.setOnRefreshListener {
                // Pull-to-refresh passes shouldForceNow = true, unlike the first load in
                // onViewModelCreated, which keeps the default.
                viewModel.refresh(currentDigitalTreasureTimeMillis(), shouldForceNow = true)
            }
            sharedHeader.avatarImage.setOnClickListener {
                // Tapping the avatar opens the square photo picker; its result comes back through
                // attachPhotoContract.
                attachPhotoContract.launch(AttachPhotoActivity.createSquareIntent(requireContext(), isAvatar = true))
            }
            buttonUpgrade.setOnClickListener {
                findNavController().navigate(
                    ProfileFragmentDirections.toPremiumUpsellActivity(
                        source = "Profile"
                    )
                )
            }

            // With no item animator, each setItems call redraws the rows without change
            // animations.
            profileLineItemRecyclerview.itemAnimator = null
            profileLineItemRecyclerview.adapter = profileAdapter
        }

        // view extras
        setupFavoritePointsClick()
        // The favorite-points click is wired only once, at view creation, from the flag value read
        // at that moment.
        return binding.root
    }

    /**
     * The scope is null until the first onResume and is replaced on every resume.
     */
    private var scope: CoroutineScope? = null
    override fun onPause() {
        super.onPause()
        // Cancelling stops both collectors, so no UI updates arrive while paused; the safe call
        // skips the first pause if no resume happened.
        scope?.cancel("onPause() - Cancelling resumed scope.")
    }

    override fun onResume() {
        super.onResume()
        // initialize state
        scope = coroutineScope.withScope {
            launch(Dispatchers.Main) {
                viewModel.profileItems().collect(::showItems)
            }
            launch(Dispatchers.Main) {
                viewModel.state().collect(::renderState)
            }
        }
    }

    /**
     * Every state first clears the spinner, which also re-enables pull-to-refresh, and calls
     * setContentVisible(false), which hides the retry container and shows the header children.
     * Only the branches below switch things back on.
     */
    private fun renderState(state: ProfileViewState) {
        setRefreshing(false)
        setContentVisible(false)
        // Example: for Refreshing, the spinner is first set off and then back on, leaving it
        // showing with the pull gesture disabled. Initial and Done keep the cleared state, and
        // Empty shows the image-upload error toast.
        when (state) {
            is ProfileViewState.Loaded -> bindProfile(state.profileElements)
            is ProfileViewState.Refreshing -> setRefreshing(true)
            is ProfileViewState.Initial -> {}
            is ProfileViewState.Empty -> showImageUploadError()
            is ProfileViewState.Done -> setRefreshing(false)
            else -> {}
        }
    }

    /**
     * The first load passes the prefs-derived current time without forcing a refresh.
     */
    override fun CurrentUserProfileViewModel.onViewModelCreated(savedInstanceState: Bundle?) {
        // load data
        viewModel.refresh(
            nowMillis = currentDigitalTreasureTimeMillis()
        )
    }

    // endregion

    // region views

    private val attachPhotoContract by lazy {
        // The ActivityResult is destructured into the result code and the returned Intent, using
        // the imported component1 and component2.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { (code, data) ->
            if (code == Activity.RESULT_OK) {
                // A cancelled result, or one with no data Uri, does nothing.
                data?.data?.let { photoUri ->
                    Timber.d("Uri from attach photo intent: $photoUri")
                    // The local image is shown right away, before the upload started on the next
                    // line has finished.
                    setAvatarUri(photoUri)
                    viewModel.uploadAvatar(photoUri, requireContext())
                }
            }
        }
    }

    private val profileAdapter by lazy(NONE) { ProfileAdapter().apply { setHasStableIds(true) } }

    private fun showItems(list: List<ProfileItem>) {
        // toList copies the emitted list, so the adapter never shares a list instance with the
        // flow.
        profileAdapter.setItems(list.toList())
        // Membership can change between emissions, so the upgrade button is re-evaluated on each
        // new list.
        updateUpgradeButton()
    }

    fun setRefreshing(refreshing: Boolean) {
        val layout = binding.refreshLayout
        layout.isRefreshing = refreshing
        // The pull gesture is disabled while the spinner shows. Example: setRefreshing(true) sets
        // isRefreshing true and isEnabled false.
        layout.isEnabled = !refreshing
    }

    private fun bindProfile(profile: ProfileElements) {
        showMemberType()
        updateUpgradeButton()
        setAvatarUri(profile.avatarUrl.toUri())
        loadHeaderImage(profile.headerUrl.toUri())
        // A blank join date skips the join text entirely, leaving whatever visibility
        // setContentVisible gave it.
        if (profile.joinDate.isNotBlank()) {
            showJoinDate(profile.joinDate.parseUtcDateTime())
        }
        showFinds(profile.counts.findCount)
        showHides(profile.counts.hideCount)
        // One header view is shared: with the flag on it shows favorite points, otherwise tbLogs.
        when (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.SHOW_FAVORITE_POINTS)) {
            true -> showFavoritePoints(profile.counts.favoritePoints)
            false -> showTbLogs(profile.counts.tbLogs)
        }
    }

    private fun setAvatarUri(uri: Uri?) {
        // The load runs in the fragment's lifecycleScope. Any failure is logged rather than
        // rethrown, so the avatar keeps its previous image.
        if (uri != null) lifecycleScope.launch {
            try {
                binding.sharedHeader.avatarImage.setImageDrawable(loadWithCoil(requireContext(), uri.toString()))
            } catch (e: Throwable) {
                Timber.e("Failed to load avatar image from Uri. reason: $e")
            }
        }
    }

    private fun loadHeaderImage(uri: Uri) {
        // The same topo vector drawable is used as the placeholder while loading and as the image
        // on error.
        val topoBackground = VectorDrawableCompat.create(resources, R.drawable.topo_background, null)
        // fit() makes Picasso wait until the header view is measured, then scales the image with
        // centerCrop.
        Picasso.get()
            .load(uri)
            .fit()
            .centerCrop()
            .placeholder(topoBackground as Drawable)
            .error(topoBackground)
            .into(binding.sharedHeader.headerImage)
    }

    private fun showJoinDate(creationDate: Date) {
        val dateString = FormatUtils.formatUtcDate(activity, creationDate)
        // A blank formatted date hides the join text instead of showing the label with an empty
        // value.
        if (dateString.isBlank()) {
            binding.sharedHeader.joinDateText.visibility = View.GONE
        } else {
            val joinDateText = getString(R.string.profile_joined_date_s, dateString)

            binding.sharedHeader.joinDateText.text = joinDateText
            binding.sharedHeader.joinDateText.visibility = View.VISIBLE
            binding.sharedHeader.joinDateIcon.visibility = View.VISIBLE
        }
    }

    private fun showCameraError() {
        Toast.makeText(activity, R.string.error_camera, Toast.LENGTH_SHORT).show()
    }

    private fun showImageUploadError() {
        Toast.makeText(activity, R.string.error_image_upload, Toast.LENGTH_SHORT).show()
    }

    private fun showMemberType() {
        val memberTypeDescription = binding.sharedHeader.memberTypeText
        memberTypeDescription.visibility = View.VISIBLE

        // The when has no else branch, so it compiles only because every ProfileState subtype is
        // listed. Refreshing shows the premium label, Failed the fauxmium label and Idle the basic
        // label.
        memberTypeDescription.setText(
            when (viewModel.memberState(isFauxmiumEnabled())) {
                is ProfileState.Refreshing -> R.string.member_type_premium
                is ProfileState.Failed -> R.string.member_type_fauxmium
                is ProfileState.Idle -> R.string.member_type_basic
            }
        )
    }

    private fun updateUpgradeButton() {
        // The button shows only for Idle, which is the same state that shows the basic label.
        binding.buttonUpgrade.isVisible = viewModel.memberState(isFauxmiumEnabled()) == ProfileState.Idle
    }

    /**
     * visible = true shows the avatar and header image, hides the other header children and shows
     * the retry container. visible = false shows the header children and hides the retry container.
     */
    private fun setContentVisible(visible: Boolean) {
        binding.sharedHeader.userProfileHeaderParent.getChildViews().forEach { child ->
            when (child.id) {
                // The avatar and banner stay visible in every case; only the remaining header
                // children follow the visible flag.
                R.id.profile_avatar_image, R.id.profile_header_image -> child.visibility = View.VISIBLE
                else -> child.visibility = if (visible) View.GONE else View.VISIBLE
            }
        }
        binding.errorRetryLayout.retryContainer.run {
            // The retry container takes clicks only while it is shown.
            isVisible = visible
            isClickable = visible
        }
    }

    private fun setupFavoritePointsClick() {
        val favoritePointsView = binding.sharedHeader.tbOrFavePointsOnHides
        if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.SHOW_FAVORITE_POINTS)) {
            favoritePointsView.setOnClickListener {
                // The onboarding dialog is shown on the host activity's fragment manager, under a
                // fixed tag.
                OnboardingDialog.newInstance(
                    OnboardingDialog.OnboardingItem.FavoritePointsItem.key
                ).show(hostActivity.supportFragmentManager, "profileOnboardingFPs")
            }
        }
    }

    private fun showFavoritePoints(favoritePointsCount: Int) {
        binding.sharedHeader.tbOrFavePointsOnHides.apply {
            visibility = View.VISIBLE
            count = favoritePointsCount.toString()
            // getQuantityString picks the plural form from the count. Example: 1 selects the "one"
            // form and 5 the "other" form in English.
            title = resources.getQuantityString(R.plurals.profile_favorite_points_plurals, favoritePointsCount)
            icon = R.drawable.profile_favorite_icon
        }
    }

    private fun showTbLogs(tbLogs: Int) {
        binding.sharedHeader.tbOrFavePointsOnHides.apply {
            visibility = View.VISIBLE
            count = tbLogs.toString()
            // The same shared view is reused here, with the trackable icon and the tb logs plural
            // text.
            title = resources.getQuantityString(R.plurals.profile_tb_logs_title_plurals, tbLogs)
            icon = R.drawable.ic_tb
        }
    }

    private fun showFinds(finds: Int) {
        binding.sharedHeader.findsCount.apply {
            visibility = View.VISIBLE
            count = finds.toString()
            // Finds and hides use the same pattern: the count is shown as a string and the title
            // is pluralized from that count.
            title = resources.getQuantityString(R.plurals.profile_finds_title_plurals, finds)
        }
    }

    private fun showHides(hides: Int) {
        binding.sharedHeader.hidesCount.apply {
            visibility = View.VISIBLE
            count = hides.toString()
            title = resources.getQuantityString(R.plurals.profile_hides_title_plurals, hides)
        }
    }

    // endregion
}
