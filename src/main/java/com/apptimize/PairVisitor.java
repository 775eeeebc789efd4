/*
 * Visits each node with two visitors in turn, always passing it to left first and then to right.
 */
package com.apptimize;

public class PairVisitor extends VisitorBase {

    protected TypeVisitor left;
    protected TypeVisitor right;

    public PairVisitor(TypeVisitor l, TypeVisitor r) {
        left = l;
        right = r;
    }

    @Override
    public void visit(ConfigNode node) {
        node.accept(left);
        node.accept(right);
    }
}
