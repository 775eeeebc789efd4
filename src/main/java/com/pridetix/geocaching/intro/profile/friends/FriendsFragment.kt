package com.pridetix.geocaching.intro.profile.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.friends.Friend
import com.pridetix.geocaching.intro.network.api.friends.FriendRequest
import com.pridetix.geocaching.intro.profile.MessageUserLauncher
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import javax.inject.Inject

/**
 * The user's friends and friend requests, two tabs drawn by [FriendsScreenContent]; the args pick the
 * tab it opens on. Taps on the rows come back as [Interaction]s.
 */
class FriendsFragment : Fragment() {

    /** The two tabs of the screen. */
    enum class Column { FRIENDS, REQUESTS }

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var user: UserProfile

    private val args by navArgs<FriendsFragmentArgs>()

    private lateinit var viewModel: FriendsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injected before the view model is made from the injected factory.
        AppComponentHolder.component.inject(this)
        viewModel = ViewModelProvider(this, vmFactory)[FriendsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                FriendsScreenContent(viewModel, args.goToFriendRequests, ::handleInteraction)
            }
        }

    private fun handleInteraction(interaction: Interaction) {
        when (interaction) {
            is Interaction.Open -> UserProfileNavHost.start(
                requireContext(), interaction.username, interaction.publicGuid, user.publicGuid, null, false
            )
            is Interaction.Message -> message(interaction.friend.username, interaction.friend.publicGuid)
            is Interaction.Remove -> viewModel.removeFriend(interaction.friend)
            is Interaction.Accept -> viewModel.acceptFriend(interaction.request)
            is Interaction.Delete -> viewModel.rejectFriend(interaction.request)
            // An accepted request shows a message button for the new friend.
            is Interaction.AcceptedAction ->
                message(interaction.request.requestor.username, interaction.request.requestor.publicGuid)
            // The composable opens its own action sheet for More.
            is Interaction.More, Interaction.Noop -> Unit
        }
    }

    private fun message(username: String, publicGuid: String) =
        MessageUserLauncher(requireContext(), username, publicGuid).sendMessage()
}

/**
 * What the friends screen reports to [FriendsFragment]: opening a profile, the friend actions and
 * the request actions.
 */
sealed class Interaction {
    class Open(val username: String, val publicGuid: String) : Interaction()
    class More(val friend: Friend) : Interaction()
    class Message(val friend: Friend) : Interaction()
    class Remove(val friend: Friend) : Interaction()
    class Accept(val request: FriendRequest) : Interaction()
    class Delete(val request: FriendRequest) : Interaction()
    class AcceptedAction(val request: FriendRequest) : Interaction()
    object Noop : Interaction()
}
