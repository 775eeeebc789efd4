/*
 * UI state asking the screen to show the given consent banner layer.
 */
package com.pridetix.geocaching.intro.activities.chooseusername

import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer

data class RequestConsent(val layer: BannerLayer) : DescriptionState
