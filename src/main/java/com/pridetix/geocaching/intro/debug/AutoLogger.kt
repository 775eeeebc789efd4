/*
 * A debug dialog that posts test logs to a region's list of cache codes, or rebuilds that list by
 * querying the server once per default region and saving the first code found for each.
 * setupDebugText runs first and shows the controls only when apiEnvironment.host equals the
 * staging host string. The spinner sets selectedOption, which both actions read. onResume creates
 * jobScope, collects progressFlow into the body text, and wires the buttons. Both actions send
 * requests in chunks of ten on Dispatchers.IO and return a (failures, successes) pair.
 */
package com.pridetix.geocaching.intro.debug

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
import app.prefs.PrefsContextHolder
import app.prefs.setWorkingCacheCodes
import app.prefs.setWorkingCacheCodesList
import app.response.ApiEnvironment
import app.ui.binding.StatesLoggerDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogPostBody
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.createChildScope
import com.pridetix.geocaching.intro.util.formatIsoUtc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.UUID
import javax.inject.Inject

/**
 * [DialogFragment] that assists with automatically logging and finding the latest
 * cache codes of caches in various regions.
 *
 * In our current Android Backend, this only works in STAGING.
 */
class AutoLogger : DialogFragment() {

   /**
    * Assigned in onCreateView; reading it earlier throws, and setupDebugText and setupSpinner rely
    * on it being set first.
    */
   lateinit var binding: StatesLoggerDialogBinding
   @Inject lateinit var apiEnvironment: ApiEnvironment
   @Inject lateinit var logsApi: GeocacheLogsApi
   @Inject lateinit var geocacheApi: GeocacheApi
   @Inject lateinit var debugSharedPrefs: PrefsContextHolder

   /**
    * Overwritten by the spinner listener on selection; the default only holds until then.
    */
   private var selectedOption = Options.UNITED_STATES
   /**
    * Holds (done index, total). The collector skips pairs whose first value is 0, so the initial
    * (0, 0) and the first request of a run show nothing.
    */
   private val progressFlow = MutableStateFlow(Pair(0, 0))
   /**
    * Null until the first onResume, then rebuilt on every resume and cancelled in onStop and
    * onDismiss.
    */
   private var jobScope: CoroutineScope? = null

   override fun getTheme(): Int = R.style.DialogFull

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Must run before onCreateView, because setupDebugText reads apiEnvironment and the spinner
      // listener reads debugSharedPrefs.
      AppComponentHolder.component.injectCallbackTarget(this)
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View {
      binding = StatesLoggerDialogBinding.inflate(inflater, container, false)

      requireDialog().window?.apply {
         setBackgroundDrawable(ColorDrawable(Color.argb(80, 0, 0, 0)))
         attributes?.windowAnimations = R.style.DialogFull_Animated
      }
      setupDebugText()
      setupSpinner()
      return binding.root
   }

   override fun onDismiss(dialog: DialogInterface) {
      super.onDismiss(dialog)
      jobScope?.cancel()
   }

