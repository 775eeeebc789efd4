/*
 * Shows another user's profile header, looked up by the guid and username in the navigation
 * arguments. onStart starts collecting the view model's uiState and then asks it to fetch the
 * profile. Each emitted state goes through applyViewState. A loaded state fills in the header
 * counts, images, member type and join date and reveals the message button. A flagged state shows
 * a retry row and hides every header view except the avatar and banner images. The retry and
 * message clicks reuse the same navigation arguments.
 */
package com.pridetix.geocaching.intro.profile

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.databinding.UserProfileBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.MessageUserActivity
import com.pridetix.geocaching.intro.base.BaseViewFragment
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.getChildViews
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.squareup.picasso.Picasso
import java.util.Date

class UserProfileFragment : BaseViewFragment() {

    companion object {}

    private val navArgs: UserProfileFragmentArgs by navArgs()
    private val viewModel: UserProfileViewModel by viewModels()
    private lateinit var binding: UserProfileBinding

    /**
     * Only Elements and Flag states change the views; any other state falls through both branches.
     */
    private fun applyViewState(loadState: ProfileLoadState) {
        if (loadState is ProfileLoadState.Elements) {
            binding.progressBar.visibility = View.GONE
            binding.llErrorRetry.visibility = View.GONE

            val userProfileResponse = loadState.elements
            showMemberType(userProfileResponse.memberType)
            showFindsCount(userProfileResponse.cacheData.finds)
            // An empty header URL skips loading, so the header background keeps whatever the
            // layout gave it.
            if (userProfileResponse.headerBackgroundUrl.isNotEmpty()) {
                loadHeaderBackground(userProfileResponse.headerBackgroundUrl)
            }
            loadAvatar(userProfileResponse.avatarUrl)
            showHidesCount(userProfileResponse.cacheData.hides)
            showFavoritePoints(userProfileResponse.cacheData.favoritePoints)
            // The join date arrives as a UTC string and is parsed here before showJoinDate formats
            // it.
            showJoinDate(parseUtcDateTime(userProfileResponse.joinDate))

            binding.sharedHeader.dividerMemberTypeJoinedDate.visibility = View.VISIBLE
            showMessageButton()
        } else if (loadState is ProfileLoadState.Flag) {
            binding.progressBar.visibility = View.GONE
            // The toast appears only when the flag is enabled; the retry row and header hiding
            // happen either way.
            if (loadState.isEnabled) {
                showConnectionError()
            }

            binding.llErrorRetry.visibility = View.VISIBLE
            // Makes the retry text clickable again, since onRetryClick disables it while a fetch
            // is in flight.
            binding.retryText.isClickable = true
            binding.retryText.setOnClickListener { onRetryClick(it) }

            // hide all header views except for avatar and banner images:
            val list = binding.sharedHeader.userProfileHeaderParent.getChildViews()
            for (v: View in list) {
                when (v.id) {
                    // Only these two ids stay visible; every other view returned by getChildViews
                    // is hidden.
                    R.id.profile_avatar_image, R.id.profile_header_image -> v.visibility =
                        View.VISIBLE
                    else -> v.visibility = View.GONE
                }
            }
        }
        // Runs after either branch, and also for states that neither branch handles.
        viewModel.reset()
    }

    private fun loadAvatar(url: String) {
        // The same default_avatar resource is passed to both e and o.
        Picasso.get().load(url).q(512, 512).a()
            .e(R.drawable.default_avatar).o(R.drawable.default_avatar)
            .into(binding.sharedHeader.avatar)
    }

    private fun loadHeaderBackground(url: String) {
        // One drawable is built from the topo_background vector resource and passed to both f and
        // p in the chain below.
        val d: Drawable =
            VectorDrawableCompat.create(resources, R.drawable.topo_background, null) as Drawable
        Picasso.get().load(url).i().a()
            .f(d).p(d)
            .into(binding.sharedHeader.headerBackground)
    }

    private fun showFavoritePoints(count: Int) {
        with(binding.sharedHeader.favoritePointsCount) {
            visibility = View.VISIBLE
            setCount("$count")
            // getQuantityString picks the plural form from count, so counts of 1 and 5 can get
            // different titles under the locale's plural rules.
            setTitle(resources.getQuantityString(R.plurals.profile_favorite_points_plurals, count))
            setIcon(R.drawable.profile_favorite_icon)
        }
    }

    private fun showFindsCount(count: Int) {
        with(binding.sharedHeader.findsCount) {
            visibility = View.VISIBLE
            setCount("$count")
            setTitle(
                resources.getQuantityString(
                    R.plurals.profile_finds_title_plurals, count
                )
            )
        }
    }

    private fun showHidesCount(count: Int) {
        with(binding.sharedHeader.hidesCount) {
            visibility = View.VISIBLE
            setCount("$count")
            setTitle(
                resources.getQuantityString(
                    R.plurals.profile_hides_title_plurals, count
                )
            )
        }
    }

    private fun showJoinDate(date: Date) {
        val formattedJoinDate = FormatUtils.formatUtcDate(activity, date)
        when {
            // A blank formatted date hides the line rather than showing the joined label with
            // nothing in it.
            formattedJoinDate.isBlank() -> binding.sharedHeader.joinedDate.visibility = View.GONE
            else -> with(binding.sharedHeader.joinedDate) {
                text = getString(R.string.profile_joined_date_s, formattedJoinDate)
                visibility = View.VISIBLE
            }
        }
    }

    private fun showMemberType(memberType: Int) {
        val isPremiumMemberType = isPremiumMemberType(memberType)

        with(binding.sharedHeader.memberType) {
            visibility = View.VISIBLE
            // The premium string is shown only when isPremiumMemberType accepts the member type;
            // every other value gets the basic string.
            setText(if (isPremiumMemberType) R.string.member_type_premium else R.string.member_type_basic)
        }
    }

    private fun showMessageButton() {
        with(binding.messageCenterButton) {
            visibility = View.VISIBLE
            setOnClickListener { onMessageClick(it) }
        }
    }

    private fun showConnectionError() {
        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show()
    }

    private fun onRetryClick(view: View) {
        // Fetches again with the same guid and shows the spinner. It also disables the tapped
        // view, so repeated taps start no further fetches until a Flag state makes it clickable
        // again.
        viewModel.fetchUserProfile(navArgs.guid, requireContext())
        binding.progressBar.visibility = View.VISIBLE
        view.isClickable = false
    }

    /**
     * Opens the message screen addressed to this profile's username and guid in MESSAGE_USER mode,
     * with null for the two remaining arguments.
     */
    private fun onMessageClick(view: View) =
        MessageUserActivity.launch(
            activity, navArgs.username, navArgs.guid, null, null,
            MessageUserActivity.Mode.MESSAGE_USER
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = UserProfileBinding.inflate(inflater, container, false)
        requireActivity().setUpActionBar {
            z(navArgs.username)
            t(true)
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Collection starts before the fetch is requested, and both run on every onStart, so
        // returning to the fragment loads the profile again.
        collectFlow(viewModel.uiState) { applyViewState(it) }
        viewModel.fetchUserProfile(navArgs.guid, requireContext())
    }
}
