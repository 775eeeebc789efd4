/*
 * Hosts the digital treasure index screen. It inflates the index navigation graph into the
 * layout's nav host and passes the launching Intent's extras as the start destination's arguments.
 * It then shows an up arrow and a title.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import android.os.Bundle

import androidx.navigation.findNavController

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity

class DigitalTreasureCampaignIndexActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_campaign_index)

        // This must run after setContentView, so the nav host view exists when it is looked up.
        val navController = findNavController(R.id.digital_treasure_index_fragment)
        val inflater = navController.navInflater
        val graphContent = inflater.inflate(R.navigation.digital_treasure_index_nav_graph)
        // The extras become the start destination's arguments; when there are no extras, the
        // destination gets none.
        navController.setGraph(graphContent, intent.extras)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.wonders_of_the_world_title)
        }

    }
}
