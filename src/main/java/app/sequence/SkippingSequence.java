package app.sequence;

/**
 * A sequence that can directly return a sequence without its first elements
 * or limited to its first elements.
 */
public interface SkippingSequence<T> extends PlainSequence<T> {

    /**
     * n counts elements from the start; implementations define how out-of-range counts behave.
     */
    public abstract PlainSequence<T> drop(int n);

    public abstract PlainSequence<T> take(int n);
}
