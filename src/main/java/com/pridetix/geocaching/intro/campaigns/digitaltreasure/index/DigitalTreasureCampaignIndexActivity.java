/*
 * Hosts the navigation fragment for a campaign index screen. After inflating the layout, it loads
 * a navigation graph into that fragment's controller and forwards the launching intent's extras as
 * arguments to the start destination. It then shows an up button and a title on the action bar
 * when one exists.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.navigation.NavController;
import androidx.navigation.NavInflater;
import androidx.navigation.Navigation;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;

public final class DigitalTreasureCampaignIndexActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_digital_campaign_index);
        // setContentView must come first, because this lookup searches the inflated views for the
        // fragment id and throws if it is not found.
        NavController findNavController = Navigation.findNavController(this, R.id.digital_treasure_index_fragment);
        NavInflater navInflater = findNavController.getNavInflater();
        int graphResId = R.navigation.digital_treasure_index_nav_graph;
        findNavController.setGraph(navInflater.inflate(graphResId), getIntent().getExtras());
        ActionBar supportActionBar = getSupportActionBar();
        // The action bar is absent under a theme without one, so both settings are skipped in that
        // case.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.wonders_of_the_world_title));
        }
    }
}
