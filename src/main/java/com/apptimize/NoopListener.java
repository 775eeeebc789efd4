/*
 * Worker2 subclass whose start and stop do nothing.
 */
package com.apptimize;

public class NoopListener extends Worker2 {

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
