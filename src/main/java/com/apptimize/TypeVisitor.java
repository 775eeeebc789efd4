/*
 * Declares accept overloads for eight model types, each returning a boolean to the caller.
 */
package com.apptimize;

public interface TypeVisitor {

    boolean accept(Event ev);
    boolean accept(Jsonable jsonable);
    boolean accept(TriggerConfig config);
    boolean accept(ConfigSnapshot2 snapshot);
    boolean accept(EventRule rule);
    boolean accept(TestAssignment enrollment);
    boolean accept(ExperimentGroup group);
    boolean accept(Filter2 filter);

}
