/*
 * Single-method interface for an object that can be asked to flush.
 */
package com.apptimize;

public interface Flushable {
    void flush();
}
