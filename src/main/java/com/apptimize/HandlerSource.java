/*
 * Supplies a SyncOutcome through a single getHandler call.
 */
package com.apptimize;

public interface HandlerSource {
    SyncOutcome getHandler();
}
