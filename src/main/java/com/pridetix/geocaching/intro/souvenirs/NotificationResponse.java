package com.pridetix.geocaching.intro.souvenirs;

/**
 * How a souvenir notification ended; the label is what analytics reports.
 */
public enum NotificationResponse {
	RESPONSE_NOTIFICATION_DISMISSED_AUTOMATICALLY("Dismissed automatically"),
	RESPONSE_NOTIFICATION_DISMISSED_MANUALLY("Dismissed manually"),
	RESPONSE_NOTIFICATION_TAPPED("Tapped"),
	RESPONSE_NOTIFICATION_FORCE_CANCELED_SCREEN_CHANGE("Cancelled due to a screen change");

	private final String label;

	NotificationResponse(String description) {
		label = description;
	}

	public String getLabel() {
		return label;
	}
}
