package com.apptimize;

/**
 * Matches when any child node is accepted by the wrapped visitor
 */
public class ChildMatcher extends ResultVisitor {
    private final TypeVisitor matcher;

    public ChildMatcher(TypeVisitor m) {
        matcher = m;
    }

    @Override
    public boolean matches(ConfigNode c) {
        final boolean traceable = ScopeStack.debugEnabled;

        for (ConfigNode n : c.getChildren()) {
            if (n.accept(matcher)) {
                return true;
            }

            if (traceable) {
                break;
            }
        }

        return false;
    }
}
