/*
 * Scope stack for TestAssignment nodes that pushes each matching node unchanged, starting from a
 * null base value.
 */
package com.apptimize;

class PassThroughStack extends ScopeStack<TestAssignment, TestAssignment> {
    public PassThroughStack()
    {
        super(TestAssignment.class, null);
    }

    @Override
    protected TestAssignment transform(TestAssignment value)
    {
        return value;
    }
}
