/*
 * Builds a developer debug screen whose widgets trigger test actions: toggling stored preference
 * flags, calling user, membership, OAuth and souvenir endpoints, clearing local data, and opening
 * other debug destinations. onCreate injects the user profile, membership service and listing
 * store before onCreateView reads them to wire up the widgets. Coroutine actions run in
 * lifecycleScope, and membership changes subscribe on IoSchedulers and are observed on
 * MainScheduler; network buttons stay disabled until their result is shown. The premium spinner,
 * buildPremiumDialog and toggleMembership2 form one path: selection, confirmation, membership
 * request, then logout on success, with FauxmiumStateCallback handling the simulated-basic branch.
 */
package com.pridetix.geocaching.intro.dev

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import com.apptentive.android.sdk.Apptentive
import com.welviro.api.geocache.GeocacheService
import com.welviro.api.type.ProfileResponse
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.base.BaseViewFragment
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.api.user.finds.FindsModule
import com.pridetix.geocaching.intro.network.api.user.finds.requestFindsForUser
import com.pridetix.geocaching.intro.network.api.user.hides.HidesModule
import com.pridetix.geocaching.intro.network.api.user.hides.requestHidesForUser
import com.pridetix.geocaching.intro.network.api.utilities.UserEmailModule
import com.pridetix.geocaching.intro.network.api.utilities.hideEmail
import com.pridetix.geocaching.intro.network.api.utilities.resetSouvenir
import com.pridetix.geocaching.intro.network.api.utilities.unlinkOAuthProvider
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.sharedprefs.StatsSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.getShowExperimentalFeaturesAsEmpty
import com.pridetix.geocaching.intro.sharedprefs.getShowMapDebugStats
import com.pridetix.geocaching.intro.sharedprefs.getShowMapMode
import com.pridetix.geocaching.intro.sharedprefs.getShowTouUpdate
import com.pridetix.geocaching.intro.sharedprefs.isFauxmiumEnabled
import com.pridetix.geocaching.intro.sharedprefs.setFauxmiumEnabled
import com.pridetix.geocaching.intro.sharedprefs.setHasSeenAdventureOnboarding
import com.pridetix.geocaching.intro.sharedprefs.setShowExperimentalFeaturesAsEmpty
import com.pridetix.geocaching.intro.sharedprefs.setShowMapDebugStats
import com.pridetix.geocaching.intro.sharedprefs.setShowMapMode
import com.pridetix.geocaching.intro.sharedprefs.setShowTouUpdate
import com.pridetix.geocaching.intro.util.OperationResult
import com.pridetix.geocaching.intro.util.formatUtcDateTime
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.worker.TOUWorker
import app.database.CacheListingStore
import app.database.OnboardingPreferences
import app.databinding.DebugMenuBinding2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mainthread.MainScheduler
import schedulers.IoSchedulers
import callback.ActionCallback
import java.util.Date
import java.util.UUID
import javax.inject.Inject

/**
 * The fragment implements the preference and module interfaces itself; prefContext and nameSpace
 * below are the members it supplies for them.
 */
