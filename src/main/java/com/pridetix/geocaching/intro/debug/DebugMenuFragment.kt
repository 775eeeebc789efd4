/*
 * Provides a developer screen whose onCreateView inflates the layout and wires each control to an
 * action: preference checkboxes, navigation shortcuts, network calls and diagnostics. Dependencies
 * are injected in onCreate, so they are ready before onCreateView reads them. The membership
 * spinner opens a confirmation dialog whose YES button calls toggleMembership, which runs the
 * RxJava request on an IO thread and handles the result on the main thread. The OAuth spinner
 * stores selectedProvider, which the two OAuth buttons read inside lifecycleScope coroutines. The
 * coordinate button runs CoordinateCollector and passes its result to buildCoordinateReport, which
 * uses trimOutliers and both comparators to label readings.
 */
package com.pridetix.geocaching.intro.debug

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.base.BaseFragment
import com.welviro.api.geocache.GeocacheService
import com.welviro.api.type.ProfileResponse
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating
import com.pridetix.geocaching.intro.coordinatecollector.util.CoordinateCollector
import com.pridetix.geocaching.intro.coordinatecollector.util.Method
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.oauth.OAuthProvider
import com.pridetix.geocaching.intro.network.api.utilities.UtilitiesApi
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.worker.TOUWorker
import com.usercentrics.sdk.models.common.UsercentricsVariant
import coordinates.CollectedCoordinate
import coordinates.CoordinateReading
import app.database.OnboardingFlagsStore
import app.ui.binding.DebugMenuBinding
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import app.prefs.IterablePrefs
import app.prefs.PrefsContextHolder
import app.prefs.UserPrefs
import app.prefs.getRejectSouvs
import app.prefs.getShowCloseCacheAllTypes
import app.prefs.getShowExpFeaturesAsEmpty
import app.prefs.getShowMapDebugStats
import app.prefs.getShowMapMode
import app.prefs.getShowTouOnMapLoad
import app.prefs.setRejectSouvs
import app.prefs.setShowCloseCacheAllTypes
import app.prefs.setShowExpFeaturesAsEmpty
import app.prefs.setShowMapDebugStats
import app.prefs.setShowMapMode
import app.prefs.setShowTouOnMapLoad
import java.util.Date
import java.util.UUID
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DebugMenuFragment
    : BaseFragment() {
    companion object

    // These fields are set by AppComponentHolder.component.inject in onCreate; reading any of them
    // before then throws UninitializedPropertyAccessException.
    @Inject lateinit var iterableSharedPrefs: IterablePrefs
    @Inject lateinit var debugSharedPrefs: PrefsContextHolder
    @Inject lateinit var userSharedPrefs: UserPrefs
    @Inject lateinit var user: CurrentUser
    @Inject lateinit var usercentricsHelper: UsercentricsHelper
    @Inject lateinit var geocacheService: GeocacheService
    @Inject lateinit var utilitiesApi: UtilitiesApi

    // Holds the spinner position matching the user's membership when the view was built: 2 for
    // premium, 0 otherwise. The listener uses it to ignore reselection, and the NO button uses it
    // to restore the selection.
    private var premiumSelection = 0

    // Inflated on first access from the fragment's layoutInflater; inside onCreateView a local val
    // with the same name shadows this property.
    val binding: DebugMenuBinding by lazy {
        DebugMenuBinding.inflate(layoutInflater)
    }

    // The dialog cannot be cancelled, so the user cannot dismiss it while a request runs; every
    // caller must dismiss it on both the success path and the error path.
    private fun createLoadingDialog(): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)
            .setView(R.layout.uicommon_incomplete_state_initial_loader)
            .setCancelable(false)
            .create()
    }

    // Shows a blocking loader, then asks GeocacheService to change the membership; the request is
    // subscribed on Schedulers.io and observed on the main thread so the callbacks can show toasts
    // and dismiss the dialog.
    private fun toggleMembership(
        membershipTypeId: Int
    ) {
        // present a loading dialog
        val dialog = createLoadingDialog()
        dialog.show()

        /*
        special handling  to create fauxmium state
         */
        if (membershipTypeId == 4) {
            geocacheService.toggleMembership(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FauxmiumMembershipObserver(dialog, this))
            return
        }

        // normal handling
        geocacheService.toggleMembership(membershipTypeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<ProfileResponse>() {
                // The returned membershipTypeId decides the wording: 3 gives the premium message
                // and 1 gives the basic one. Either way, a success ends by logging out.
                override fun onNext(response: ProfileResponse) {
                    val message =
                        if (response.membershipTypeId > 1) "You are now premium!\nLogging out..." else "You are now basic!\nLogging out..."

                    Toast.makeText(
                        requireContext(), message,
                        Toast.LENGTH_SHORT
                    ).show()
                    dialog.dismiss()
                    GeoApplication.logout()
                }

                // super.onError runs SimpleSubscriber's own handling first; the loader is then
                // dismissed so it does not stay on screen.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dialog.dismiss()
                    Toast.makeText(
                        requireContext(), "Sorry, something's gone wrong",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    // Maps the target id to a prompt: 1 asks to downgrade, 3 asks to upgrade, and any other id
    // gets the middlegrade text. YES passes the same id to toggleMembership, which shows its own
    // loader.
    private fun createMembershipDialogFor(
        membershipTypeId: Int
    ): AlertDialog {
        val message = when (membershipTypeId) {
            1 -> {
                "Downgrade to basic?"
            }

            3 -> {
                "Upgrade to premium?"
            }

            else -> {
                "Middlegrade to premium pending?"
            }
        }
        return MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)
            .setMessage(message)
            .setPositiveButton("YES") { _, _ ->
                toggleMembership(membershipTypeId)
            }
            .setNegativeButton("NO") { _, _ ->
                binding.setPremiumStatusSpinner.setSelection(premiumSelection, false)
            }
            .create()
    }

    /*
        Fragment stuff
     */

    private var selectedProvider: OAuthProvider =
        OAuthProvider.APPLE  // Apple is at index 0, so default to this

    // The return type is ScrollView because the binding's root is returned. All listeners set up
    // here capture the local binding inflated below.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ScrollView {

        // a fresh binding for the returned view, separate from the lazy property
        val binding = DebugMenuBinding.inflate(inflater, container, false)


        /*
            set premium status spinner
        */
        val provinceAdapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.premium_status_array,
            android.R.layout.simple_spinner_item
        )
        // The drop-down resource styles the open list, while simple_spinner_item styles the closed
        // spinner.
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.setPremiumStatusSpinner.apply {
            adapter = provinceAdapter
            isSelected = false
        }
        premiumSelection = if (user.isPremiumMember) 2 else 0
        // The position is selected before the listener is attached, and the listener ignores this
        // position anyway because it equals premiumSelection.
        binding.setPremiumStatusSpinner.setSelection(premiumSelection, false)
        binding.setPremiumStatusSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Picking the position already in premiumSelection opens nothing. Position 0
                    // asks for id 1 and position 2 asks for id 3; any other position is ignored.
                    // For example, a premium user at 2 who picks 0 sees the downgrade prompt.
                    if (position != premiumSelection) {
                        when (position) {
                            0 -> createMembershipDialogFor(1).show()
                            2 -> createMembershipDialogFor(3).show()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Each checkbox receives the stored value as its initial state, plus a callback that
        // writes the new checked state back to the same preference.
        binding.showDnfAddHelpCheckBox.bindCheckBox(userSharedPrefs.showDnfAdditionalHelp) { isChecked ->
            userSharedPrefs.showDnfAdditionalHelp = isChecked
        }


        // The remaining checkboxes read and write through get/set extension functions on
        // PrefsContextHolder rather than through properties of UserPrefs.
        binding.toggleSouvNotifsCheckBox.bindCheckBox(debugSharedPrefs.getRejectSouvs()) { isChecked ->
            debugSharedPrefs.setRejectSouvs(isChecked)
        }

        binding.showCloseCacheAllTypesCheckBox.bindCheckBox(debugSharedPrefs.getShowCloseCacheAllTypes()) { isChecked ->
            debugSharedPrefs.setShowCloseCacheAllTypes(isChecked)
        }

        binding.toggleShowTouCheckBox.bindCheckBox(debugSharedPrefs.getShowTouOnMapLoad()) { isChecked ->
            debugSharedPrefs.setShowTouOnMapLoad(isChecked)
        }

        binding.toggleMapModeCheckBox.bindCheckBox(debugSharedPrefs.getShowMapMode()) { isChecked ->
            debugSharedPrefs.setShowMapMode(isChecked)
        }

        binding.showMapDebugStatsCheckBox.bindCheckBox(debugSharedPrefs.getShowMapDebugStats()) { isChecked ->
            debugSharedPrefs.setShowMapDebugStats(isChecked)
        }

        binding.emptyExpFeaturesCheckBox.bindCheckBox(debugSharedPrefs.getShowExpFeaturesAsEmpty()) { isChecked ->
            debugSharedPrefs.setShowExpFeaturesAsEmpty(isChecked)
        }

        binding.resetUserTouButton.setOnClickListener {
            // Queues TOUWorker with the current time formatted as ISO UTC; the toast only confirms
            // the queuing, not that the server accepted the update.
            TOUWorker.enqueue(Date().formatIsoUtc(), "")
            Toast.makeText(
                requireContext(),
                "Enqueue'd update to user TOU settings on server.",
                Toast.LENGTH_SHORT
            ).show()
        }

        binding.launchAdventureButton.setOnClickListener {
            val appUrlString =
                "https://applink.example/29hQ"
            val myAppUri = Uri.parse(appUrlString)
            // Builds an ACTION_VIEW intent for the fixed link and starts it from the hosting
            // activity, which lets the system choose the handler.
            with(Intent(Intent.ACTION_VIEW)) {
                data = myAppUri
                requireActivity().startActivity(this)
            }
        }

        binding.componentsButton.setOnClickListener {
            findNavController().navigate(DebugFragmentDirections.rowComponentTypesAction())
        }

        binding.usercentricsInfoButton.setOnClickListener {
            // Launched on Main so the dialog can be built right after getSettings returns. Null
            // settings still produce a dialog: country and region print as null, isTcf is false
            // and framework shows N/A.
            lifecycleScope.launch(Dispatchers.Main) {
                val settings = usercentricsHelper.getSettings()
                val country = settings?.userLocation?.countryCode
                val region = settings?.userLocation?.regionCode
                val isTcf = settings?.activeVariant == UsercentricsVariant.TCF
                val framework = settings?.settings?.framework?.name ?: "N/A"

                MaterialAlertDialogBuilder(requireContext())
                    .setTitle("Usercentrics Info")
                    .setMessage(
                        "Detected country: $country\nDetected region: $region\nisTcf: $isTcf\nFramework: $framework"
                    )
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }

        }

        binding.homeLocationButton.setOnClickListener {
            // Formats homeLocation into the user_home_debug string; when the user has no location,
            // the argument passed is null.
            binding.homeLocationValue.text =
                getString(R.string.user_home_debug, user.location?.homeLocation)
        }

        binding.iterableAuthTokenButton.setOnClickListener {
            // Passes null to setJwt on iterableSharedPrefs; nothing else is reset by this button.
            iterableSharedPrefs.setJwt(null)
        }

        binding.purgeDbsButton.setOnClickListener {
            Toast.makeText(
                requireContext(), "Clearing all tables...",
                Toast.LENGTH_SHORT
            ).show()
            // Launched in applicationScope rather than lifecycleScope, so the clearing continues
            // if this fragment is destroyed. The toast appears before the work starts, not after
            // it finishes.
            GeoApplication.applicationScope.launch {
                val db = GeoDatabase.getInstance()
                db.clearAllTables()
            }
        }

        binding.crashButton.setOnClickListener {
            // The exception is thrown on the main thread from a click listener and is not caught,
            // so it crashes the app on purpose.
            throw RuntimeException(getString(R.string.dev_crash_lie))
        }

        binding.textStylesComposeButton.setOnClickListener {
            findNavController().navigate(DebugFragmentDirections.textStylesComposeAction())
        }
        binding.textStylesXmlButton.setOnClickListener {
            findNavController().navigate(DebugFragmentDirections.textStylesXmlAction())
        }
        binding.showComparisonUpsellButton.setOnClickListener {
            findNavController().navigate(
                DebugFragmentDirections.toPremiumUpsellAction(
                    "debug menu", true
                )
            )
        }

        binding.showDiscountScreenButton.setOnClickListener {
            // DiscountAmount is put as a String extra, so it must be read back with
            // getStringExtra, not as an int.
            startActivity(com.pridetix.geocaching.intro.premium.discounts.DiscountPremiumUpsellActivity.createIntent(requireContext()).putExtra("DiscountAmount", "25"))
        }

        binding.showGetCampaignButton.setOnClickListener {
            findNavController().navigate(DebugFragmentDirections.campaignResponseAction())
        }

        binding.clearOnboardingButton.setOnClickListener {
            // Onboarding state lives in two separate places, the OnboardingFlagsStore and the
            // adventureHasSeenOnboarding preference, and both are reset here.
            OnboardingFlagsStore(requireContext()).resetOnboardingFlags()
            userSharedPrefs.adventureHasSeenOnboarding = false
            Toast.makeText(
                requireContext(),
                "Onboarding flags cleared!",
                Toast.LENGTH_SHORT
            ).show()
        }

        binding.launchDarklyMenuButton.setOnClickListener {
            findNavController().navigate(DebugFragmentDirections.launchDarklyOverrideAction())
        }

        binding.promoMenuButton.setOnClickListener {
            findNavController().navigate(DebugFragmentDirections.promoMenuAction())
        }

        binding.remoteConfigMenuButton.setOnClickListener {
            findNavController().navigate(DebugFragmentDirections.remoteConfigOverrideAction())
        }

        // Set up OAuth provider spinner
        val oauthProviderAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.oauth_providers_array,
            android.R.layout.simple_spinner_item
        )
        oauthProviderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.oauthUnlinkSpinner.apply {
            adapter = oauthProviderAdapter
            setSelection(0) // Default to Apple
        }

        // Set up spinner selection listener
        binding.oauthUnlinkSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Positions map in the order of oauth_providers_array, so if that array is
                    // reordered or grows, this when must change too. Unknown positions fall back
                    // to APPLE.
                    selectedProvider = when (position) {
                        0 -> OAuthProvider.APPLE
                        1 -> OAuthProvider.FACEBOOK
                        2 -> OAuthProvider.GOOGLE
                        else -> OAuthProvider.APPLE
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Set up unlink button click listener
        binding.unlinkFromOauthProviderButton.setOnClickListener { v ->
            val button = v
            button.isEnabled = false // Disable button during API call


            // lifecycleScope runs on the main thread, so the button and the toast can be touched
            // after the suspend call; the coroutine is cancelled when the fragment's lifecycle is
            // destroyed.
            lifecycleScope.launch {
                // The context is captured before the suspend call and reused for the toast
                // afterwards.
                val context = requireContext()
                val result = utilitiesApi.unlinkOAuthAccount(selectedProvider)

                // Used as a value, this when must cover both ApiResult cases; the Failure text
                // appends the result's own string form after Reason.
                val resultStringForDismissDialog: String = when (result) {
                    is ApiResult.Success -> {
                        "Successfully unlinked OAuth provider: ${selectedProvider.name} from account!"
                    }

                    is ApiResult.Failure -> {
                        "Failed to unlink OAuth provider: ${selectedProvider.name} from account. Reason:\n${result}"
                    }

                }

                Toast.makeText(
                    context,
                    resultStringForDismissDialog, Toast.LENGTH_LONG
                ).show()


                button.isEnabled = true // Re-enable button
            }
        }

        // Set up hide from oauth button click listener
        binding.hideFromOauthButton.setOnClickListener { v ->
            val button = v
            button.isEnabled = false // Disable button during API call


            lifecycleScope.launch {
                val context = requireContext()
                //first unlink the oauth account, then change the email to a random/resetByDebugMenu value
                val resultUnlinkAccount = utilitiesApi.unlinkOAuthAccount(selectedProvider)

                // The email change runs only when the unlink succeeds; a failed unlink shows its
                // own message and leaves the email untouched.
                when (resultUnlinkAccount) {
                    is ApiResult.Success -> {
                        val resultStringForDismissDialog: String
                        // A random UUID makes each replacement address different, so repeated runs
                        // do not reuse an address.
                        val resultHideUserEmail = utilitiesApi.upsertPrimaryEmail("resetByDebugMenu${UUID.randomUUID()}@test.com")
                        resultStringForDismissDialog = when (resultHideUserEmail) {
                            is ApiResult.Success -> {
                                "Successfully hid user's email."
                            }

                            is ApiResult.Failure -> {
                                "Failed to hide user's email. Reason:\n${resultHideUserEmail}"
                            }
                        }
                        Toast.makeText(
                            context,
                            resultStringForDismissDialog, Toast.LENGTH_LONG
                        ).show()
                    }

                    is ApiResult.Failure -> {
                        val resultStringForDismissDialog =
                            "Failed to unlink OAuth provider from account before hiding email. Reason:\n${resultUnlinkAccount}"
                        Toast.makeText(
                            context,
                            resultStringForDismissDialog, Toast.LENGTH_LONG
                        ).show()
                    }

                }

                // This line is reached on every branch, including both failures, so the button is
                // enabled again once the calls return.
                button.isEnabled = true // Re-enable button
            }
        }

        binding.souvenirStatesButton.setOnClickListener {
            // AutoLogger is shown through the activity's supportFragmentManager under the tag
            // autologger.
            AutoLogger()
                .show(
                    requireActivity().supportFragmentManager,
                    "autologger"
                )
        }

        // collectCoordinatesListener is declared further down, but property initializers run
        // during construction, before onCreateView, so it is already set here.
        binding.collectCoordinatesButton.setOnClickListener(collectCoordinatesListener)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateView reads the injected fields; Fragment calls onCreate
        // first, and super.onCreate runs before the injection.
        AppComponentHolder.component.inject(this)
    }

    // The clicked view stays disabled and a non-cancelable loader stays up until collection ends,
    // so this button cannot start a second collection meanwhile.
    private val collectCoordinatesListener = View.OnClickListener { view ->
        view.isEnabled = false
        Toast.makeText(
            requireContext(),
            getString(R.string.dev_collect_coordinates_duration_toast),
            Toast.LENGTH_LONG
        ).show()

        val loadingDialog = createLoadingDialog()
        loadingDialog.show()

        // Both branches dismiss the loader and re-enable the button. A throwable from building the
        // monitor, from collect or from the report lands in the catch and shows its message, or
        // Unknown error when it has none.
        lifecycleScope.launch {
            try {
                val locationMonitor = LocationMonitor(requireContext())
                val collector = CoordinateCollector(locationMonitor)
                val result = collector.collect()
                loadingDialog.dismiss()
                view.isEnabled = true
                val content = buildCoordinateReport(result)
                MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)
                    .setTitle(getString(R.string.dev_collect_coordinates_result_title))
                    .setMessage(content)
                    .setPositiveButton(android.R.string.ok) { _, _ -> }
                    .show()
            } catch (throwable: Throwable) {
                loadingDialog.dismiss()
                view.isEnabled = true
                MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)
                    .setTitle(getString(R.string.dev_collect_coordinates_failure_title))
                    .setMessage(throwable.message ?: "Unknown error")
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    // Rebuilds which readings the result used by repeating the selection rules on result.readings,
    // then prints the summary followed by every reading marked USED or DISCARDED.
    private fun buildCoordinateReport(result: CollectedCoordinate): String {
        val readings = result.readings
        val usedReadings = when (result.method) {
            // SINGLE keeps one reading: none when the list is empty, the only one when there is
            // one, otherwise the last EXCELLENT reading in list order, or the last reading if none
            // is EXCELLENT.
            Method.SINGLE -> {
                when {
                    readings.isEmpty() -> emptySet()
                    readings.size == 1 -> setOf(readings.first())
                    else -> setOf(readings.lastOrNull { it.rating == AccuracyRating.EXCELLENT } ?: readings.last())
                }
            }

            Method.AVERAGED -> {
                // AVERAGED drops POOR readings unless every reading is POOR, in which case all are
                // kept. It then sorts by ascending accuracy and trims the tail. For example, 8
                // readings with 2 POOR leave 6; trimOutliers removes 1, so the 5 with the smallest
                // accuracy values are USED.
                val filtered = if (readings.any { it.rating != AccuracyRating.POOR }) {
                    readings.filter { it.rating != AccuracyRating.POOR }
                } else {
                    readings
                }.sortedWith(AccuracyComparator())
                trimOutliers(filtered, 0.10).toSet()
            }
        }

        val builder = StringBuilder()
        builder.appendLine("Latitude: ${result.latitude}")
        builder.appendLine("Longitude: ${result.longitude}")
        builder.appendLine("Accuracy (m): ${result.accuracy}")
        builder.appendLine("Rating: ${result.rating}")
        builder.appendLine("Timestamp: ${result.timestamp}")
        // The altitude and warning lines appear only when those values are non-null.
        result.altitude?.let { altitude ->
            builder.appendLine("Altitude (m): $altitude")
        }
        builder.appendLine("Method: ${result.method}")
        result.warning?.let { warning ->
            builder.appendLine("Warning: $warning")
        }
        builder.appendLine("Readings count: ${result.readingsCount}")
        // This usedReadings is the value reported by the collector; the USED labels below come
        // from the set computed above.
        builder.appendLine("Used readings: ${result.usedReadings}")
        builder.appendLine()

        if (readings.isNotEmpty()) {
            builder.appendLine("Readings:")
            // Readings are listed by ascending timestamp and numbered from 1. Labels test
            // membership by CoordinateReading equality, so a reading equal to a used one is also
            // shown as USED.
            readings.sortedWith(TimestampComparator()).forEachIndexed { index, reading ->
                val status = if (reading in usedReadings) "USED" else "DISCARDED"
                builder.appendLine("#${index + 1} [$status]:")
                builder.appendLine("${reading.latitude}, ${reading.longitude}")
                builder.appendLine(" acc=${reading.accuracy}m ")
                builder.appendLine(" rating= ${reading.rating} ")
                // append is used rather than appendLine so that an altitude continues this entry
                // after a line break; the next appendLine ends the entry and the one after adds a
                // blank separator.
                builder.append(" ts=${reading.timestamp}")
                reading.altitude?.let { builder.append(" \n alt=$it") }
                builder.appendLine()
                builder.appendLine()
            }
        }

        return builder.toString()
    }

    // Expects readings sorted best first and drops trimCount readings from the end. Lists of 5 or
    // more lose at least one; smaller lists lose size times fraction rounded down, which is none
    // at 0.10. With 0.10, 3 readings keep 3, 5 keep 4 and 25 keep 23.
    private fun trimOutliers(
        readings: List<CoordinateReading>,
        fraction: Double
    ): List<CoordinateReading> {
        if (readings.isEmpty()) return readings
        val initialTrim = (readings.size * fraction).toInt()
        val trimCount = if (readings.size >= 5) maxOf(initialTrim, 1) else maxOf(initialTrim, 0)
        // maxOf with 1 keeps one reading even when trimCount reaches the whole size; for example,
        // a fraction of 1.0 on 3 readings still keeps 1.
        return readings.take(maxOf(readings.size - trimCount, 1))
    }

    // Re-applied on every resume, so the title and up button are set again after returning from a
    // screen opened from this menu.
    override fun onResume() {
        super.onResume()
        requireActivity().setUpActionBar {
            title = getString(R.string.dev_debug_menu)
            setDisplayHomeAsUpEnabled(true)
            show()
        }
    }
}
