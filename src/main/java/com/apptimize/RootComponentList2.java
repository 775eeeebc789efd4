/*
 * List of view attributes that starts with the given root component at index 0 and keeps the root
 * and its SessionManager in fields.
 */
package com.apptimize;

import java.util.ArrayList;

class RootComponentList2 extends ArrayList<ViewAttribute> {
    final SessionManager owner;
    final ViewAttribute rootComponent;
    RootComponentList2(final SessionManager sm2Value, final ViewAttribute rootComponentValue) {
        super();
        this.owner = sm2Value;
        this.rootComponent = rootComponentValue;
        this.add(this.rootComponent);
    }
}
