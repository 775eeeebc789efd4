/*
 * Decides for each PendingItems item whether it is allowed, starting from the value on top of this
 * ScopeStack and overriding it with the session, sampling and user filters.
 */
package com.apptimize;

class EventEligibilityFilter extends ScopeStack<PendingItems, Boolean> {
    RangeFilterScope userFilter;
    RuleFilter sampling;
    IdFilter sessionFilter;

    public EventEligibilityFilter() {
        super(PendingItems.class, true);
    }

    @Override
    protected Boolean isAllowed(PendingItems t) {
        // All three filter fields must be assigned before this runs; when session ids exist, a
        // TestAssignment gets the session match result and nothing else.
        if(sessionFilter.hasIds() && t instanceof TestAssignment) {
            return sessionFilter.isMatched();
        }

        boolean allowed = peek();
        if(!sampling.isEnabled()) {
            allowed = false;
        }

        if(t instanceof Event) {
            if(!userFilter.isEnabled()) {
                allowed = false;
            }
        }

        // Later checks override earlier ones: forced sampling or an empty session filter makes the
        // result true even after sampling or the user filter cleared it.
        if(sampling.isForced()) {
            allowed = true;
        }

        if(sessionFilter.isEmpty().booleanValue()) {
            allowed = true;
        }

        return allowed;
    }
}
