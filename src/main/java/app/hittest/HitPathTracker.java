/*
 * Collects menu nodes in arrival order, along with filter callbacks, and builds a MenuData from
 * them with the separators tidied. Leading separators are dropped, consecutive ones collapse to
 * one and a final one is removed. A non-separator node is kept only if every filter accepts it.
 * Nodes and filters come in through addHitNode and addFilter. buildHitPath only reads both lists
 * and returns a new list each time.
 */
package app.hittest;

import androidx.collection.MutableObjectList;

import app.functions.Callback2;
import app.menu.MenuComponent;
import app.menu.MenuData;
import app.menu.MenuDefaults;

import java.util.List;

public final class HitPathTracker {
    /**
     * Every node passed in, including separators, in arrival order; buildHitPath reads this list
     * without changing it.
     */
    private final MutableObjectList<MenuComponent> hitNodes;
    /**
     * Predicates applied to each non-separator node; with no filters, every such node is accepted.
     */
    private final MutableObjectList<Callback2<? super MenuComponent, Boolean>> filters;

    public HitPathTracker() {
        hitNodes = new MutableObjectList<>(0, 1, null);
        filters = new MutableObjectList<>(0, 1, null);
    }

    /**
     * Hands the node list the separator marker through the same call that addHitNode uses, so it
     * acts like adding a separator node.
     */
    public final void clear() {
        this.hitNodes.n(MenuDefaults.SEPARATOR);
    }

    /**
     * Example with no filters: nodes [SEP, A, SEP, SEP, B, SEP] give [A, SEP, B]. The first SEP is
     * leading, the fourth repeats the third and the last one trails. If a filter rejects A in [A,
     * SEP, B], first stays true, so the SEP is then dropped as leading and the result is [B].
     */
    public final MenuData buildHitPath() {
        MutableObjectList<MenuComponent> path = new MutableObjectList<>(0, 1, null);
        boolean first = true;
        MenuComponent lastNode = null;
        MutableObjectList<MenuComponent> nodesList = this.hitNodes;
        Object[] nodes = nodesList.a;
        int nodesSize = nodesList.b;

        for (int idx = 0; idx < nodesSize; idx++) {
            MenuComponent node = (MenuComponent) nodes[idx];

            // leading separators are dropped
            if (first && (node == MenuDefaults.SEPARATOR)) continue;

            // the node is added unless it repeats a separator or a filter rejects it
            accepted: {
                // Goes in unless both this node and the last accepted node are separators;
                // separators bypass the filters.
                if (!DraftImagePendingDelete.isSeparator(node) || !DraftImagePendingDelete.isSeparator(lastNode)) {
                    if (!DraftImagePendingDelete.isSeparator(node)) {
                        MutableObjectList<Callback2<? super MenuComponent, Boolean>> filtersList = filters;
                        Object[] filters = filtersList.a;
                        int filtersSize = filtersList.b;

                        for (int idx2 = 0; idx2 < filtersSize; idx2++) {
                            Callback2<? super MenuComponent, Boolean> filter =
                                    (Callback2<? super MenuComponent, Boolean>) filters[idx2];
                            if (!filter.invoke(node)) break accepted;
                        }
                    }
                    path.n(node);
                    lastNode = node;
                    first = false;
                    continue;
                }
            }
            // A skipped node leaves first set while nothing has been accepted, so later separators
            // are still dropped by the leading check.
            first = path.g();
        }

        // a trailing separator is removed
        if (DraftImagePendingDelete.isSeparator((MenuComponent) (!path.g() ? path.a[path.b - 1] : null))) {
            // An empty path passes null to the check, so nothing is removed.
            path.B(path.b - 1);
        }

        List<MenuComponent> list = path.s();
        return new MenuData(list);
    }

    public final void addHitNode(MenuComponent node) {
        hitNodes.n(node);
    }

    public final void addFilter(Callback2<? super MenuComponent, Boolean> filter) {
        filters.n(filter);
    }
}
