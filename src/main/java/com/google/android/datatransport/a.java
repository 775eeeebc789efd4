/*
 * Immutable Event implementation holding a nullable integer code, a required payload and a
 * required priority, with equality, hashing and a text form built from all three fields.
 */
package com.google.android.datatransport;

import java.util.Objects;

final class a<T> extends Event<T> {
    private final Integer code;
    private final T payload;
    private final Priority priority;

    /**
     * Fails fast with a NullPointerException naming the field when payload or priority is null;
     * code is stored as given and may be null.
     */
    a(Integer code, T payload, Priority priority) {
        this.code = code;
        Objects.requireNonNull(payload, "Null payload");
        this.payload = payload;
        Objects.requireNonNull(priority, "Null priority");
        this.priority = priority;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        // Compares through the Event getters, so any Event subclass with matching fields counts as
        // equal, not just this class.
        if (obj instanceof Event) {
            Event event = (Event) obj;
            Integer num = this.code;
            // A null code matches only another null code.
            if (num != null ? !num.equals(event.getCode()) : event.getCode() != null) {
                return false;
            }
            if (!this.payload.equals(event.getPayload()) || !this.priority.equals(event.getPriority())) {
                result = false;
            }
            return result;
        }
        return false;
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public int hashCode() {
        Integer num = this.code;
        // Mixes the fields by XOR and multiplying by 1000003; a null code contributes 0, giving (0
        // ^ 1000003) * 1000003 before the payload and priority are folded in.
        return ((((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode());
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
