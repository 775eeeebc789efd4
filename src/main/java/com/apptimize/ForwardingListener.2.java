package com.apptimize;

import java.util.Map;

public interface ForwardingListener {
    void track(String eventType, EventPayload payload, Map<String, Object> args);
    void dispatchAfter(long delay);
}
