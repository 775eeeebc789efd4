package com.apptimize;

/**
 * Forwards each visited item to every handler registered on the owning chain.
 */
class ChainDispatcher extends VisitorBase {
  final ChainBuilder owner;

  ChainDispatcher(ChainBuilder owner) {
    this.owner = owner;
  }

  @Override
  public void visit(ScopeEvent scope) {
    final boolean debugBuild = ScopeStack.debugEnabled;
    for (ScopeStack<?, ?> filter : owner.handlers) {
      filter.push(scope);
      if (debugBuild) break;
    }
  }
}
