/*
 * Builds the More menu's state off the main thread: getMenuItemState counts drafts through the
 * DraftsRepository mixin, reads premium, beta-build and California flags, and publishes them
 * together as one Data value on a flow that starts at Initial.
 */
package com.pridetix.geocaching.intro.more

import android.content.Context
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.drafts.repos.DraftsRepository
import com.pridetix.geocaching.intro.drafts.repos.countDrafts
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Implementing DraftsRepository and providing database gives this class countDrafts.
 */
class MoreFragmentVM(private val user: UserProfile) : BaseViewModel(), DraftsRepository {
  override val database: GeoDatabase = GeoDatabase.getInstance()

  private val _state = MutableStateFlow<MenuItemState>(MenuItemState.Initial)

  /**
   * The upcast hands collectors a read-only Flow, so only this class assigns values.
   */
  val state get() = _state as Flow<MenuItemState>

  fun getMenuItemState(@Suppress("UNUSED_PARAMETER") context: Context) {
    // IO dispatcher because countDrafts queries the database; each call starts a new coroutine,
    // and whichever finishes last sets the state.
    scope.launch(Dispatchers.IO) {
      val draftCount = countDrafts()
      val userIsPremium = user.isPremiumMember
      val shouldShowDebug = BuildAwarePrefs.isBetaBuild()
      val shouldShowDoNotSell = user.isCaliforniaResident
      _state.value = MenuItemState.Data(draftCount, userIsPremium, shouldShowDebug, shouldShowDoNotSell)
    }
  }

  sealed class MenuItemState {
    /**
     * Collectors see Initial until the first load finishes.
     */
    object Initial: MenuItemState()

    data class Data(
      val draftCount: Int,
      val userIsPremium: Boolean,
      val shouldShowDebug: Boolean,
      val shouldShowDoNotSell: Boolean,
    ) : MenuItemState()
  }
}
