/*
 * Implements every TypeVisitor accept overload shown here by returning true. Subclasses can extend
 * it, override only the overloads they care about, and let every other visited type pass through.
 */
package com.apptimize;

public class AcceptAllFilter implements TypeVisitor {
    @Override
    public boolean accept(TriggerConfig configGroup) {
        return true;
    }

    @Override
    public boolean accept(Jsonable jsonable) {
        return true;
    }

    @Override
    public boolean accept(Event event) {
        return true;
    }

    @Override
    public boolean accept(ExperimentGroup group) {
        return true;
    }

    @Override
    public boolean accept(Filter2 filter) {
        return true;
    }

    @Override
    public boolean accept(ConfigSnapshot2 events) {
        return true;
    }

    @Override
    public boolean accept(EventRule rule) {
        return true;
    }

    @Override
    public boolean accept(TestAssignment result) {
        return true;
    }
}
