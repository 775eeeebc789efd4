/*
 * An IOException subtype that carries only a message, so catch blocks can tell it apart from other
 * I/O failures.
 */
package com.apptimize;

import java.io.IOException;

public class ApptimizeIOException extends IOException {
    public ApptimizeIOException(final String s) {
        super(s);
    }
}
