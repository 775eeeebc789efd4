/*
 * Shows one geocache's logs on a screen of its own: createIntent packs the reference code and
 * cache type as extras, and onCreate reads them back to place a GeocacheLogsFragment in a
 * full-screen FrameLayout. The extra keys are private, so callers start it through createIntent.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.fragments.GeocacheLogsFragment
import com.pridetix.geocaching.intro.types.LegacyGeocache

class GeocacheLogsActivity : Activity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super<Activity>.onCreate(savedInstanceState)
		val actionBar = getSupportActionBar()
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true)
		}

		val frameLayout = FrameLayout(this@GeocacheLogsActivity)
		// The transaction below finds its container by this id, so the id must be set before
		// replace runs.
		frameLayout.setId(R.id.frame)
		frameLayout.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

		setContentView(frameLayout)

		val trans = getSupportFragmentManager().beginTransaction()
		val refCode = getIntent().getStringExtra(REFERENCE_CODE)
		// The cast throws if the extra is absent, since null cannot become this non-null type.
		val cacheType = getIntent().getSerializableExtra(CACHE_TYPE) as LegacyGeocache.GeocacheType
		trans.replace(R.id.frame, GeocacheLogsFragment.newInstanceForCache(refCode, cacheType))
		trans.commit()
	}

	companion object {
		private const val REFERENCE_CODE = "com.pridetix.geocaching.intro.geocachedetails.subpages.GeocacheLogsActivity.REFERENCE_CODE"
		private const val CACHE_TYPE = "com.pridetix.geocaching.intro.geocachedetails.subpages.GeocacheLogsActivity.CACHE_TYPE"

		fun createIntent(context: Context, referenceCode: String, cacheType: LegacyGeocache.GeocacheType): Intent {
			val i = Intent(context, GeocacheLogsActivity::class.java)
			i.putExtra(REFERENCE_CODE, referenceCode)
			// Stored as a Serializable, matching the getSerializableExtra read in onCreate.
			i.putExtra(CACHE_TYPE, cacheType)
			return i
		}
	}
}
