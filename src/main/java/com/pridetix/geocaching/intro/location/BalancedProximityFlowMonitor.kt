/*
 * Specializes ProximityFlowMonitor with a fixed location source, so callers supply only the
 * repositories, context, pins state and user.
 */
package com.pridetix.geocaching.intro.location

import android.content.Context
import com.google.android.gms.location.LocationRequest
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
import com.pridetix.geocaching.intro.model.CurrentUser
import app.state.ItemsStateHolder

/**
 * Only the LocationFlow is built here, with balanced-power priority, 5000L and its own tag string;
 * every other argument is forwarded unchanged.
 */
class BalancedProximityFlowMonitor(
  geocacheRepo: GeocacheRepo,
  context: Context,
  analyticsRepo: AnalyticsRepo,
  forYouPinsFlow: ItemsStateHolder,
  user: CurrentUser
) : ProximityFlowMonitor(
  geocacheRepo,
  context,
  LocationFlow(
    context,
    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
    5000L,
    "BalancedProximity_FlowMonitor"
  ),
  analyticsRepo,
  forYouPinsFlow,
  user
)
