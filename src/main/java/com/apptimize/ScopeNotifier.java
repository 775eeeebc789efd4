package com.apptimize;

/**
 * Visitor which pops the given ConfigNode from every scope stack of the chain builder.
 */
class ScopeNotifier extends VisitorBase {
    /**
     * Builder with ScopeStacks to notify about.
     */
    final ChainBuilder chainBuilder;

    /**
     * Constructs a notifier for the given ChainBuilder.
     * @param chainBuilder Builder with {@code ScopeStacks} to notify about.
     */
    ScopeNotifier(ChainBuilder chainBuilder)
    {
        this.chainBuilder = chainBuilder;
    }

    @Override
    public void visit(ConfigNode node)
    {
        final boolean debugEnabled = ScopeStack.debugEnabled;

        for (ScopeStack scopeStack : chainBuilder.handlers)
        {
            scopeStack.pop(node);

            if (debugEnabled)
            {
                break;
            }
        }
    }
}
