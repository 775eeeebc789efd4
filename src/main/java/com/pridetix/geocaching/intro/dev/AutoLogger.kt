/*
 * A debug dialog that works on the region picked in a spinner. It can look up that region's
 * built-in geocache codes against the server and save the ones that resolve, or it can post a log
 * for every saved code of that region. The fragment implements the repository, API, serializer and
 * preference interfaces itself, so the lookup, post and preference extension calls take it as
 * their receiver. Button clicks launch work in the scope assigned in onResume, stopping cancels
 * running children, and dismissing cancels the scope.
 */
package com.pridetix.geocaching.intro.dev

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.databinding.StatesLoggerDebugDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.drafts.repos.DraftsLogsRepository
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.network.api.geocaches.GeocachesApi
import com.pridetix.geocaching.intro.network.api.geocaches.getGeocacheByCode
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogPostBody
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogSerializers
import com.pridetix.geocaching.intro.network.api.geocaches.logs.postGeocacheLog
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.sharedprefs.setLoggableEuroCodes
import com.pridetix.geocaching.intro.sharedprefs.setLoggableUSCodes
import com.pridetix.geocaching.intro.souvenirs.SouvenirSharedPrefs
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.formatUtcDateTime
import com.pridetix.geocaching.intro.util.withScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import v4.BuildEnvironment
import java.util.Date
import java.util.UUID
import javax.inject.Inject

