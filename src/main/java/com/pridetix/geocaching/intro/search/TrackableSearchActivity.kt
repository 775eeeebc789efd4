/*
 * Provides the trackable search screen. It gives the base search activity its empty-state panel,
 * clickable button and hint, and handles the view callbacks for results and errors. The panel and
 * button come from one lazily inflated layout, which is created when either is first used.
 * onCreate injects through the trackable search subcomponent, then fills the search field and
 * starts a search at once if the launching intent carried a code. A found trackable opens its
 * details page, no trackables opens the education page, and errors show a message in textError.
 */
package com.pridetix.geocaching.intro.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.analytics.AnalyticsLogger
import app.achievement.TrackableSearchView
import app.ui.binding.EmptyTrackableSearchBinding
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.injection.subcomponents.TrackableSearchSubcomponent
import com.pridetix.geocaching.intro.mvp.SearchMvp.TrackableSearchError
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity
import com.pridetix.geocaching.intro.types.Trackable
import com.pridetix.geocaching.intro.util.lazyUnsynchronized

class TrackableSearchActivity : BaseSearchActivity<TrackableSearchView>(), TrackableSearchView {

	private val rootLayout: LinearLayout by lazyUnsynchronized { emptyBinding.root }

	private val searchButton by lazyUnsynchronized { emptyBinding.buttonEmpty }

	/**
	 * The layout is inflated against binding.frameEmpty without attaching. rootLayout and
	 * searchButton both come from it, so the first of them used creates it.
	 */
	private val emptyBinding by lazyUnsynchronized { EmptyTrackableSearchBinding.inflate(LayoutInflater.from(this), binding.frameEmpty, false) }

	/**
	 * The resource string is read on the first getHintText call and cached after that.
	 */
	private val hintLazy by lazyUnsynchronized { getString(R.string.hint_search_by_tracking_code) }

	/**
	 * An empty result leads to the education screen rather than to an error message.
	 */
	override fun showNoTrackables() = startActivity(Intent(this, TrackableEducationActivity::class.java))

	override fun getClickableView(): View = searchButton

	override val panelView: View get() = rootLayout

	override fun getHintText(): String = hintLazy

	override fun showTrackable(trackable: Trackable, logGuid: String?) {
		startActivity(TrackableDetailsActivity.createIntent(this, trackable.referenceCode, logGuid, null))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Runs after super.onCreate and before presenter.search, so injection is finished when the
		// search starts.
		AppInjector.component.plus(TrackableSearchSubcomponent.TrackableSearchFactory()).inject(this)
		val intentCode = intent.getStringExtra(EXTRA_TB_CODE)
		if (intentCode != null) {
			// The code is placed in the search field as well as searched, so the field shows what
			// was looked up.
			binding.customSearchView.setText(intentCode)

			presenter.search(intentCode)
		}
	}

	override fun onResume() {
		super.onResume()

		AnalyticsLogger.logScreenView(this, "Search By Trackable", this)
	}

	override fun showTrackableError(error: TrackableSearchError)
	{
		// Each of the three handled errors sets its own text and makes textError visible. This
		// method never hides it again.
		with(binding.textError) {
			when (error) {
				TrackableSearchError.GENERAL -> {
					text = getString(R.string.error_general)
					visibility = View.VISIBLE
				}
				TrackableSearchError.INVALID_CODE -> {
					text = getString(R.string.invalid_code)
					visibility = View.VISIBLE
				}
				TrackableSearchError.NOT_ACTIVATED -> {
					text = getString(R.string.trackable_not_activated)
					visibility = View.VISIBLE
				}
			}

		}
	}

	companion object {
		/**
		 * Key shared by newIntent and onCreate. A null code is still put in the intent, but
		 * onCreate then reads null and skips the search.
		 */
		private const val EXTRA_TB_CODE = "trackableCode"

		/** Opens the search with [trackableCode] filled in and searched at once (read in onCreate). */
		@JvmStatic
		fun newIntent(context: Context, trackableCode: String?): Intent =
			Intent(context, TrackableSearchActivity::class.java).putExtra(EXTRA_TB_CODE, trackableCode)
	}
}
