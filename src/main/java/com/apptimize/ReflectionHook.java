/*
 * Contract for a hook initialized with a Context that collects and records methods, then reports
 * readiness, running state and a token.
 */
package com.apptimize;

import android.content.Context;

import java.lang.reflect.Method;

public interface ReflectionHook {
    boolean initialize(Context context, boolean defer);

    void addMethod(Method method);
    void clear();

    void recordMethod(Method method, int time, boolean override);
    boolean isReady();
    String getToken();
    boolean isRunning();
}
