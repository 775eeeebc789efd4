package com.google.android.datatransport;

import com.google.auto.value.AutoValue;

/**
 * A class representing a log event.
 *
 * 默认事件对象，包含了 code, payload, priority
 *
 * priority: DEFAULT、VERY_LOW、HIGHEST
 */
@AutoValue
public abstract class Event<T> {

    /**
     * Returns an {@link Event} with {@code code} and {@code payload} and {@code Priority.DEFAULT}.
     *
     * 默认事件
     *
     * 根据 code, data 构建一个事件对象的同时，默认 priority = DEFAULT
     */
    public static <T> Event<T> ofData(int code, T payload) {
        // The code is boxed to Integer; a null payload throws NullPointerException.
        return new AutoValueEvent<>(code, payload, Priority.DEFAULT);
    }

    /**
     * Returns an {@link Event} with {@code code}, payload {@code payload} and priority {@code VERY_LOW}.
     *
     * 低优先级事件
     * 根据 data，优先级 VERY_LOW 构建一个事件对象
     */
    public static <T> Event<T> ofTelemetry(int code, T payload) {
        // Same as ofData but with VERY_LOW priority; the payload must be non-null.
        return new AutoValueEvent<>(code, payload, Priority.VERY_LOW);
    }

    /**
     * Returns an {@link Event} with {@code code}, payload {@code payload} and priority {@code HIGHEST}.
     *
     * 根据 data，优先级 HIGHEST 构建一个事件对象
     */
    public static <T> Event<T> ofUrgent(int code, T payload) {
        // HIGHEST priority; a null payload throws NullPointerException.
        return new AutoValueEvent<>(code, payload, Priority.HIGHEST);
    }

    /**
     * Returns an {@link Event} with payload {@code payload} and {@code Priority.DEFAULT}.
     *
     * 默认事件
     *
     * 根据 payload 构建一个事件对象
     */
    public static <T> Event<T> ofData(T payload) {
        // No code: getCode returns null, and equality treats two null codes as equal.
        return new AutoValueEvent<>(null, payload, Priority.DEFAULT);
    }

    /**
     * Returns an {@link Event} with payload {@code payload} and priority {@code VERY_LOW}.
     *
     * 低优先级事件
     * 根据 payload，优先级 VERY_LOW 构建一个事件对象
     */
    public static <T> Event<T> ofTelemetry(T payload) {
        // Null code with VERY_LOW priority.
        return new AutoValueEvent<>(null, payload, Priority.VERY_LOW);
    }

    /**
     * Returns an {@link Event} with payload {@code payload} and priority {@code HIGHEST}.
     *
     * 根据 payload，优先级 HIGHEST 构建一个事件对象
     */
    public static <T> Event<T> ofUrgent(T payload) {
        // Null code with HIGHEST priority; the payload still must be non-null.
        return new AutoValueEvent<>(null, payload, Priority.HIGHEST);
    }

    /**
     * The {@code code} of this event; may be null.
     */
    public abstract Integer getCode();

    /**
     * The {@code payload} of this event.
     *
     * // 原始数据
     */
    public abstract T getPayload();

    /**
     * 数据传输优先级
     */
    public abstract Priority getPriority();
}
