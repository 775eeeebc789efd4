/*
 * Single-method callback that receives a LifecycleListener to act on.
 */
package com.apptimize;

public interface ResultHandler{
    void accept(LifecycleListener callbacks);
}
