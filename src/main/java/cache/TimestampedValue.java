package cache;

/**
 * A value together with the stamp (for example the time in milliseconds) at which it was stored.
 */
public final class TimestampedValue<V, S> {
    public final V value;
    public final S timestamp;

    public TimestampedValue(V value, S timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
