/*
 * Enumerates screen contexts, each paired with a fixed display label that getLabel returns exactly
 * as stored.
 */
package com.pridetix.geocaching.intro.souvenirs;

public enum ScreenContext {
    /**
     * DEFAULT carries no label, so getLabel returns null for it; code that prints or compares
     * labels must handle that.
     */
    DEFAULT(null),
    MAP("Map"),
    CACHE_DETAILS("Cache details"),
    POST_LOG_ACHIEVEMENT("Post-log achievement"),
    LISTS("Lists"),
    FILTERS("Filters"),
    MESSAGES("Messages"),
    PROFILE("Profile"),
    PMO_UPSELL("Premium Upsell"),
    LOGGING("Logging"),
    COMPOSE_MSG_CO("Message Compose to Cache Owner"),
    /**
     * The label keeps its trailing space, so exact string matches must include it.
     */
    MSG_CENTER_CONVO("Message Center Conversation "),
    FTUE_SLIDES("FTUE Slideshow"),
    ONBOARD_EDU("Onboarding/Education"),
    FULL_LOADER("Full-screen Loader"),
    WELCOME_123("Welcome 123"),
    SPLASH("Splash Screen"),
    ACTION_OVERLAY("Action Overlay"),
    TEN_PERCENT("Ten Percent"),
    HIDES("Hides"),
    MORE("More");

    private final String value;

    ScreenContext(String s) {
        value = s;
    }

    public String getLabel() {
        return value;
    }
}
