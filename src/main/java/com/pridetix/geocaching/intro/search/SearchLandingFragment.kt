/*
 * Shows the search landing screen with four cards that slide out and navigate to location,
 * geocache, trackable or geotour search. On resume it also routes any deep link or search id found
 * in the nav graph arguments. onCreateView puts a caption card into each of the four CardViews
 * from binding, and onClick and onResume reach those same views through cardViews, so both need
 * onCreateView to have run first. onResume stores deep link coordinates in prefs and opens a cache
 * details page at most once per instance. It then navigates to a matching search, opens a profile,
 * opens a coordinate page in another app, goes to the map, or slides the cards in when no search
 * id is present.
 */
package com.pridetix.geocaching.intro.search

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import app.analytics.AnalyticsLogger
import app.prefs.ContextPrefs
import app.prefs.deepLinkLatLng
import app.prefs.isFromDeepLink
import app.ui.binding.ImageCaptionCardBinding
import app.ui.binding.SearchLandingBinding
import app.ui.widget.CardAnimator.slideIn
import app.ui.widget.CardAnimator.slideOut
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.SearchNavGraphArgs
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.NavIntentLauncher
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.util.navigateToDirection
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment
import javax.inject.Inject

class SearchLandingFragment : BaseFragment(), View.OnClickListener {

	private lateinit var binding: SearchLandingBinding

	private val requiredContext: Context by lazy { requireContext() }

	@Inject
	lateinit var prefs: ContextPrefs

	/**
	 * The list reads binding, so it must not be touched before onCreateView assigns binding.
	 */
	private val cardViews get() = buildCardViews()

	/**
	 * Set once the deep link cache code has started the details activity. It stays true for this
	 * instance, so later resumes with the same arguments do not open it again.
	 */
	private var deepLinkCacheHandled = false

	/**
	 * The list index picks each card's content in onCreateView, while onClick goes by view id, so
	 * reordering this list would make a card's label disagree with where it leads.
	 */
	private fun buildCardViews(): List<@JvmSuppressWildcards CardView> {
		return listOf(
			binding.button1,
			binding.button2,
			binding.button3,
			binding.button4
		)
	}

	/**
	 * The last search string handed to showCoordinateInfoOrError. If onResume later gets the same
	 * string, it launches the map instead of the browser again.
	 */
	private var currentUrl: String? = null

	@Inject
	lateinit var user: CurrentUser

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Injection happens here, before onResume reads prefs and user.
		AppInjector.component.inject(this)
		requireBaseActivity().setUpActionBar {
			title = getString(R.string.search)
			setDisplayHomeAsUpEnabled(true)
			setHomeAsUpIndicator(R.drawable.arrow_back_white)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// binding must be assigned before cardViews is read on the next line.
		binding = SearchLandingBinding.inflate(inflater, container, false)
		// Each card gets its own newly inflated caption layout, picked by index in the when below,
		// so its four cases must match the four entries of buildCardViews.
		cardViews.forEachIndexed { index, cardView ->
			val cardLayout = ImageCaptionCardBinding.inflate(LayoutInflater.from(requireContext()))
			bindCard(cardLayout, cardView, when (index) {
				0 -> SearchCardData(R.string.location, R.string.search_loc_label, R.drawable.map_pin)
				1 -> SearchCardData(R.string.geocache, R.string.search_gc_label, R.drawable.geocache)
				2 -> SearchCardData(R.string.trackable, R.string.search_tb_label, R.drawable.trackable_3)
				3 -> SearchCardData(R.string.geotour, R.string.search_geotour_label, R.drawable.geotour)
				else -> throw Exception()
			})

			// This fragment is the only click listener for all cards, and onClick tells them apart
			// by view id.
			cardView.setOnClickListener(this)
		}

		return binding.root
	}

	/**
	 * Holds string and drawable resource ids, not text or images.
	 */
	data class SearchCardData(val title: Int, val caption: Int, val image: Int)

	private fun bindCard(binding: ImageCaptionCardBinding, cardView: CardView, data: SearchCardData): CardView {
		binding.image.setImageResource(data.image)
		binding.title.setText(data.title)
		binding.caption.setText(data.caption)
		/**
		 * The card layout was inflated without a parent, so it is attached to the CardView here.
		 */
		cardView.addView(binding.root)
		return cardView
	}

	override fun onClick(v: View) {
		val destination: NavDirections = when (v.id) {
			R.id.button1 -> SearchLandingFragmentDirections.toLocationSearch()
			R.id.button2 -> SearchLandingFragmentDirections.toGeocacheSearch()
			R.id.button3 -> SearchLandingFragmentDirections.toTrackableSearch()
			R.id.button4 -> SearchLandingFragmentDirections.toGeotourSearch()
			else -> throw Exception("Unrecognized element was processed in SearchLandingFragment")
		}

		// Navigation is not done directly but inside the callback passed to slideOut, and the
		// lambda returns null as its result.
		slideOut(cardViews) {
			navigateToDirection(destination)
			null
		}
	}

