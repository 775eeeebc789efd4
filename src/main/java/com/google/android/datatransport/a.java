package com.google.android.datatransport;

import java.util.Objects;

/**
 * A null code is allowed. A null payload or priority throws NullPointerException at construction.
 */
final class a<T> extends Event<T> {
    private final Integer a;
    private final T b;
    private final Priority c;

    a(Integer num, T t, Priority priority) {
        this.a = num;
        Objects.requireNonNull(t, "Null payload");
        this.b = t;
        Objects.requireNonNull(priority, "Null priority");
        this.c = priority;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        // This accepts any Event, not just this class, and compares through the getters.
        if (obj instanceof Event) {
            Event event = (Event) obj;
            Integer num = this.a;
            // A null code equals only another null code.
            if (num != null ? !num.equals(event.getCode()) : event.getCode() != null) {
                return false;
            }
            if (!this.b.equals(event.getPayload()) || !this.c.equals(event.getPriority())) {
                result = false;
            }
            return result;
        }
        return false;
    }

    @Override
    public Integer getCode() {
        return this.a;
    }

    @Override
    public T getPayload() {
        return this.b;
    }

    @Override
    public Priority getPriority() {
        return this.c;
    }

    @Override
    public int hashCode() {
        Integer num = this.a;
        // A null code contributes 0, so the first term is 0 ^ 1000003 = 1000003.
        return ((((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.b.hashCode()) * 1000003) ^ this.c.hashCode());
    }

    @Override
    public String toString() {
        return "Event{code=" + this.a + ", payload=" + this.b + ", priority=" + this.c + "}";
    }
}
