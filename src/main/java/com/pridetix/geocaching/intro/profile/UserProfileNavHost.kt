/*
 * Activity that shows the profile navigation graph for one member, taking its arguments from the
 * launching intent. The companion builds that intent in createIntent, and start, startActivity,
 * launch and startForResult all route through it, differing only in how the intent is sent.
 * onCreate injects dependencies, sets the layout, then copies the intent extras into the bundle
 * given to setGraph, so the graph's start destination gets the same keys. Back handling reads the
 * deep link flag from that same intent to choose between the map and the default behavior.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.Navigation.findNavController

import app.ui.binding.UserProfileNavHostBinding

import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.NavIntentLauncher
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.getStringExtraNonNull

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

/** Hosts the profile navigation graph. */
class UserProfileNavHost : Activity() {

    /**
     * Lazy without synchronization; the first read, binding.root in onCreate, inflates the layout.
     */
    private val binding: UserProfileNavHostBinding by lazy(LazyThreadSafetyMode.NONE) {
        UserProfileNavHostBinding.inflate(layoutInflater)
    }

    /**
     * Set by AppInjector.component.inject in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sessionManager: UserProfile

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When opened from a deep link, go to the map instead of the previous screen
        if (intent.getBooleanExtra("fromOtherProfileDeepLink", false)) {
            // Opens the main activity at the map destination instead of returning to the previous
            // screen.
            NavIntentLauncher(MainActivity.NavDestination.MAP, this).launch()
        } else {
            // Any launch without the flag keeps the default back handling.
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInjector.component.inject(this)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Gets the NavController of the nav host fragment's view; the !! throws if the layout has
        // no view with that id.
        with(findNavController(binding.root.findViewById<View>(R.id.user_profile_nav_host_fragment)!!)) {
            val navGraph = navInflater.inflate(R.navigation.profile_nav_graph)

            // Passing a bundle to setGraph supplies these values as the start destination's
            // arguments.
            setGraph(
                navGraph,
                Bundle().apply {
                    // createIntent always writes username and guid, so any intent built there
                    // supplies both.
                    putString("username", intent.getStringExtraNonNull("username"))
                    putString("guid", intent.getStringExtraNonNull("guid"))
                    // refcode is only written when non-null, so a missing key reaches the graph as
                    // null.
                    putString("refcode", intent.getStringExtra("refcode"))
                    // A missing flag defaults to false, matching how createIntent maps a null
                    // flag.
                    putBoolean("fromOtherProfileDeepLink", intent.getBooleanExtra("fromOtherProfileDeepLink", false))
                    // createIntent always writes this key, even with a null subFragment, so the
                    // graph then gets null.
                    putString("MainActivity.SUB_FRAGMENT", intent.getStringExtra("MainActivity.SUB_FRAGMENT"))
                    putBoolean("is_edit", intent.getBooleanExtra("is_edit", false))
                }
            )
        }
    }

    companion object {
        /**
         * Builds the explicit intent every launcher below uses. Example: with refCode and
         * fromOtherProfileDeepLink both null, the extras are username, guid,
         * MainActivity.SUB_FRAGMENT set to null, is_edit false and fromOtherProfileDeepLink false,
         * with no refcode key.
         */
        fun createIntent(
                context: Context,
                username: String,
                profilePublicGuid: String,
                currentUserPublicGuid: String,
                refCode: String? = null,
                fromOtherProfileDeepLink: Boolean? =  null,
                subFragment: String? = null,
                isEdit: Boolean = false) = Intent(context, UserProfileNavHost::class.java).apply {
            putExtra("username", username)
            putExtra("guid", profilePublicGuid)
            refCode?.let { putExtra("refcode", it) }
            putExtra("MainActivity.SUB_FRAGMENT", subFragment)
            putExtra("is_edit", isEdit)
            // A null flag is stored as false, so onCreate and onBackPressed treat it as not coming
            // from a deep link.
            putExtra("fromOtherProfileDeepLink", fromOtherProfileDeepLink ?: false)
        }


        /**
         * Forwards to startActivity without subFragment or isEdit, so those take their defaults,
         * null and false.
         */
        fun start(
                context: Context,
                username: String,
                profilePublicGuid: String,
                currentUserPublicGuid: String,
                refCode: String? = null,
                fromOtherProfileDeepLink: Boolean?
        ) {
            startActivity(
                    context,
                    username,
                    profilePublicGuid,
                    currentUserPublicGuid,
                    refCode,
                    fromOtherProfileDeepLink
            )
        }

        /**
         * Starts the profile screen from the given context.
         */
        fun startActivity(
                context: Context,
                username: String,
                profilePublicGuid: String,
                currentUserPublicGuid: String,
                refCode: String? = null,
                fromOtherProfileDeepLink: Boolean? = null,
                subFragment: String? = null,
                isEdit: Boolean = false
        ) = context.startActivity(createIntent(
                context,
                username,
                profilePublicGuid,
                currentUserPublicGuid,
                refCode,
                fromOtherProfileDeepLink,
                subFragment,
                isEdit
        ))

        /**
         * Launches the profile screen through the given launcher, which allows for results.
         */
        fun launch(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            username: String,
            profilePublicGuid: String,
            currentUserPublicGuid: String,
            refCode: String? = null,
            fromOtherProfileDeepLink: Boolean? = null,
            subFragment: String? = null,
            isEdit: Boolean = false
        ) = launcher.launch(
                createIntent(
                        context,
                        username,
                        profilePublicGuid,
                        currentUserPublicGuid,
                        refCode,
                        fromOtherProfileDeepLink,
                        subFragment,
                        isEdit
                )
        )
        
        /**
         * Starts the profile screen for a result with the given request code.
         */
        fun startForResult(
                activity: android.app.Activity,
                requestCode: Int,
                username: String,
                profilePublicGuid: String,
                currentUserPublicGuid: String,
                refCode: String? = null,
                fromOtherProfileDeepLink: Boolean? = null,
                subFragment: String? = null,
                isEdit: Boolean = false
        ) = activity.startActivityForResult(
                createIntent(
                        activity,
                        username,
                        profilePublicGuid,
                        currentUserPublicGuid,
                        refCode,
                        fromOtherProfileDeepLink,
                        subFragment,
                        isEdit
                ),
                requestCode
        )
    }
}
