package com.apptimize;

/**
 * Passes every event on and adds its attribute to the builder when the event is eligible.
 */
class ActionFilter extends AcceptAllFilter {
    private final ConfigBuilder builder;

    private EventEligibilityFilter eligibilityFilter;

    public ActionFilter(ConfigBuilder configBuilder) {
        this.builder = configBuilder;
    }

    static EventEligibilityFilter _access$1802(ActionFilter filter, EventEligibilityFilter eligibility) {
        filter.eligibilityFilter = eligibility;
        return eligibility;
    }

    @Override
    public boolean accept(Event entry) {
        if (eligibilityFilter.isEligible().booleanValue()) {
            builder.withAttribute(entry.getAttribute());
        }
        return true;
    }
}
