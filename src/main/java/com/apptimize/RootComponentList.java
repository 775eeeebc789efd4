/*
 * ArrayList of AttributeMap whose first element is the given root component; it also keeps a
 * reference to its ScreenTracker.
 */
package com.apptimize;

import java.util.ArrayList;

class RootComponentList extends ArrayList<AttributeMap> {
    final ScreenTracker tracker;
    final AttributeMap rootComponent;

    RootComponentList(final ScreenTracker tracker, final AttributeMap rootComponent) {
        super();
        this.tracker = tracker;
        this.rootComponent = rootComponent;
        add(this.rootComponent);
    }
}
