/*
 * Scope-stack entry for ExperimentGroup that pushes each group unchanged, starting from null.
 */
package com.apptimize;

class PassThroughFilter extends ScopeStack<ExperimentGroup, ExperimentGroup> {
  public PassThroughFilter() {
    super(ExperimentGroup.class, null);
  }

  @Override
  protected ExperimentGroup transform(ExperimentGroup data) {
    return data;
  }
}
