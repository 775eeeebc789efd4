package com.pridetix.geocaching.intro.souvenirs;

/**
 * Responses can be told apart only by constant, since no description is kept.
 */
public enum NotificationResponse {
	RESPONSE_NOTIFICATION_DISMISSED_AUTOMATICALLY("Dismissed automatically"),
	RESPONSE_NOTIFICATION_DISMISSED_MANUALLY("Dismissed manually"),
	RESPONSE_NOTIFICATION_TAPPED("Tapped"),
	RESPONSE_NOTIFICATION_FORCE_CANCELED_SCREEN_CHANGE("Cancelled due to a screen change");

	// The description is accepted but not stored
	NotificationResponse(String description) {
	}
}
