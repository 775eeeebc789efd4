/*
 * Turns the per-type TypeVisitor callbacks into one decision: every accept overload forwards its
 * node unchanged to matches. Subclasses such as ChildMatcher and ItemCollector therefore implement
 * only matches and tell node types apart with instanceof.
 */
package com.apptimize;

/**
 * Visitor that routes every node type to a single
 * matches(ConfigNode) check.
 */
public abstract class ResultVisitor implements TypeVisitor {
    public abstract boolean matches(ConfigNode b);

    @Override
    public boolean accept(Event e) {
        return matches(e);
    }

    @Override
    public boolean accept(ConfigSnapshot2 s) {
        return matches(s);
    }

    @Override
    public boolean accept(EventRule r) {
        return matches(r);
    }

    @Override
    public boolean accept(Filter2 f) {
        return matches(f);
    }

    @Override
    public boolean accept(TriggerConfig c) {
        return matches(c);
    }

    @Override
    public boolean accept(EventItem i) {
        return matches(i);
    }

    @Override
    public boolean accept(ExperimentGroup e) {
        return matches(e);
    }

    @Override
    public boolean accept(TestAssignment t) {
        return matches(t);
    }
}
