/*
 * Supplies AttributeMap items either live from a NodeListener or from a fixed copy taken at
 * construction.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

class DataSourceHolder {
    private final NodeListener source;
    private final List<AttributeMap> items;

    public DataSourceHolder(NodeListener source, List<AttributeMap> initial) {
        // Inverts the saved ViewUtil.flag when NamedRunnable.flag is set; this does not affect the
        // stored items.
        boolean flag = ViewUtil.flag;
        this.source = source;
        // Copied, so later edits to the caller's list don't show here; a null list stays null.
        this.items = initial == null ? null : new ArrayList<>(initial);
        if (NamedRunnable.flag)
            ViewUtil.flag = !flag;
    }

    public static DataSourceHolder fromSource(NodeListener source) {
        return new DataSourceHolder(source, null);
    }

    public static DataSourceHolder fromList(List<AttributeMap> initial) {
        return new DataSourceHolder(null, initial);
    }

    /**
     * A non-null source wins and is asked on each call; otherwise the copy is returned, which may
     * be null.
     */
    public List<AttributeMap> getItems() {
        NodeListener current = source;
        return current != null ? current.getItems() : items;
    }

    public NodeListener getSource() {
        return source;
    }
}
