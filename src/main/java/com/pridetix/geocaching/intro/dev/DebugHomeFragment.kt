/*
 * Builds a developer debug screen where a tester can switch membership state, toggle the
 * terms-of-use prompt, open other debug destinations, unlink an OAuth provider, replace the
 * account email and reset a souvenir. onCreate runs injection, then onCreateView inflates the
 * binding, seeds each spinner and checkbox from stored state and wires every listener. The
 * membership spinner opens upgradeDowngradePremiumStatusDialog, whose YES button calls
 * changeUserMembership; that method sends an Rx request behind a loader and logs out when the
 * request succeeds. The account helpers run in lifecycleScope coroutines, which disable their
 * button while running and report the GeoResult in a toast. currentMembershipStatus and
 * currentOauthProvider hold the spinner state that these callbacks read.
 */
package com.pridetix.geocaching.intro.dev

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.welviro.api.geocache.GeocacheService
import com.welviro.api.type.ProfileResponse
import app.geo.client.GeoResult
import app.oauth.OAuthProvider
import com.welviro.ktor.utilities.UtilitiesApi
import com.welviro.ktor.utilities.resetSouvenirId
import com.welviro.ktor.utilities.unlinkOAuthAccount
import com.welviro.ktor.utilities.upsertPrimaryEmail
import geocache.log.GeocacheLogType
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.databinding.FragmentDebugMenuBinding
import com.pridetix.geocaching.intro.db.SouvenirDatabaseManager
import com.pridetix.geocaching.intro.storage.UserPreferences
import com.pridetix.geocaching.intro.di.ServiceLocator
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import com.pridetix.geocaching.intro.prefs.DebugSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.getFauxmiumEnabled
import com.pridetix.geocaching.intro.sharedprefs.getShowTouUpdateSharedPref
import com.pridetix.geocaching.intro.sharedprefs.setFauxmiumEnabled
import com.pridetix.geocaching.intro.sharedprefs.setShowTouUpdateSharedPref
import com.pridetix.geocaching.intro.util.toUTCString
import com.pridetix.geocaching.intro.worker.TOUWorker
import dagger.Lazy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements UtilitiesApi and DebugSharedPrefs so the imported helpers (unlinkOAuthAccount,
 * upsertPrimaryEmail, resetSouvenirId and the shared-pref getters and setters) can be used with
 * this fragment as their receiver or argument.
 */
class DebugHomeFragment : BaseFragment(), UtilitiesApi, DebugSharedPrefs {
    private lateinit var binding: FragmentDebugMenuBinding
    /**
     * Read in onCreateView to choose the initial membership position and in the souvenir reset for
     * publicGUID, so it must be set by the time onCreateView runs.
     */
    internal lateinit var user: User
    internal lateinit var userPrefs: UserPreferences
    internal lateinit var geocacheService: GeocacheService
    internal lateinit var lazyUserPrefs: Lazy<UserPreferences>
    internal lateinit var souvenirDbManager: SouvenirDatabaseManager

    /**
     * lazy postpones requireContext until the first read, which must happen while the fragment is
     * attached; the first context read is then kept.
     */
    override val prefContext: Context by lazy { requireContext() }

    /**
     * Holds a spinner position (0, 1 or 2), not a membership type id; it is assigned only in
     * onCreateView and is used both to ignore repeat selections and to restore the spinner when a
     * dialog is declined.
     */
    private var currentMembershipStatus = 0
    /**
     * APPLE matches spinner2's position 0, which is selected before its listener is attached.
     */
    private var currentOauthProvider: OAuthProvider = OAuthProvider.APPLE

    /**
     * Passed as a typeId like 1 and 3, but changeUserMembership intercepts it and sends 1 to the
     * server instead.
     */
    private val DEBUG_MEMBER_TYPE_FAUXMIUM = 4

    /**
     * Each call creates a new dialog; it cannot be cancelled by the user, so only the Rx callbacks
     * in changeUserMembership dismiss it.
     */
    private fun loaderDialog() =
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setView(R.layout.uicommon_incomplete_state_initial_loader)
            .setCancelable(false)
            .create()

