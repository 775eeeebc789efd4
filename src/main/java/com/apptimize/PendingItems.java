/*
 * Exposes two Condition lists, one for pending events and one for sent events.
 */
package com.apptimize;

import java.util.List;

public interface PendingItems {
    public List<Condition> getPendingEvents();

    public List<Condition> getSentEvents();
}
