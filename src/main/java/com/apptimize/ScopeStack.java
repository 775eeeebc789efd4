package com.apptimize;

import java.util.Stack;

public abstract class ScopeStack<V, S> {
    /**
     * When set, {@link ScopeNotifier} stops after the first stack.
     */
    public static boolean debugEnabled = false;

    private Stack<S> stack = new Stack<>();
    private Class<V> type;

    public ScopeStack(Class<V> valueClass, S initialValue)
    {
        this.type = valueClass;
        stack.push(initialValue);
    }

    /*
     * Push the transformed node onto the stack if it is of the handled type.
     * @param node the new scope {@code ConfigNode}.
     */
    public void push(ConfigNode node)
    {
        if (type.isInstance(node))
        {
            stack.push(transform(type.cast(node)));
        }
    }

    /*
     * Pop the top value from the stack if the node is of the handled type.
     * @param node the old scope {@code ConfigNode} to pop off.
     */
    public void pop(ConfigNode node)
    {
        if (type.isInstance(node))
        {
            stack.pop();
        }
    }

    /*
     * Return the most recent transformed value in the stack.
     * @return the value.
     */
    public S peek()
    {
        return stack.peek();
    }

    protected abstract S transform(V raw);
}
