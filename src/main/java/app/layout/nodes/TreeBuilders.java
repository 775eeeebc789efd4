/*
 * Provides static entry points that pass styles, a root callback, create and save callbacks, and
 * options to a new TreeBuilder, then return the list its build produces.
 */
package app.layout.nodes;

import app.core.Unit;

import app.layout.tree.LayoutNode;
import app.layout.tree.LayoutScope;
import app.layout.tree.NodeStyle;

import java.util.List;
import java.util.Set;

import app.functions.Callback2;
import app.functions.Callback3;
import app.functions.Callback4;

public final class TreeBuilders {
    public static final <T, R> List<R> buildList(Set<? extends NodeStyle> styles, Callback2<? super LayoutNode, Unit> root, Callback4<? super LayoutScope, ? super NodeInfo, ? super List<? extends T>, ? super List<? extends R>, ? extends T> create, Callback3<? super LayoutNode, ? super T, ? super List<? extends LayoutNode>, ? extends R> save, Options options) {
        return new TreeBuilder<>(styles, root, create, save, options).build();
    }

    // Default-argument variant: bit 8 of the mask substitutes a new Options.
    public static List buildListDefault(Set styles, Callback2 root, Callback4 create, Callback3 save, Options options, int mask, Object handler) {
        // Example: a mask of 9 has the 8 bit set, so the options passed in are replaced by a new,
        // empty Options; a mask of 1 keeps them.
        if ((mask & 0x8) != 0) options = new Options();
        return buildList(styles, root, create, save, options);
    }
}