class AutoLogger : DialogFragment(), DraftsLogsRepository, GeocachesApi, GeocacheLogSerializers,
    SouvenirSharedPrefs, BuildAwarePrefs {
    lateinit var binding: StatesLoggerDebugDialogBinding
    /**
     * The region that both actions use. The spinner listener changes it, and it starts as the
     * first entry.
     */
    private var selectedOptions: Options = Options.UNITED_STATES
    /**
     * Resolved on first read, so prefContext must not be read before the fragment is attached to
     * an activity.
     */
    private val prefContextLazy by lazy {
        requireActivity()
    }
    /**
     * Set by getAppComponent().inject in onCreate. updateDescription reads it, so no view setup
     * may run before injection.
     */
    @Inject
    lateinit var apiEnvironment: BuildEnvironment
    override val prefContext: Context
        get() = prefContextLazy
    /**
     * Fulfils the database member required by the implemented interfaces. It is taken once, when
     * the fragment is constructed.
     */
    override val database: GeoDatabase = GeoDatabase.getInstance()
    /**
     * Null until onResume assigns it. Every launch goes through scope?.
     */
    private var scope: CoroutineScope? = null


    /**
     * Queries the region's built-in codes one request at a time. A success records the code of the
     * first geocache returned, and a failure records the queried code. Afterwards the collected
     * codes replace the region's stored loggable list even if some lookups failed, and the
     * controls are enabled again.
     */
    private suspend fun findNewCacheCodes() {
        val mutCodes = mutableListOf<String>()
        val failedCodes = mutableListOf<String>()
        setButtonsEnabled(false)
        scope?.withScope {
            launch {
                for ((index, code) in defaultOptions(selectedOptions).withIndex()) {
                    updateProgressText(index, defaultOptions(selectedOptions).size)
                    getGeocacheByCode(code).apply {
                        if (this is ApiResult.Success) {
                            // first() throws if a success carries an empty geocache list.
                            mutCodes.add(this.value.geocaches.first().code)
                        }
                        if (this is ApiResult.Failure) {
                            failedCodes.add(code)
                        }
                    }
                }
                // Only a run with no failures resets the texts through updateDescription.
                // Otherwise the failed codes are appended after the progress text.
                if (failedCodes.isEmpty()) {
                    updateDescription()
                    binding.header.text = "Search complete."
                } else {
                    binding.body.append(("\nFailed to find codes for: "))
                    // All but the last code get a trailing comma, so failures A and B give "A, B".
                    for ((index, code) in failedCodes.withIndex()) {
                        binding.body.append(
                            if (failedCodes.lastIndex == index) code else "$code, "
                        )
                    }
                }
                // Regions other than these two leave the stored lists untouched.
                when (selectedOptions) {
                    Options.UNITED_STATES -> setLoggableUSCodes(this@AutoLogger, mutCodes)
                    Options.EUROPE -> setLoggableEuroCodes(this@AutoLogger, mutCodes)
                    else -> {
                    }
                }
                setButtonsEnabled(true)
            }
        }
    }

    /**
     * Posts one log per stored code of the selected region, in sequence, counting successes and
     * collecting the codes whose post failed.
     */
    private suspend fun logCaches() {
        setButtonsEnabled(false)
        // Taken once before the loop, so every log in the run carries the same time.
        val utcTime = formatUtcDateTime(Date())

        var logCount = 0
        val failedCodes = mutableListOf<String>()

        val logCodes: List<String> = optionsFromPrefs(selectedOptions, this).toList()
        // Bodies are built up front in logCodes order, so gcLog[index] pairs with the code at the
        // same index. Each body gets its own random UUID.
        val gcLog = logCodes.map {
            GeocacheLogPostBody(
                it,
                utcTime,
                UUID.randomUUID().toString(),
                2,
                false,
                null
            )
        }
        binding.header.text = ("Attempting to log ${logCodes.size} caches")
        for ((index, code) in logCodes.withIndex()) {

            postGeocacheLog(code, gcLog[index]).apply {
                if (this is ApiResult.Success) {
                    logCount++
                }
                if (this is ApiResult.Failure) {
                    failedCodes.add(code)
                }
            }
            // Updated after each post. With 4 codes it shows 0.0, 25.0, 50.0 and 75.0 percent.
            updateProgressText(index, logCodes.size)
        }

        binding.header.text = ("Done.")
        binding.body.text =
            "Finished with $logCount successful logs and ${failedCodes.size} failures."
        if (failedCodes.isNotEmpty()) {
            binding.body.append("Failed to post finds in: ")
            for (code in failedCodes) {
                binding.body.append("$code ")
            }
        }
        // Runs last, so on the staging host it re-enables the controls that were disabled at the
        // start.
        updateDescription()
        binding.header.text = ("Logging complete")
    }

    private fun setupSpinner() {
        binding.spinner.adapter =
            SpinnerOptionsAdapter(requireContext(), Options.optionNames()).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Reads the enum by spinner position, so the adapter's names must be listed in
                // Options.values() order.
                val selectedOptions = Options.values()[position]
                binding.logCachesButton.text =
                    "Log ${defaultOptions(selectedOptions).size} caches"
                this@AutoLogger.selectedOptions = selectedOptions
            }

            // With nothing selected, neither action can be started.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                binding.logCachesButton.isEnabled = false
                binding.findNewCodesButton.isEnabled = false
            }
        }
        // Starts on the first entry, matching the initial value of selectedOptions.
        binding.spinner.setSelection(0)
    }

    /**
     * The percentage is index divided by one percent of size, cut to four characters. Index 1 of 3
     * gives 33.333334, shown as "33.3% ...".
     */
    private fun updateProgressText(index: Int, size: Int) {
        binding.body.text = if (index >= size) {
            "100%!"
        } else {
            "${(index / (size / 100f)).toString().take(4)}% ..."
        }
    }

    /**
     * Locks or unlocks the spinner and both buttons together, so the region cannot change while a
     * run is in progress.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        with(binding) {
            spinner.isEnabled = enabled
            logCachesButton.isEnabled = enabled
            findNewCodesButton.isEnabled = enabled
        }
    }

    /**
     * Counts the built-in list, not the stored one, and feeds the confirmation message.
     */
    fun getSelectedCacheCount(): Int {
        return defaultOptions(selectedOptions).size
    }

    /**
     * Only the staging host gets enabled controls and the instructions. Any other host hides both
     * buttons.
     */
    fun updateDescription() {
        when (apiEnvironment.host) {
            "staging.api.example" -> {
                setButtonsEnabled(true)
                binding.header.text = ("Autologger")
                binding.findNewCodesButton.text = "Recover codes"
                binding.logCachesButton.text =
                    "Log ${defaultOptions(selectedOptions).size} caches"
                binding.body.text = """ You can use this dialog to log caches across the US or other regions.
                | Adding these finds to your profile or to your souvenirs may require a refresh.
                | This should not activate souvenir notifications. 🤞
                | 
                | If the built-in list of caches is out of date, select the button on the left
                | to rebuild it. 
                | """.trimMargin()
            }
            else -> {
                binding.header.text = ("This debug feature is not available in Production")
                binding.findNewCodesButton.isVisible = false
                binding.logCachesButton.isVisible = false
            }
        }
    }

    /**
     * Injection happens here, before onCreateView reads apiEnvironment through updateDescription.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StatesLoggerDebugDialogBinding.inflate(inflater, container, false).also {
            // Gives the dialog window a translucent black background (alpha 80 of 255) and the
            // animated window style.
            requireDialog().window?.run {
                setBackgroundDrawable(
                    ColorDrawable(
                        Color.argb(
                            80,
                            0,
                            0,
                            0
                        )
                    )
                )
                attributes?.windowAnimations = R.style.DialogFull_Animated
            }
        }

        // binding must be assigned before these calls, because both write to its views.
        updateDescription()
        setupSpinner()
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancels the whole scope, not just its children as onStop does.
        scope?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The scope and the click listeners are both set on each resume.
        scope = lifecycleScope
        binding.logCachesButton.setOnClickListener {
            scope?.withScope {
                launch {
                    logCaches()
                }
            }
        }
        binding.findNewCodesButton.setOnClickListener {
            // Asks for confirmation first, because the lookup issues one server request per
            // built-in code.
            MaterialAlertDialogBuilder(
                requireContext()
            ).apply {
                val message =
                    "This operation takes a minute and requires that we query the server ${getSelectedCacheCount()} times. Are you sure you want to do that?"
                setMessage(message)
                setPositiveButton(R.string.ok) { dialog, _ ->
                    scope?.withScope {
                        launch {
                            findNewCacheCodes()
                        }
                    }
                    dialog.dismiss()
                }
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                setOnDismissListener {
                    it.dismiss()
                }
            }.show()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping also cancels in-flight work, so the buttons that a run disabled are enabled
        // again; onResume assigns the scope again.
        scope?.coroutineContext?.cancelChildren()
        setButtonsEnabled(true)
    }

    override fun getTheme(): Int = R.style.DialogFull

    /**
     * A plain string adapter over the region names, using the platform spinner item layout.
     */
    private class SpinnerOptionsAdapter(
        context: Context,
        list: List<String>
    ) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list)
}
