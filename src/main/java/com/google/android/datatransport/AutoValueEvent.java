/*
 * Immutable Event implementation that stores a code, a payload and a priority. The constructor
 * throws NullPointerException for a null payload or priority but accepts a null code. equals
 * accepts any Event and compares its values through the getters, and hashCode combines the same
 * three values.
 */
package com.google.android.datatransport;

final class AutoValueEvent<T> extends Event<T> {

  private final Integer code;

  private final T payload;

  private final Priority priority;

  AutoValueEvent(Integer code,
      T payload,
      Priority priority) {
    this.code = code;
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Event) {
      Event<?> that = (Event<?>) o;
      // A null code matches only another null code.
      return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
           && this.payload.equals(that.getPayload())
           && this.priority.equals(that.getPriority());
    }
    return false;
  }

  @Override
  public Integer getCode() {
    return code;
  }

  @Override
  public T getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XOR-ing in its hash, with a null
    // code contributing 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (code == null) ? 0 : code.hashCode();
    h$ *= 1000003;
    h$ ^= payload.hashCode();
    h$ *= 1000003;
    h$ ^= priority.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code=" + code + ", "
        + "payload=" + payload + ", "
        + "priority=" + priority
        + "}";
  }

}
