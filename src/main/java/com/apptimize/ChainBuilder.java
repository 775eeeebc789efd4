package com.apptimize;

import java.util.ArrayList;
import java.util.List;

/**
 * Sequence of visitors: registered handlers first, then a user-specified one.
 *
 */
public class ChainBuilder extends PairVisitor {
  List<ScopeStack<?, ?>> handlers = new ArrayList<ScopeStack<?, ?>>();

  public ChainBuilder(TypeVisitor visitor) {
    super(null, null);

    final boolean debugBuild = ScopeStack.debugEnabled;

    // left = dispatch to the registered handlers, then the given visitor
    left = new PairVisitor(new ChainDispatcher(this),
        visitor);
    right = new PairVisitor(new ListenerVisitor(this),
        new ScopeNotifier(this));

    if (NamedRunnable.enabled) {
      ScopeStack.debugEnabled = !debugBuild;
    }
  }

  /**
   * Add a ScopeStack handler to the set of handlers.
   * Each visited item is fed to all registered handlers.
   */
  public ChainBuilder addHandler(ScopeStack<?, ?> handler) {
    handlers.add(handler);
    return this;
  }
}
