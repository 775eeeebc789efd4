/*
 * A checked exception whose single constructor passes a message on to Exception.
 */
package com.apptimize;

public class ExperimentException extends Exception {
    public ExperimentException(String message) {
        super(message);
    }
}
