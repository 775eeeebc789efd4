/*
 * Adapts TypeVisitor so that a subclass writes a single visit(ConfigNode) method: each typed
 * accept casts its node to ConfigNode, calls visit and returns true.
 */
package com.apptimize;

public abstract class VisitorBase implements TypeVisitor {
    public static int count;

    public abstract void visit(ConfigNode node);

    @Override
    public boolean accept(ConfigSnapshot2 node) {
        // The cast throws ClassCastException if the node passed in is not a ConfigNode at run
        // time; the same holds for every accept below.
        visit((com.apptimize.ConfigNode)node);
        return true;
    }

    @Override
    public boolean accept(Filter2 node) {
        visit((com.apptimize.ConfigNode)node);
        return true;
    }

    @Override
    public boolean accept(EventRule node) {
        visit((com.apptimize.ConfigNode)node);
        return true;
    }

    @Override
    public boolean accept(TriggerConfig node) {
        visit((com.apptimize.ConfigNode)node);
        return true;
    }

    @Override
    public boolean accept(Event node) {
        visit((com.apptimize.ConfigNode)node);
        return true;
    }

    @Override
    public boolean accept(TestAssignment node) {
        visit((com.apptimize.ConfigNode)node);
        return true;
    }

    @Override
    public boolean accept(ExperimentGroup node) {
        visit((com.apptimize.ConfigNode)node);
        return true;
    }

    @Override
    public boolean accept(Jsonable node) {
        visit((com.apptimize.ConfigNode)node);
        return true;
    }

}
