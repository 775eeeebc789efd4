/*
 * Holds the state of the current user's profile screen: an avatar upload state and a list of
 * navigation items. createLineItems builds up to four items and keeps only the enabled ones. It
 * seeds the list when the model is built, is re-run by reload, and is handed to loadProfileItems
 * as a factory once refreshProfile has a result from fetchProfileElements. uploadImage first marks
 * the state Uploading, then resolves a file path off the main thread and either uploads or reports
 * Failed. resolveProfileType maps the account type and premium status to a ProfileType.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.network.api.images.ImageUploader
import com.pridetix.geocaching.intro.souvenirs.SouvenirSharedPrefs
import com.pridetix.geocaching.intro.util.ImageUtils
import com.squareup.otto.Bus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CurrentUserProfileViewModel(
    private val user: User,
    private val bus : Bus,
    private val context: Context
): BaseViewModel(), ImageUploader, ProfileHost, SouvenirSharedPrefs {

    /**
     * Exposes the same scope that refreshProfile launches in as the coroutine context required by
     * the implemented interfaces.
     */
    override val coroutineContext  = scope.coroutineContext
    override val database: GeoDatabase = GeoDatabase.getInstance()
    override val prefContext = context

    private val _uiState = MutableStateFlow<AvatarUploadState>(AvatarUploadState.Idle)
    /**
     * createLineItems runs during construction, so the properties it depends on must stay declared
     * above this line, because Kotlin initializes them in declaration order.
     */
    private val _profileItems = MutableStateFlow<List<ProfileItem>>(createLineItems())
    val profileItems : StateFlow<List<ProfileItem>> = _profileItems

    fun getUiState() : StateFlow<AvatarUploadState> = _uiState
    fun getUser() = user

    private fun createLineItems() : List<ProfileItem.NavItem> {
        val statDirections: NavDirections = ProfileDirections.statistics()
        // Statistics appears only when the feature flag is on and the user is premium.
        val statisticsItemEnabled = (LaunchDarkly.isEnabled(LaunchDarklyFlag.STATISTICS)
                                        && user.isPremium())

        val milestoneDirections = ProfileDirections.milestones()
        val milestonesEnabled = (LaunchDarkly.isEnabled(LaunchDarklyFlag.STATISTICS)
                                     && user.isPremium())

        // The souvenir title is chosen each time the list is rebuilt, so a reload picks up a
        // changed new-souvenir state.
        val souvenirItemTitleRes = if(hasNewSouvenirs()) R.string.profile_souvenirs_new else R.string.profile_souvenirs
        val souvenirsDirections = ProfileDirections.souvenirs()

        val inventoryDirections = ProfileDirections.trackableInventory()

        val items = arrayOf(
            ProfileItem.NavItem(
                stat_directions = statDirections,
                is_enabled = statisticsItemEnabled,
                picture_icon = R.drawable.statistics,
                on_click_listener = {},
                title = R.string.statistics,
                id = 1
            ),
            ProfileItem.NavItem(
                stat_directions = milestoneDirections,
                is_enabled = milestonesEnabled,
                picture_icon = R.drawable.milestones,
                on_click_listener = {},
                title = R.string.milestones,
                id = 2
            ),
            ProfileItem.NavItem(
                stat_directions = souvenirsDirections,
                is_enabled = true,
                picture_icon = R.drawable.ico_souvenir,
                on_click_listener = { },
                title = souvenirItemTitleRes,
                id = 3
            ),
            ProfileItem.NavItem(
                stat_directions = inventoryDirections,
                is_enabled = true,
                picture_icon = R.drawable.ico_cd_tb,
                on_click_listener = { },
                title = R.string.profile_trackable_inventory,
                id = 4
            ))

        // Disabled items are dropped rather than shown greyed out. For example, a non-premium user
        // gets only the items with ids 3 and 4, souvenirs and trackable inventory.
        return items.filter { it.is_enabled }
    }

    fun refreshProfile(userId: Long, forceRefresh: Boolean) {
        // Sets the upload state to Loaded with the fetched elements before rebuilding the items,
        // and passes createLineItems as a lambda so it runs at that later point.
        scope.launch {
            _uiState.value = AvatarUploadState.Loaded(fetchProfileElements(
                                                        user, bus, forceRefresh))
            loadProfileItems(_profileItems, userId) { createLineItems() }
        }
    }

    fun reload(userId: Long, forceRefresh: Boolean = false) {
        // Rebuilds the list synchronously, so the screen updates before the asynchronous refresh
        // finishes.
        _profileItems.value = createLineItems()
        refreshProfile(userId, forceRefresh)
    }

    fun uploadImage(imageUri: Uri, context: Context) {
        _uiState.value = AvatarUploadState.Uploading
        user.profileImageUri = imageUri

        // Path resolution runs on the IO dispatcher. A null path skips the upload and ends in
        // Failed, while profileImageUri still holds the new Uri set above.
        viewModelScope.launch(Dispatchers.IO) {
            val imagePath = ImageUtils.getPath(context, imageUri)
            _uiState.value = if (imagePath != null) uploadProfileImage(imagePath)
                                else AvatarUploadState.Failed
        }
    }

    /**
     * An accountType of 1 yields Limited only when the public profile flag is on. Otherwise it
     * falls back to the premium check. For example, accountType 1 with the flag off and a
     * non-premium user gives Basic.
     */
    fun resolveProfileType(myPublicProfileEnabled: Boolean) : ProfileType {
        return when {
            // account type 1 is the limited account
            user.accountType == 1 -> if(myPublicProfileEnabled) ProfileType.Limited else {
                if (user.isPremium()) ProfileType.Premium else ProfileType.Basic
            }
            user.isPremium() -> ProfileType.Premium
            else -> ProfileType.Basic
        }
    }
}
