/*
 * Visits a ConfigNode by handing each of its direct children to the wrapped TypeVisitor. The node
 * itself is never passed to the handler, and nothing goes further down the tree from here.
 */
package com.apptimize;

public class ListenerVisitor extends VisitorBase {
    private final TypeVisitor handler;

    public ListenerVisitor(TypeVisitor handler) {
        this.handler = handler;
    }

    @Override
    public void visit(ConfigNode node) {
        boolean c = VisitorFlags.active;

        for (ConfigNode child : node.getChildren()) {
            // The child chooses how to call back into handler through its own accept.
            child.accept(handler);
            if (c) break;
        }
    }
}
