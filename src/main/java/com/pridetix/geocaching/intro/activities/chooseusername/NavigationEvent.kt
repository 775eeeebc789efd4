/*
 * Closed set of navigation targets: terms of service, privacy policy and log-in.
 */
package com.pridetix.geocaching.intro.activities.chooseusername

sealed class NavigationEvent {
	data object ToTermsOfService : NavigationEvent()
	data object ToPrivacyPolicy : NavigationEvent()
	data object ToLogIn : NavigationEvent()
}