    /**
     * Returns at once; the database call runs later on the IO dispatcher inside scope, so the
     * caller does not wait for it.
     */
    private fun deleteSouvenirFromDatabase(souvenirId: String) {
        scope.launch(Dispatchers.IO) { souvenirDbManager.saveName(souvenirId) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, which reads user and the other lateinit fields.
        ServiceLocator.getInstance().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container; the fragment manager attaches binding.root
        // after it is returned.
        binding = FragmentDebugMenuBinding.inflate(inflater, container, false)
        val adapter =
            ArrayAdapter.createFromResource(
                requireContext(),
                R.array.premium_status_array,
                android.R.layout.simple_spinner_item
            )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinner.apply {
            // Fauxmium is checked first, so a user with the flag set and a premium account shows
            // position 1, not 2.
            val isFauxmium = getFauxmiumEnabled(this@DebugHomeFragment)
            this.adapter = adapter
            setSelected(false)
            val selectedStatus = when {
                isFauxmium -> 1
                user.isPremium -> 2
                else -> 0
            }
            currentMembershipStatus = selectedStatus
            // Called before the listener is set, with animation off; the guard below still absorbs
            // the callback the spinner issues for its initial selection.
            setSelection(selectedStatus, false)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, vi: View?, i: Int, d: Long) {
                    // Picking the current position again does nothing; this also swallows the
                    // callback caused by the NO button restoring the selection.
                    if (i == currentMembershipStatus) return

                    // Spinner positions: 0 = basic (type 1), 1 = fauxmium, 2 = premium (type 3)
                    when (i) {
                        0 -> {
                            // The flag is written as soon as a position is picked, before the
                            // dialog is answered; changeUserMembership's fauxmium path relies on
                            // it already being set.
                            setFauxmiumEnabled(this@DebugHomeFragment, false)
                            upgradeDowngradePremiumStatusDialog(1).show()
                        }
                        1 -> {
                            setFauxmiumEnabled(this@DebugHomeFragment, true)
                            upgradeDowngradePremiumStatusDialog(DEBUG_MEMBER_TYPE_FAUXMIUM).show()
                        }
                        2 -> {
                            setFauxmiumEnabled(this@DebugHomeFragment, false)
                            upgradeDowngradePremiumStatusDialog(3).show()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        binding.checkBox.apply {
            // Set before the listener is attached, so loading the stored value does not write it
            // back.
            isChecked = getShowTouUpdateSharedPref(this@DebugHomeFragment)
            setOnCheckedChangeListener { _, isChecked ->
                setShowTouUpdateSharedPref(this@DebugHomeFragment, isChecked)
            }
        }
        binding.debugButton12.setOnClickListener {
            // Hands the current time as a UTC string to TOUWorker; the toast only reports that the
            // update was enqueued, not that the server accepted it.
            TOUWorker.setUserTOUSetting(
                GeoApplication.getInstance(),
                Date().toUTCString(),
                ""
            )
            Toast.makeText(
                requireContext(),
                "Enqueue'd update to user TOU settings on server.",
                Toast.LENGTH_SHORT
            )
                .show()
        }
        binding.debugButton10.setOnClickListener {
            findNavController().navigate(
                DebugHomeFragmentDirections.toSimulateTreasureAward(
                    true,
                    GeocacheLogType.FOUND_IT.toString()
                )
            )
        }
        binding.debugButton4.setOnClickListener {
            Toast.makeText(requireContext(), "Clearing all tables...", Toast.LENGTH_SHORT).show()
            // Launched on the application object rather than the fragment, so clearing continues
            // if the user leaves this screen; the toast appears before the work finishes.
            GeoApplication.getInstance().launch { GeoDatabase.getInstance().clearAllTables() }
        }
        // debugButton9 and debugButton8 open the same destination and differ only in the first
        // boolean argument.
        binding.debugButton9.setOnClickListener {
            findNavController().navigate(
                DebugHomeFragmentDirections.toPremiumUpsellActivity(
                    false,
                    "debug menu",
                    ""
                )
            )
        }
        binding.debugButton8.setOnClickListener {
            findNavController().navigate(
                DebugHomeFragmentDirections.toPremiumUpsellActivity(
                    true,
                    "debug menu",
                    ""
                )
            )
        }
        binding.debugButton6.setOnClickListener {
            findNavController().navigate(DebugHomeFragmentDirections.toGetCampaignResponse())
        }
        binding.debugButton5.setOnClickListener {
            findNavController().navigate(DebugHomeFragmentDirections.toGoDiscountPremiumActivity("25"))
        }
        binding.debugButton2.setOnClickListener {
            findNavController().navigate(DebugHomeFragmentDirections.toFeatureFlagOverrideMenu())
        }
        binding.debugButton7.setOnClickListener {
            findNavController().navigate(DebugHomeFragmentDirections.toCurrentJwt())
        }
        binding.debugButton3.setOnClickListener {
            findNavController().navigate(DebugHomeFragmentDirections.toPromoMenu())
        }
        binding.debugButton1.setOnClickListener {
            findNavController().navigate(DebugHomeFragmentDirections.toCampaignMenu())
        }
        binding.spinner2.apply {
            val oauthProviderAdapter =
                ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.oauth_providers_array,
                    android.R.layout.simple_spinner_item
                )
            oauthProviderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            adapter = oauthProviderAdapter
            // Selecting position 0 before the listener exists keeps currentOauthProvider at its
            // APPLE default.
            setSelection(0)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    state: Long
                ) {
                    // Any position other than 1 or 2 falls back to APPLE, so position 0 and
                    // unexpected positions both map to it.
                    currentOauthProvider =
                        when (position) {
                            1 -> OAuthProvider.FACEBOOK
                            2 -> OAuthProvider.GOOGLE
                            else -> OAuthProvider.APPLE
                        }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        binding.debugButton14.setOnClickListener {
            // Disabling the clicked view blocks a second unlink while this one is running; it is
            // re-enabled once the toast is shown.
            it.isEnabled = false
            lifecycleScope.launch {
                // The context is taken before the suspending call, and that same context is used
                // for the toast afterwards.
                val toastContext = requireContext()
                val result = unlinkOAuthAccount(currentOauthProvider)
                val message = when (result) {
                    is GeoResult.Success ->
                        "Successfully unlinked OAuth provider: ${currentOauthProvider.name} from account!"
                    is GeoResult.Failure ->
                        "Failed to unlink OAuth provider: ${currentOauthProvider.name} from account. Reason:\n${result.toString()}"
                }
                Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show()
                // lifecycleScope cancels the coroutine when the view's owner is destroyed, so in
                // that case this line is never reached.
                it.isEnabled = true
            }
        }

        binding.debugButton11.setOnClickListener {
            it.isEnabled = false
            lifecycleScope.launch {
                val toastContext = requireContext()
                var resultMessage: String
                // The email is replaced only after the unlink succeeds; if unlinking fails,
                // upsertPrimaryEmail is never called. Each press builds a unique address from a
                // random UUID, for example resetByDebugMenu followed by the UUID, at test.com.
                val unlinkResult = unlinkOAuthAccount(currentOauthProvider)
                resultMessage = when (unlinkResult) {
                    is GeoResult.Success -> {
                        // The provider is unlinked; replace the email with a throwaway address.
                        val resetResult = upsertPrimaryEmail("resetByDebugMenu${UUID.randomUUID()}@test.com")
                        when (resetResult) {
                            is GeoResult.Success -> "Successfully hid user's email."
                            is GeoResult.Failure -> "Failed to hide user's email. Reason:\n${resetResult.toString()}"
                        }
                    }
                    is GeoResult.Failure ->
                        "Failed to unlink OAuth provider from account before hiding email. Reason:\n${unlinkResult.toString()}"
                }
                Toast.makeText(toastContext, resultMessage, Toast.LENGTH_LONG).show()
                it.isEnabled = true
            }
        }
        binding.souvenirResetButton.setOnClickListener {
            val souvenirId = binding.souvenirIdEdit.text.toString()
            // TextUtils.isDigitsOnly returns true for an empty string, so the isBlank check is
            // what rejects empty input. "42" passes, while "4a" and " 42" (leading space) do
            // nothing, with no message.
            if (!souvenirId.isBlank() && TextUtils.isDigitsOnly(souvenirId)) {
                binding.souvenirResetButton.isEnabled = false
                // The request runs on IO, so each toast and the re-enable below switch to Main
                // first.
                lifecycleScope.launch(Dispatchers.IO) {
                    val result = resetSouvenirId(user.publicGUID, souvenirId.toInt())
                    when (result) {
                        is GeoResult.Success -> {
                            // requireContext is called inside the Main block, after the request
                            // has returned.
                            withContext(Dispatchers.Main) {
                                Toast.makeText(
                                    requireContext(),
                                    "Successfully reset souvenir ID: $souvenirId.\nRemoving from local database..",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // Called only on success and after the toast; it starts its own IO job
                            // and does not block the re-enable below.
                            deleteSouvenirFromDatabase(souvenirId)
                        }
                        is GeoResult.Failure -> {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(
                                    requireContext(),
                                    "Failed to reset Souvenir ID: $souvenirId.\nReason: ${result.toString()}",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    // Runs after both branches, so the button comes back whether the reset
                    // succeeded or failed.
                    withContext(Dispatchers.Main) {
                        binding.souvenirResetButton.isEnabled = true
                    }
                }
            }
        }
        return binding.root
    }

    /**
     * Builds a confirmation dialog without showing it; the caller calls show. YES applies typeId,
     * and NO only moves the spinner back to currentMembershipStatus, whose listener guard then
     * ignores the change.
     */
    private fun upgradeDowngradePremiumStatusDialog(typeId: Int): AlertDialog {
        return AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setMessage(
                when (typeId) {
                    // Any typeId other than 1 or 3, including the fauxmium value 4, gets the third
                    // message.
                    1 -> "Downgrade to basic?"
                    3 -> "Upgrade to premium?"
                    else -> "Middlegrade to premium pending?"
                }
            )
            .setPositiveButton("YES") { _, _ -> changeUserMembership(typeId) }
            .setNegativeButton("NO") { _, _ ->
                binding.spinner.apply { setSelection(currentMembershipStatus, false) }
            }
            .create()
    }

    /**
     * subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
     * onNext and onError where the toasts and dialog dismissal must run. Either path ends by
     * dismissing the loader.
     */
    private fun changeUserMembership(typeId: Int) {
        val loader = loaderDialog()
        loader.show()
        // For fauxmium the server is set to membership 1 while the local flag, already written by
        // the spinner listener, gives the premium-like state.
        if (typeId == DEBUG_MEMBER_TYPE_FAUXMIUM) {
            // Fauxmium keeps the server membership at basic; the local fauxmium flag is already set.
            geocacheService.toggleMembership(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<ProfileResponse>() {
                    override fun onNext(response: ProfileResponse) {
                        // Only a response confirming membership type 1 logs out; any other type
                        // dismisses the loader with a message.
                        if (response.membershipTypeId == 1) {
                            Toast.makeText(
                                requireContext(),
                                "Fauxmium state has been enabled. Logging out...",
                                Toast.LENGTH_SHORT
                            ).show()
                            loader.dismiss()
                            GeoApplication.logout()
                        } else {
                            loader.dismiss()
                            Toast.makeText(
                                requireContext(),
                                "Fauxmium state could not be enabled",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // The loader is dismissed and no logout happens, so the local fauxmium flag
                    // and the spinner keep their values.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loader.dismiss()
                        Toast.makeText(
                            requireContext(),
                            "Sorry, something's gone wrong while establishing Fauxmium state",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        } else {
            // typeId here is 1 or 3, straight from the spinner mapping.
            geocacheService.toggleMembership(typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<ProfileResponse>() {
                    override fun onNext(response: ProfileResponse) {
                        val message =
                            when {
                                // The message follows the type the server returned, not the one
                                // requested: a request for 3 that comes back as 1 still reports
                                // basic.
                                response.membershipTypeId > 1 -> "You are now premium!\nLogging out..."
                                else -> "You are now basic!\nLogging out..."
                            }
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        loader.dismiss()
                        // Logout follows any successful response, whatever type the server
                        // returned.
                        GeoApplication.logout()
                    }

                    // On failure there is no logout and the spinner keeps the position the user
                    // chose.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loader.dismiss()
                        Toast.makeText(
                            requireContext(),
                            "Sorry, something's gone wrong",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
    }
}