	companion object {
		private const val GEOCACHES_PACKAGE = "com.pridetix.geocaching.intro"
		private const val GEOCACHES_DEV_PACKAGE = "com.pridetix.geocaching.intro.dev"

		/**
		 * Opens the url through a chooser of the apps that can view it, leaving out this app.
		 * Returns false when no such app is available.
		 */
		fun openInBrowser(webUrl: String, context: Context): Boolean {
			val url = Uri.parse(webUrl)
			val newIntent = Intent(Intent.ACTION_VIEW, url)
			// Lists every activity that can view the url, then drops the two package names above
			// so that the chooser never offers this app.
			val resInfoList = context.packageManager.queryIntentActivities(newIntent, 0)
				.filterNot {
					listOf(GEOCACHES_PACKAGE, GEOCACHES_DEV_PACKAGE).contains(it.activityInfo.packageName)
				}
			val intentList = resInfoList.map {
				Intent(Intent.ACTION_VIEW)
					.setData(url)
					.setPackage(it.activityInfo.packageName)
			}
				.toMutableList()

			if (intentList.isNotEmpty()) {
				// The first remaining intent becomes the chooser's main target, and the rest go in
				// EXTRA_INITIAL_INTENTS. With exactly one app, that extra is an empty array.
				val chosenBrowser = Intent.createChooser(intentList.removeAt(0), context.getString(R.string.select_browser_to_open))
				intentList.toTypedArray<Parcelable>().let {
					chosenBrowser.putExtra(Intent.EXTRA_INITIAL_INTENTS, it)
				}
				context.startActivity(chosenBrowser)
				return true
			}

			return false
		}
	}

	override fun onResume() {
		super.onResume()

		AnalyticsLogger.logScreenView(binding.root.context, "Search By (Main)", this)

		// This runs on every resume. The cache details page below is opened only once per
		// fragment instance.
		val currentArgs by navArgs<SearchNavGraphArgs>()

		// navToID carries a cache code from a deep link, and coordinates are stored only when it
		// is set.
		val deepLinkCacheCode = currentArgs.navToID
		if (deepLinkCacheCode != null) {
			// Remember the location passed with the deep link, 0,0 when it can't be parsed
			prefs.deepLinkLatLng = (
				try {
					// If only one coordinate is present, isFromDeepLink keeps its old value and
					// the missing one becomes 0.0. For example, latitude "45.5" with no longitude
					// stores LatLng(45.5, 0.0).
					val longitude = currentArgs.longitude?.toDouble()
					val latitude = currentArgs.latitude?.toDouble()
					if (longitude != null && latitude != null) {
						prefs.isFromDeepLink = true
					}
					LatLng(latitude ?: 0.0, longitude ?: 0.0)
				} catch (nfe: Exception) {
					prefs.isFromDeepLink = false
					LatLng(0.0, 0.0)
				}
			)
		}

		// Check if we're coming from a deep link to a cache details page
		deepLinkCacheCode?.takeIf { !deepLinkCacheHandled }?.let { cacheRefCode ->
			deepLinkCacheHandled = true
			// Start the details page
			startActivity(
				GeocacheDetailsActivity.createIntent(
					requireContext(),
					cacheRefCode,
					"SearchLandingFragment.NavDeepLink"
				)
			)
		}

		// Starting a profile page using a url
		val maybeSearch = currentArgs.searchId?.run {
			// Trims a prefix by length, not at the match. A string containing ":80/" loses its
			// first four characters, so ":80/ABC" becomes "ABC". One containing ":443/" loses
			// five, and any other string with a slash loses only its first character.
			if (contains(":80/")) substring(4)
			else if (contains(":443/")) substring(5)
			else if (contains("/")) substring(1) else this
		}
		// If search string is a profile url, open it (unless it is the current users profile)
		maybeSearch?.let {
			val linkType = LinkType.parse(maybeSearch)
			// The own-profile check compares against the raw searchId, not the trimmed
			// maybeSearch.
			if (linkType == LinkType.OTHER_PROFILE && user.referenceCode != currentArgs.searchId) {
				UserProfileNavHost.start(requireContext(), "", "", "", maybeSearch, true)
			} else if (maybeSearch == currentUrl) {
				// The same url was already opened in the browser - go to the map
				NavIntentLauncher(MainActivity.NavDestination.MAP, requireContext()).launch()
			} else {
				// Only geocache, trackable and geotour links map to a search screen, which
				// receives the trimmed string and true.
				val args: NavDirections? = when (linkType) {
					LinkType.GEOCACHE -> SearchLandingFragmentDirections.toGeocacheSearch(maybeSearch, true)
					LinkType.TRACKABLE -> SearchLandingFragmentDirections.toTrackableSearch(maybeSearch, true)
					LinkType.GEOTOUR -> SearchLandingFragmentDirections.toGeotourSearch(maybeSearch, true)
					else -> null
				}
				// Navigation is requested first, and then the host activity is finished.
				args?.let {
					// Open the details page and finish the host activity
					navigateToDirection(it)
					requireActivity().finish()
				} ?: if (linkType != LinkType.OTHER_PROFILE) {
					showCoordinateInfoOrError(maybeSearch)
				} else {
					NavIntentLauncher(MainActivity.NavDestination.MAP, requireContext()).launch()
				}
			}
		} ?: run {
			// Cards animate in only when there is no search id. With one, the screen routes
			// elsewhere instead.
			slideIn(cardViews, null, cardViews.size)
		}
	}

	private fun showCoordinateInfoOrError(url: String) {
		// Recorded before the open attempt, so it is set even when no app can show the url.
		currentUrl = url
		val appWebUrl = getString(R.string.url_coord_info_s, url)
		val success = openInBrowser(appWebUrl, requireActivity())
		if (!success) {
			//we failed to open the url in the browser
			MessageDialogFragment.newInstance(getString(R.string.error_has_occurred), getString(R.string.error_could_not_load)).apply {
				((activity as? Activity)?.showDialog(this))
			}
		}
	}
}
