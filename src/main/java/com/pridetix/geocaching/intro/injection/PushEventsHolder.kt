package com.pridetix.geocaching.intro.injection

import com.pridetix.geocaching.intro.database.push.Timestamped
import kotlinx.coroutines.flow.Flow

/**
 * The app-wide stream of awards found for stored push notifications, as ApiModule builds it.
 */
class PushEventsHolder(val awards: Flow<Timestamped>)
