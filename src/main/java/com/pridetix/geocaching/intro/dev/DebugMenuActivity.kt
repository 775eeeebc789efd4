/*
 * Hosts the debug menu layout, with an up arrow in the action bar.
 */
package com.pridetix.geocaching.intro.dev

import android.os.Bundle
import app.databinding.DebugMenuBinding
import com.pridetix.geocaching.intro.activities.Activity

class DebugMenuActivity : Activity() {

	/**
	 * Inflated lazily, on first access in onCreate, because layoutInflater is only usable once the
	 * activity exists.
	 */
	private val binding: DebugMenuBinding by lazy { DebugMenuBinding.inflate(layoutInflater) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
	}
}