@Suppress("SetTextI18n")
class DebugMenuFragment : BaseViewFragment(), UserEmailModule, BuildAwarePrefs,
    UserSharedPrefs, StatsSharedPrefs, FindsModule,
    HidesModule {

    /**
     * Resolved on first access and then cached, so it must first be read after the fragment is
     * attached, since requireContext throws before that.
     */
    private val prefContextLazy by lazy { requireContext() }
    override val prefContext: Context
        get() = prefContextLazy

    /**
     * This single override serves every implemented interface that declares nameSpace and returns
     * UserSharedPrefs's default, so all of them see that one namespace.
     */
    override val nameSpace: String
        get() = super<UserSharedPrefs>.nameSpace

    /**
     * Built once from the view present at first use, then reused: each endpoint result replaces
     * its text with setText and shows it again.
     */
    private val snackbarLazy by lazy {
        Snackbar.make(requireView(), "", Snackbar.LENGTH_SHORT)
    }
    private val snackbar get() = snackbarLazy

    private lateinit var binding: DebugMenuBinding2

    /**
     * Spinner position matching the state shown on open: 0 basic, 1 fauxmium, 2 premium. Used to
     * ignore re-selection of that position and to restore it when a confirm dialog is declined.
     */
    private var selectedPremiumIndex = 0

    @Inject
    lateinit var user: UserProfile

    @Inject
    lateinit var geocacheService: GeocacheService

    @Inject
    lateinit var souvenirDbManager: CacheListingStore

    /**
     * Provider used by both unlink buttons; starts as APPLE and follows the OAuth spinner.
     */
    private var oauthProvider = OAuthProvider.APPLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onCreateView, because that method reads the
        // injected user when it sets up the premium spinner.
        getAppComponent().inject(this)
        requireActivity().setUpActionBar {
            title = getString(R.string.dev_debug_menu)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DebugMenuBinding2.inflate(inflater, container, false)
        val spinnerAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.premium_status_array,
            android.R.layout.simple_spinner_item
        )
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        with(binding.devPremiumStatusSpinner) {
            val facsimile = isFauxmiumEnabled()
            adapter = spinnerAdapter
            isSelected = false
            // The fauxmium flag is checked first, so a premium user with the flag set still opens
            // on position 1; with the flag false and isPremium true the result is 2, and with both
            // false it is 0.
            selectedPremiumIndex = when {
                facsimile -> 1
                user.isPremium -> 2
                else -> 0
            }
            // Passing false skips the selection animation; the position is set before the listener
            // is attached.
            setSelection(selectedPremiumIndex, false)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // do nothing if user selects already-selected item
                    if (position == selectedPremiumIndex) return

                    // Each branch writes the fauxmium flag immediately, then asks for
                    // confirmation. Positions map to dialog indexes as 0 to 1, 1 to 4 (later sent
                    // as membership 1 with the fauxmium callback) and 2 to 3.
                    when (position) {
                        // Basic
                        0 -> {
                            setFauxmiumEnabled(false)
                            buildPremiumDialog(1).show()
                        }
                        // Facsimile
                        1 -> {
                            setFauxmiumEnabled(true)
                            buildPremiumDialog(4).show()
                        }
                        // Premium
                        2 -> {
                            setFauxmiumEnabled(false)
                            buildPremiumDialog(3).show()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // nothing to do
                }
            }
        }

        // This checkbox and the three after it start from their stored flag and write the new
        // value back on every toggle, with no confirmation.
        binding.toggleShowTouCheckBox.apply {
            isChecked = getShowTouUpdate()
            setOnCheckedChangeListener { _, isChecked ->
                setShowTouUpdate(isChecked)
            }
        }

        binding.toggleMapModeCheckBox.apply {
            isChecked = getShowMapMode()
            setOnCheckedChangeListener { _, isChecked -> setShowMapMode(isChecked) }
        }

        binding.showMapDebugStatsCheckBox.apply {
            isChecked = getShowMapDebugStats()
            setOnCheckedChangeListener { _, isChecked -> setShowMapDebugStats(isChecked) }
        }

        binding.emptyExpFeaturesCheckBox.apply {
            isChecked = getShowExperimentalFeaturesAsEmpty()
            setOnCheckedChangeListener { _, isChecked ->
                setShowExperimentalFeaturesAsEmpty(isChecked)
            }
        }

        binding.resetUserTouButton.setOnClickListener {
            // Enqueues the worker with the current time formatted as a UTC date-time and an empty
            // second argument; the toast confirms only the enqueueing, not the server update.
            TOUWorker.enqueue(Date().formatUtcDateTime(), "")

            Toast.makeText(
                requireContext(),
                "Enqueue'd update to user TOU settings on server.",
                Toast.LENGTH_SHORT
            ).show()
        }

        // getPackageInfo throws when the package is not installed, which yields " NO!"; any other
        // exception from the lookup gives the same answer.
        val appFoundText = try {
            requireActivity().packageManager.getPackageInfo("com.pridetix.react.adventures", 0)
            " YES!"
        } catch (e: Exception) {
            " NO!"
        }

        // Appended, so the layout's existing label text stays in front of the answer.
        binding.adventuresAppFoundText.append(appFoundText)

        // The button is disabled until the request finishes, so a second tap cannot start an
        // overlapping request; any earlier result snackbar is dismissed first.
        binding.testFindsEndpointButton.setOnClickListener { view ->
            snackbar.dismiss()
            view.isEnabled = false
            lifecycleScope.launch {
                val output = withContext(Dispatchers.IO) {
                    // The switch is read at tap time: unchecked requests hides and checked
                    // requests finds, matching the label the switch listener below sets.
                    if (!binding.findsOnHidesOffSwitch.isChecked) {
                        when (val result = requestHidesForUser(user.referenceCode)) {
                            is OperationResult.Success -> "Hides request succeeded with ${result.value.total} total caches"
                            is OperationResult.Failure -> "Hides request failed with error ${result.error}"
                        }
                    } else {
                        when (val result = requestFindsForUser(user.referenceCode)) {
                            is OperationResult.Success -> "Finds request succeeded with ${result.value.total} total caches"
                            is OperationResult.Failure -> "Finds request failed with error ${result.error}"
                        }
                    }
                }
                // Back on the main thread once withContext returns, so the snackbar and the button
                // can be touched here.
                snackbar.setText(output).show()
                view.isEnabled = true
            }
        }

        // Keeps the button label in step with the endpoint the next tap will call.
        binding.findsOnHidesOffSwitch.setOnCheckedChangeListener { _, checked ->
            binding.testFindsEndpointButton.setText(
                if (checked) R.string.dev_test_finds_endpoint else R.string.dev_test_hides_endpoint
            )
        }

        binding.launchAdventureButton.setOnClickListener {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://links.example/adventure-test")
                requireActivity().startActivity(this)
            }
        }

        binding.purgeDbsButton.setOnClickListener {
            Toast.makeText(requireContext(), "Clearing all tables...", Toast.LENGTH_SHORT).show()
            // Launched in the application scope rather than lifecycleScope, so the clearing is not
            // cancelled when this screen is closed.
            GeoApplication.applicationScope.launch { GeoDatabase.instance.clearAllTables() }
        }

        binding.clearStatsButton.setOnClickListener {
            Toast.makeText(
                requireContext(),
                "Clearing stats/milestone data...",
                Toast.LENGTH_SHORT
            ).show()
            // Uses the same prefContext that the other preference calls in this class use.
            StatsSharedPrefs.clearAll(prefContext)
        }

        // Throws from the click handler on the main thread, crashing the app on purpose.
        binding.crashButton.setOnClickListener { throw RuntimeException(getString(R.string.dev_crash_lie)) }

        binding.apptentiveEventButton.setOnClickListener {
            val codePointName = "test_event_debug_button_click"
            // Sends the same fixed event name through Apptentive on every tap.
            Apptentive.engage(requireContext(), codePointName)
        }

        // The two upsell buttons open the same route and differ only in the first boolean
        // argument.
        binding.showOldUpsellButton
            .setOnClickListener {
                findNavController().navigate(
                    DebugNavDirections.toDebugRoute(
                        false,
                        "debug menu",
                        ""
                    )
                )
            }

        binding.showNewUpsellButton
            .setOnClickListener {
                findNavController().navigate(
                    DebugNavDirections.toDebugRoute(
                        true,
                        "debug menu",
                        ""
                    )
                )
            }

        binding.showGetCampaignButton
            .setOnClickListener {
                findNavController().navigate(DebugNavDirections.toGetCampaign())
            }

        binding.showDiscountScreenButton
            .setOnClickListener {
                findNavController().navigate(
                    DebugNavDirections.toDiscountScreen(
                        "25"
                    )
                )
            }

        binding.clearOnboardingButton.setOnClickListener {
            // Clears the onboarding store's flags and the separate adventure-onboarding preference
            // together, before the toast is shown.
            OnboardingPreferences(requireContext()).resetOnboardingFlags()
            setHasSeenAdventureOnboarding(false)
            Toast.makeText(
                requireContext(),
                "Onboarding flags cleared!",
                Toast.LENGTH_SHORT
            ).show()
        }

        binding.featureFlagMenuButton
            .setOnClickListener {
                findNavController().navigate(DebugNavDirections.toFeatureFlagMenu())
            }

        binding.promoMenuButton
            .setOnClickListener {
                findNavController().navigate(DebugNavDirections.toPromoMenu())
            }

        binding.campaignMenuButton
            .setOnClickListener {
                findNavController().navigate(DebugNavDirections.toCampaignMenu())
            }

        with(binding.oauthUnlinkSpinner) {
            val spinnerAdapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.oauth_providers_array,
                android.R.layout.simple_spinner_item
            )
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            adapter = spinnerAdapter
            // Position 0 matches the APPLE default of oauthProvider, so the field and the spinner
            // agree before any choice is made.
            setSelection(0)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Maps spinner positions 0, 1 and 2 to APPLE, FACEBOOK and GOOGLE; any other
                    // position falls back to APPLE.
                    oauthProvider = when (position) {
                        0 -> OAuthProvider.APPLE
                        1 -> OAuthProvider.FACEBOOK
                        2 -> OAuthProvider.GOOGLE
                        else -> OAuthProvider.APPLE
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // nothing to do
                }
            }
        }

        // Reads oauthProvider at tap time; the button stays disabled until the unlink call returns
        // and its toast is shown.
        binding.unlinkFromOauthProviderButton.setOnClickListener { btn ->
            btn.isEnabled = false

            lifecycleScope.launch {
                // Taken before the suspending call, while the fragment is still attached, and used
                // for the toast afterwards.
                val context = requireContext()
                val responseMessage = when (val result = unlinkOAuthProvider(oauthProvider)) {
                    is OperationResult.Success ->
                        "Successfully unlinked OAuth provider: ${oauthProvider.name} from account!"

                    is OperationResult.Failure ->
                        "Failed to unlink OAuth provider: ${oauthProvider.name} from account. Reason:\n$result"
                }
                Toast.makeText(
                    context,
                    responseMessage,
                    Toast.LENGTH_LONG
                ).show()
                btn.isEnabled = true
            }
        }

        binding.hideFromOauthButton.setOnClickListener { btn ->
            btn.isEnabled = false

            lifecycleScope.launch {
                val context = requireContext()
                // The email is hidden only after a successful unlink; a failed unlink reports its
                // reason and skips hideEmail.
                when (val unlinkResult = unlinkOAuthProvider(oauthProvider)) {
                    is OperationResult.Success -> {
                        // A fresh random UUID makes each address different, so repeated runs do
                        // not reuse one.
                        val emailToHideTo = "resetByDebugMenu${UUID.randomUUID()}@test.com"
                        val responseMessage = when (val hideResult = hideEmail(emailToHideTo)) {
                            is OperationResult.Success -> "Successfully hid user's email."
                            is OperationResult.Failure -> "Failed to hide user's email. Reason:\n$hideResult"
                        }
                        Toast.makeText(
                            context,
                            responseMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    is OperationResult.Failure -> {
                        val responseMessage =
                            "Failed to unlink OAuth provider from account before hiding email. Reason:" +
                                    "\n$unlinkResult"

                        Toast.makeText(
                            context,
                            responseMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                btn.isEnabled = true
            }
        }

        binding.souvenirResetButton.setOnClickListener {
            val souvenirId = binding.souvenirIdEdit.text.toString()
            // Only a non-blank, all-digit id is sent; otherwise the tap does nothing and shows no
            // message. For example "42" passes, while "4a" and "" do not.
            if (souvenirId.isNotBlank() && TextUtils.isDigitsOnly(souvenirId)) {
                binding.souvenirResetButton.isEnabled = false

                // Runs on the IO dispatcher, so each toast and the button re-enable have to switch
                // to Main explicitly.
                lifecycleScope.launch(Dispatchers.IO) {
                    val result = resetSouvenir(user.publicGUID, souvenirId.toInt())

                    if (result is OperationResult.Success) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                requireContext(),
                                "Successfully reset souvenir ID: $souvenirId.\nRemoving from local database..",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        // The local store is changed only after the server reset succeeds; this
                        // starts its own coroutine and does not wait for it.
                        deleteSouvenirFromDatabase(souvenirId)
                    } else if (result is OperationResult.Failure) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                requireContext(),
                                "Failed to reset Souvenir ID: $souvenirId.\nReason: $result",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Reached after either result, so the button is re-enabled whether the reset
                    // worked or failed.
                    withContext(Dispatchers.Main) {
                        binding.souvenirResetButton.isEnabled = true
                    }
                }
            }
        }

        binding.autoLoggerButton.setOnClickListener {
            AutoLogger().show(requireActivity().supportFragmentManager, "fifty")
        }

        return binding.root
    }

    /**
     * Picks the confirmation text from popIndex: 1 means downgrade, 3 upgrade, and anything else
     * (4 from the spinner) the fauxmium text. YES sends the same popIndex to toggleMembership2; NO
     * puts the spinner back on selectedPremiumIndex, which the listener ignores, so no new dialog
     * appears.
     */
    private fun buildPremiumDialog(popIndex: Int): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setMessage(
                when (popIndex) {
                    1 -> "Downgrade to basic?"
                    3 -> "Upgrade to premium?"
                    else -> "Middlegrade to premium pending?"
                }
            )
            .setPositiveButton("YES") { _, _ -> toggleMembership2(popIndex) }
            .setNegativeButton("NO") { _, _ ->
                binding.devPremiumStatusSpinner.setSelection(selectedPremiumIndex, false)
            }
            .create()
    }

    /**
     * Shows a non-cancelable loader, then sends the membership change on IoSchedulers and handles
     * the reply on MainScheduler so the callbacks can touch views. popIndex 4 is sent as
     * membership 1 with FauxmiumStateCallback, which checks the reply itself; 1 and 3 are sent as
     * given.
     */
    private fun toggleMembership2(popIndex: Int) {
        val dialog = createLoadingDialog()
        dialog.show()

        if (popIndex == 4) {
            // Facsimile state is simply a 'simulated' Basic membership
            geocacheService.toggleMembership(1)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainScheduler.main())
                .subscribe(FauxmiumStateCallback(dialog, this))
        } else {
            geocacheService.toggleMembership(popIndex)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainScheduler.main())
                .subscribe(object : ActionCallback<ProfileResponse>() {
                    // Runs the base error handling first, then dismisses the loader so the screen
                    // is usable again; no logout happens on error.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        dialog.dismiss()
                        Toast.makeText(
                            requireContext(),
                            "Sorry, something's gone wrong",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onSuccess(response: ProfileResponse) {
                        // Any type above 1 counts as premium: a reply of 3 gives the premium text
                        // and 1 gives the basic text. In both cases the loader is dismissed and
                        // the app logs out.
                        val message = if (response.membershipTypeId > 1) {
                            "You are now premium!\nLogging out..."
                        } else {
                            "You are now basic!\nLogging out..."
                        }
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                        GeoApplication.logout()
                    }
                })
        }
    }

    private fun deleteSouvenirFromDatabase(souvenirId: String) {
        // Runs on coroutineScope rather than lifecycleScope and passes the id string to the
        // store's setLabel on the IO dispatcher.
        coroutineScope.launch(Dispatchers.IO) {
            souvenirDbManager.setLabel(souvenirId)
        }
    }

    /**
     * Not cancelable, so the loader stays until a membership callback dismisses it.
     */
    private fun createLoadingDialog(): AlertDialog = MaterialAlertDialogBuilder(requireContext())
        .setView(R.layout.uicommon_incomplete_state_initial_loader)
        .setCancelable(false)
        .create()

    companion object
}