   override fun onResume() {
      super.onResume()

      /*
       * If the fragment is dismissed - we'll cancel out ongoing work.
       * if the activity is destroyed (and this fragment still open) - we'll cancel out ongoing work.
       */
      jobScope = CoroutineScope(lifecycleScope.coroutineContext + Job(lifecycleScope.coroutineContext[Job]))
      jobScope?.createChildScope {
         launch {
            progressFlow.collect {
               // Skips index 0, so progress text appears from the second request on.
               if (it.first > 0) {
                  updateProgressText(it.first, it.second)
               }
            }
         }
      }

      binding.logCachesButton.setOnClickListener {
         // This runs in the activity's scope, not jobScope, so logging continues after onStop or
         // dismissal. attemptToLogCachesAndUpdateUI checks isAdded before its final UI update.
         requireActivity().lifecycleScope.createChildScope {
            launch {
               attemptToLogCachesAndUpdateUI()
            }
         }
      }

      binding.findNewCodesButton.setOnClickListener {
         MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog).apply {
            // This is the default-region count, which equals the number of queries
            // getCodesFromABunchOfStates makes.
            setMessage("Query the server ${getCacheCount()} times to find new cache codes?")
            setPositiveButton(R.string.ok) { dialog, _ ->
               jobScope?.createChildScope {
                  launch {
                     getNewCacheCodes()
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
      jobScope?.cancel()
   }

   private fun setupSpinner() {
      binding.spinner.apply {
         adapter = OptionsSpinnerAdapter(requireContext(), Options.displayNames())
            .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
      }
      binding.spinner.onItemSelectedListener =
         object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
               // The position indexes Options.values(), so that order must match the order of
               // Options.displayNames().
               selectedOption = Options.values()[position]
               // This count comes from getRegionNames, which reads the stored prefs, not the default
               // regions.
               binding.logCachesButton.text = "Log ${selectedOption.getRegionNames(debugSharedPrefs).size} caches"
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
               // Only setButtonsEnabled(true) turns these back on.
               binding.logCachesButton.isEnabled = false
               binding.findNewCodesButton.isEnabled = false
            }
         }
      binding.spinner.setSelection(0)
   }

   private fun updateProgressText(value: Int, max: Int) {
      // Example: value 37, max 200 gives 37 / 2.0 = 18.5, shown as "18.5% ...". Any value of max
      // or more shows "100%!". take(4) trims long float strings.
      binding.body.text = if (value >= max) {
         "100%!"
      } else {
         // The float divisor avoids integer truncation; with max 200 the step is exactly 2.0.
         val percentage = value / (max / 100f)
         "${percentage.toString().take(4)}% ..."
      }
   }

   /**
    * The default is this fragment. Because the work can outlive the dialog, isAdded guards the
    * final UI update.
    */
   private suspend fun attemptToLogCachesAndUpdateUI(fragment: DialogFragment = this@AutoLogger) {
      setButtonsEnabled(false)
      val regions = selectedOption.getRegionNames(debugSharedPrefs)
      // Pairs from both workers put failures first, then successes.
      val (failures, successes) = logABunchOfCaches(regions)
      if (fragment.isAdded) {
         binding.header.text = "Done."
         binding.body.text = "Finished with $successes successful logs and $failures failures."
         setButtonsEnabled(true)
      }
   }

   private fun setButtonsEnabled(enabled: Boolean) {
      binding.spinner.isEnabled = enabled
      binding.logCachesButton.isEnabled = enabled
      binding.findNewCodesButton.isEnabled = enabled
   }

   /**
    * Each call builds a fresh timestamp and random guid, so every posted log gets its own guid.
    */
   private fun createLogPostBody(): GeocacheLogPostBody {
      val dateLogged = Date().formatIsoUtc()
      val guidLogged = UUID.randomUUID().toString()

      return GeocacheLogPostBody(
         text = "test",
         loggedDateUtc = dateLogged,
         guid = guidLogged,
         logTypeId = 2,
         favorited = false,
         patchedDraftCode = null
      )
   }

   // The purpose of this code is to scan the server for the most current cache codes
   private suspend fun getNewCacheCodes() {
      // Regions whose search succeeds but returns no geocaches add nothing, so the list can be
      // shorter than the success count.
      val resultList = ArrayList<String>()
      setButtonsEnabled(false)
      val (failures, successes) = getCodesFromABunchOfStates(resultList)
      binding.header.text = "Done."
      binding.body.text = "Finished with $successes successful cache updates and $failures failures."

      // The two options store to different prefs setters; the when covers both enum values.
      when (selectedOption) {
         Options.UNITED_STATES -> debugSharedPrefs.setWorkingCacheCodesList(resultList)
         Options.EUROPE -> debugSharedPrefs.setWorkingCacheCodes(resultList)
      }
      setButtonsEnabled(true)
   }

   private suspend fun getCodesFromABunchOfStates(resultList: MutableList<String>): Pair<Int, Int> {
      var successes = 0
      var failures = 0

      withContext(Dispatchers.IO) {
         // Each chunk's requests run concurrently, and awaitAll finishes the chunk before the next
         // starts, so at most ten are in flight. Progress is set as each request starts, with
         // lastIndex as total. Example: 25 regions give chunks of 10, 10 and 5, and the last start
         // sets 24 to 24, which shows "100%!".
         selectedOption.getDefaultRegions().chunked(10).forEachIndexed { index, codes ->
            codes.mapIndexed { i, code ->
               progressFlow.value = (index * 10) + i to selectedOption.getDefaultRegions().lastIndex
               async {
                  geocacheApi.findFirstByVerbiageDebug(code)
               }
            }.awaitAll().forEach { result ->
               when (result) {
                  is ApiResult.Success -> {
                     // Results are handled one by one after awaitAll, so the counters are never
                     // updated concurrently.
                     successes++
                     result.value.geocaches.firstOrNull()?.let { resultList.add(it.referenceCode) }
                  }
                  is ApiResult.Failure -> failures++
               }
            }
         }
      }
      return Pair(failures, successes)
   }

   private suspend fun logABunchOfCaches(listOfCacheCodesToLog: List<String>): Pair<Int, Int> {
      var successes = 0
      var failures = 0

      // Set before switching to IO, so it runs on the caller's dispatcher.
      binding.header.text = "Attempting to log ${listOfCacheCodesToLog.size} caches"

      withContext(Dispatchers.IO) {
         listOfCacheCodesToLog.chunked(10).forEachIndexed { index, cacheCodes ->
            cacheCodes.mapIndexed { i, cacheCode ->
               progressFlow.emit((i + index * 10) to listOfCacheCodesToLog.size)

               async {
                  logsApi.postLog(cacheCode, createLogPostBody())
               }
            }.awaitAll().forEach { result ->

               when (result) {
                  is ApiResult.Success -> successes++
                  is ApiResult.Failure -> failures++
               }
            }
         }
      }
      return Pair(failures, successes)
   }

   /**
    * Counts the default regions, while the spinner label counts the stored region names, so the
    * two numbers can differ.
    */
   private fun getCacheCount() = selectedOption.getDefaultRegions().size
   private fun setupDebugText() {
      // Any other host hides both action buttons and shows only the header.
      if (apiEnvironment.host == "staging.api.service.example") {
         setButtonsEnabled(true)
         binding.header.text = "Autologger"
         binding.findNewCodesButton.text = "Recover codes"
         binding.logCachesButton.text = "Log ${getCacheCount()} caches"
         binding.body.text = " You can use this dialog to log caches across the US or other regions.\n " +
            "\n " +
            "If the built-in list of caches is out of date, select the button on the left\n" +
            " to rebuild it. And then get a dev to update the default list\n "
      } else {
         binding.header.text = "This debug feature is not available in Production"
         binding.findNewCodesButton.isVisible = false
         binding.logCachesButton.isVisible = false
      }
   }

   /**
    * A plain ArrayAdapter using the simple spinner item layout; setupSpinner sets the dropdown
    * layout.
    */
   class OptionsSpinnerAdapter(context: Context, strings: List<String>) : ArrayAdapter<String>(
      context,
      android.R.layout.simple_spinner_item, strings
   )
}
