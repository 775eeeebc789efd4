/*
 * Scope-stack filter that maps each ConditionNode to whether its timestamp is in a fixed id set,
 * starting from false; isMatched reads the top.
 */
package com.apptimize;

import java.util.Set;

public class IdFilter extends ScopeStack<ConditionNode, Boolean> {

  private final Set<Long> ids;

  public IdFilter(Set<Long> ids) {
    super(ConditionNode.class, false);
    this.ids = ids;
  }

  public boolean isMatched() {
    return peek();
  }

  public boolean hasIds() {
    return !this.ids.isEmpty();
  }

  @Override
  protected Boolean transform(ConditionNode rule) {
    return this.ids.contains(rule.getTimestamp());
  }
}
